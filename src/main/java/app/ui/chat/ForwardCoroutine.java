/*
 * Coroutine body that adds a suggested sticker pack through the API client and returns the
 * client's result. Only the pack's packId is sent. create rebuilds the coroutine with the same
 * client and pack for each start.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class ForwardCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;
    public final SuggestedPackId pack;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ForwardCoroutine(this.api, this.pack, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ForwardCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(current);
        // packId is read without a null check, so a null pack fails here with
        // NullPointerException.
        return this.api.addStickerPack(this.pack.packId);
    }

    public ForwardCoroutine(ApiClient api, SuggestedPackId pack, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.pack = pack;
    }
}
