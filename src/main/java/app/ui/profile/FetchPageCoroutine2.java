package app.ui.profile;

import app.api.ApiClient;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.coroutine.context.Continuation;
import app.async.CoroutineScope;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import android.support.v4.media.session.b_2;

/**
 * One-shot coroutine body. It calls rotateGroupInvite for $index without suspending and returns
 * the result as the coroutine's value.
 */
public final class FetchPageCoroutine2 extends SuspendLambda implements Function2 {
    public final int $index;
    public final ApiClient $repository;

    public FetchPageCoroutine2(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$index = i;
    }

    /**
     * The scope argument is ignored, and each call builds a fresh instance.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchPageCoroutine2(this.$repository, this.$index, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPageCoroutine2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        return this.$repository.rotateGroupInvite(this.$index);
    }
}
