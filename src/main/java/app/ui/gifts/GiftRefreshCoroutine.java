/*
 * Loads data for one peer inside a coroutine block and returns the repository result directly.
 * There is no catch, so any exception thrown by loadForPeer escapes the coroutine.
 */
package app.ui.gifts;

import app.api.ApiClient;
import app.core.UnitValue;

public final class GiftRefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ApiClient $repository;
    public final int $appPeerId;

    public GiftRefreshCoroutine(ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$appPeerId = i;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Unlike the other gift coroutines, this one drops the scope argument, since the block
        // never reads it.
        return new GiftRefreshCoroutine(this.$repository, this.$appPeerId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftRefreshCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value; with no suspension point, only the Unit passed by invoke
        // arrives here.
        kotlin.ResultKt.throwOnFailure(obj);
        // The result of loadForPeer, including null, becomes the coroutine's result as it is.
        return this.$repository.loadForPeer(this.$appPeerId);
    }
}
