/*
 * Coroutine body that loads cached comments for one post from a per-user directory under
 * ChannelCommentCache.cacheDir. It parses the file as JSON and converts it with
 * ChannelCommentCache.fromJson. The job completes with the resulting CachedChannelComments, or
 * with null when an id is not positive, the file does not exist, or reading or parsing throws.
 */
package app.ui.chat;

import java.io.File;

import org.json.JSONObject;

import app.chat.CachedChannelComments;
import app.chat.ChannelCommentCache;

public final class LoadCachedPostJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int userId;
    public final ChannelCommentCache cacheDir;
    public final int postId;

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy through create and runs it at once. The scope must be an kotlinx.coroutines.CoroutineScope or
        // the cast throws.
        return ((LoadCachedPostJob)this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public LoadCachedPostJob(int userId, ChannelCommentCache cacheDir, int postId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.userId = userId;
        this.cacheDir = cacheDir;
        this.postId = postId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The copy keeps userId, the cache and postId; the scope value passed in is dropped.
        return new LoadCachedPostJob(this.userId, this.cacheDir, this.postId, completion);
    }

    // Reads <cache>/user_<userId>/post_<postId>.json; null when missing or unreadable.
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CachedChannelComments cached = null;
        int userId = this.userId;
        // Example: userId 0 or postId -3 returns null at once, without touching the file system.
        if (userId > 0) {
            ChannelCommentCache cache = this.cacheDir;
            if (userId > 0) {
                int postId = this.postId;
                if (postId > 0) {
                    File userDir = new File(cache.cacheDir, l0.c_2.f(userId, "user_"));
                    File file = new File(userDir, s.r_2.c(postId, "post_", ".json"));
                    // The existence check handles the usual no-cache case without an exception. A
                    // file that vanishes between this check and the read is still caught below.
                    if (file.exists()) {
                        try {
                            // The whole file is read as UTF-8 text. A JSONException from malformed
                            // content or an IOException from the read is caught and leaves cached
                            // null.
                            cached = ChannelCommentCache.fromJson(new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8)));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return cached;
    }
}
