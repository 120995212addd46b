/*
 * Coroutine body that fetches the sticker pack for the stored pack id from the API client and
 * returns the result as is. It has no suspension points of its own, so one invokeSuspend call
 * yields the whole result.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class IndexYieldLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient apiClient;

    public final int packId;

    public IndexYieldLambda(ApiClient apiClient, int packId, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.packId = packId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IndexYieldLambda(this.apiClient, this.packId, continuation);
    }

    /**
     * create makes a new instance bound to the given continuation, with the same client and pack
     * id. That copy is then run with Unit as the resumed value, and the scope argument is dropped.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IndexYieldLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return this.apiClient.getStickerPack(this.packId);
    }
}
