/*
 * Loads the gift catalog inside a coroutine block without ever suspending. The repository call
 * runs in a single step, and its outcome, whether a value or a thrown error, is returned wrapped.
 * create builds a fresh copy bound to a new continuation, and invoke runs that copy straight away.
 */
package app.ui.gifts;

import app.api.ApiClient;
import kotlin.Result;
import app.core.UnitValue;

/**
 * Fetches the gift catalog and always returns a kotlin.Result.
 */
public final class GiftFetchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Receiver scope handed to create; stored on the copy but never read by invokeSuspend.
     */
    public Object scope;
    public final ApiClient $repository;

    public GiftFetchCoroutine(ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        GiftFetchCoroutine giftFetchCoroutine = new GiftFetchCoroutine(this.$repository, continuation);
        giftFetchCoroutine.scope = obj;
        return giftFetchCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftFetchCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure; the body has no suspension point, so
        // this only checks the value passed in by invoke.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            obj = this.$repository.getGiftCatalog();
        } catch (Throwable th) {
            // Catching Throwable covers errors and cancellation too, so every failure of
            // getGiftCatalog is carried as data rather than thrown.
            obj = kotlin.ResultKt.createFailure(th);
        }
        // The value is wrapped whether the call succeeded or threw, so callers must inspect the
        // kotlin.Result.
        return new Result(obj);
    }
}
