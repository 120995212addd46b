package app.ui.chats;

import android.content.Context;
import android.net.Uri;

/**
 * Suspend block that copies the content at $uri into the cache through copyUriToCache.
 */
public final class SaveAvatarCoroutine extends I2.j implements P2.e_2 {
    public final Context $context;
    public final Uri $uri;

    public SaveAvatarCoroutine(Context context, Uri uri, G2.d_2 $completion) {
        super(2, $completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveAvatarCoroutine) create((a3.C_2) obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SaveAvatarCoroutine($context, $uri, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        // The file name is fixed, so every call uses the same cache name. Whatever copyUriToCache
        // returns becomes the block's result.
        return StartCommunicationScreenKt.copyUriToCache($context, $uri, "channel_avatar.jpg");
    }
}
