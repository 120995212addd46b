/*
 * Coroutine body that deletes one sticker pack through the API client and then returns the
 * reloaded pack list as its result. create builds a fresh instance with the same client and pack
 * for each new continuation, and invoke runs that instance at once. The work in invokeSuspend
 * contains no suspension point of its own.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.TwintyStickerPack;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Removes the sticker pack identified by [settings] id, then reloads the list of packs.
 */
public final class ApplyStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repo;
    public final TwintyStickerPack settings;

    public ApplyStateCoroutine(ApiClient apiClient, TwintyStickerPack stickerPack, Continuation continuation) {
        super(2, continuation);
        this.repo = apiClient;
        this.settings = stickerPack;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyStateCoroutine(this.repo, this.settings, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only the pack's id is sent. The removal call returns before the reload starts, so the
        // list returned on the next line is fetched after the delete.
        this.repo.removeStickerPack(this.settings.getId());
        return this.repo.loadStickerPacks();
    }
}
