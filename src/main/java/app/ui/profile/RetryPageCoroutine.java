/*
 * Coroutine body that loads one page through ApiClient.loadPage with a captured page number and
 * returns the loaded value as the coroutine's result. create binds the client and page to a new
 * continuation. invoke runs that copy at once and returns what invokeSuspend produced, and it does
 * not catch errors thrown by the load.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

public final class RetryPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $observer;
    public final int $page;

    public RetryPageCoroutine(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$observer = apiClient;
        this.$page = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetryPageCoroutine(this.$observer, this.$page, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RetryPageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The page number is passed on unchanged, with no range check here.
        return this.$observer.loadPage(this.$page);
    }
}
