/*
 * Coroutine body that sends a GIF with an accompanying message and an optional reply target
 * through ApiClient.sendGif. The call's result becomes the coroutine's value. create copies the
 * repository, message, GIF and reply id into a fresh instance per run, and invokeSuspend makes the
 * call in one step with no suspension point.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.TwintyGifItem;

public final class SubmitSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;
    public final String $message;
    public final TwintyGifItem $gif;
    /**
     * Boxed so it can hold null, and forwarded unchanged to sendGif.
     */
    public final Integer $replyToId;

    public SubmitSuspend(ApiClient repository, String message, TwintyGifItem gif, Integer replyToId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = repository;
        this.$message = message;
        this.$gif = gif;
        this.$replyToId = replyToId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new SubmitSuspend(this.$repository, this.$message, this.$gif, this.$replyToId, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SubmitSuspend) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        return this.$repository.sendGif(this.$message, this.$gif, this.$replyToId);
    }
}
