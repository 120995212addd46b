/*
 * Coroutine body that passes context, uri and the fixed name group_avatar.jpg to
 * StartCommunicationScreenKt.copyUriToCache and returns that call's result as its own.
 */
package app.ui.chats;

import android.content.Context;
import android.net.Uri;

public final class LoadGroupAvatarSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public LoadGroupAvatarSuspend(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        // Each start gets a fresh instance with the same context and uri, bound to the given
        // continuation.
        return new LoadGroupAvatarSuspend(context, uri, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadGroupAvatarSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        // The file name is constant, so every run passes the same name whatever the source uri.
        return StartCommunicationScreenKt.copyUriToCache(context, uri, "group_avatar.jpg");
    }
}
