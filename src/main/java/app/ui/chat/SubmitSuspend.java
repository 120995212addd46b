package app.ui.chat;

import app.api.ApiClient;
import app.api.GifItem;

/**
 * Sends a message together with a GIF, optionally as a reply.
 */
public final class SubmitSuspend extends I2.j implements P2.e_2 {
    public final ApiClient $repository;
    public final String $message;
    public final GifItem $gif;
    public final Integer $replyToId;

    public SubmitSuspend(ApiClient repository, String message, GifItem gif, Integer replyToId, G2.d_2 continuation) {
        super(2, continuation);
        this.$repository = repository;
        this.$message = message;
        this.$gif = gif;
        this.$replyToId = replyToId;
    }

    @Override
    public final G2.d_2 create(Object object, G2.d_2 continuation) {
        return new SubmitSuspend(this.$repository, this.$message, this.$gif, this.$replyToId, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SubmitSuspend) create((a3.C_2) object, (G2.d_2) object2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(object);
        // replyToId may be null and is forwarded as is. Whatever sendGif returns becomes the
        // result, with no retry or wrapping here.
        return this.$repository.sendGif(this.$message, this.$gif, this.$replyToId);
    }
}
