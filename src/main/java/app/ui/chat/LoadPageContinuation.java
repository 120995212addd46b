/*
 * Inside a coroutine, reads the id of the stored TwintySticker, boxes it and passes it with limit,
 * an empty string and lastId to repository.addComment, returning that call's result. Nothing is
 * caught. A failure in addComment, or a null pageInfo, surfaces as an exception to the caller.
 */
package app.ui.chat;

import kotlin.ResultKt;

import app.api.ApiClient;
import app.api.TwintySticker;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина вызова addComment с идентификатором из pageInfo.
 */
public final class LoadPageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient repository;
    public final int limit;
    /**
     * Nullable; passed to addComment as it is, including null.
     */
    public final Integer lastId;
    public final TwintySticker pageInfo;

    public LoadPageContinuation(ApiClient repository, int limit, Integer lastId,
                              TwintySticker pageInfo, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.limit = limit;
        this.lastId = lastId;
        this.pageInfo = pageInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPageContinuation(this.repository, this.limit, this.lastId,
                this.pageInfo, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadPageContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // pageInfo must be non-null; a null one throws NullPointerException here, before
        // addComment is reached.
        int stickerId = this.pageInfo.getId();
        Integer stickerIdObj = new Integer(stickerId);

        // Order is limit, empty string, lastId, sticker id; for example limit 20, lastId null and
        // id 7 give addComment(20, "", null, 7).
        return this.repository.addComment(this.limit, "", this.lastId, stickerIdObj);
    }
}
