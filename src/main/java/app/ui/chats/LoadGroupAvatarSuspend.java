package app.ui.chats;

import android.content.Context;
import android.net.Uri;

/**
 * Coroutine body that copies the picked image through copyUriToCache and returns what that call
 * returns.
 */
public final class LoadGroupAvatarSuspend extends I2.j implements P2.e_2 {
    public final Context context;
    public final Uri uri;

    public LoadGroupAvatarSuspend(Context context, Uri uri, G2.d_2 continuation) {
        this.context = context;
        this.uri = uri;
        super(2, continuation);
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 coroutineScope) {
        return new LoadGroupAvatarSuspend(context, uri, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadGroupAvatarSuspend) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;

        android.support.v4.media.session.b_2.E(result);
        // The file name is fixed, so every call passes the same name, "group_avatar.jpg".
        return StartCommunicationScreenKt.copyUriToCache(context, uri, "group_avatar.jpg");
    }
}
