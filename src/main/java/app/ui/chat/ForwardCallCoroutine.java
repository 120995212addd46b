/*
 * Coroutine body that passes an integer kind, a GIF item and an optional integer to the API
 * client's addGifComment and returns whatever that call returns. create copies the captured values
 * into a new instance for each continuation, and invoke runs that instance immediately with the
 * unit value as its starting result.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.TwintyGifItem;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ForwardCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repo;
    public final int kind;
    public final TwintyGifItem target;
    /**
     * May be null; it is handed to addGifComment unchanged.
     */
    public final Integer extra;

    public ForwardCallCoroutine(ApiClient apiClient, int i, TwintyGifItem gifItem, Integer num, Continuation continuation) {
        super(2, continuation);
        this.repo = apiClient;
        this.kind = i;
        this.target = gifItem;
        this.extra = num;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ForwardCallCoroutine(this.repo, this.kind, this.target, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForwardCallCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the API call, so the call runs only when the
        // incoming result is not a failure.
        ResultKt.throwOnFailure(result);
        return this.repo.addGifComment(this.kind, this.target, this.extra);
    }
}
