/*
 * A suspend lambda that calls apiClient.loadProfileGifts with the captured user id and gift slug
 * and returns that value as its result. It completes in one step, and create copies all three
 * captured values for each new continuation.
 */
package app.ui.gifts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GiftsPurchaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;
    public final int userId;
    public final String giftSlug;

    /**
     * Parameter order is user id, continuation, id, client, and id is stored as giftSlug. The copy
     * in create must keep this order.
     */
    public GiftsPurchaseCoroutine(int userId, Continuation $completion, String id, ApiClient apiClient) {
        super(2, $completion);
        this.apiClient = apiClient;
        this.userId = userId;
        this.giftSlug = id;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GiftsPurchaseCoroutine(userId, $completion, giftSlug, apiClient);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GiftsPurchaseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A failure result is rethrown first. After that, the client's return value becomes the
        // coroutine's result unchanged.
        return apiClient.loadProfileGifts(userId, giftSlug);
    }
}
