/*
 * Suspend block that copies the content at a Uri through StartCommunicationScreenKt.copyUriToCache
 * and returns whatever that call returns.
 */
package app.ui.chats;

import android.content.Context;
import android.net.Uri;

public final class SaveAvatarCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final Uri $uri;

    public SaveAvatarCoroutine(Context context, Uri uri, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveAvatarCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the Context and Uri are carried into the new instance; the scope is not kept.
        return new SaveAvatarCoroutine($context, $uri, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        // Every run passes the same fixed file name, so repeated copies all target one name.
        return StartCommunicationScreenKt.copyUriToCache($context, $uri, "channel_avatar.jpg");
    }
}
