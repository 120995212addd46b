/*
 * Starts loading the comments of one post. It validates the post id, updates the loading flag and
 * the error state, then launches a separate LoadMessagesJob that receives every collaborator this
 * job holds. The job itself loads nothing and never suspends. create copies all fields into a
 * fresh instance and ignores its value argument, and invoke runs that copy and returns Unit. The
 * launched loader runs in the stored scope, not in the coroutine that runs this job.
 */
package app.ui.chat;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.api.ApiClient;
import app.api.TwintyEditableProfile;
import app.chat.ChannelCommentCache;
import app.chat.CommentOutbox;

public final class PostSubmitJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Id of the post whose comments are loaded. Zero or a negative value is rejected before
     * anything is launched.
     */
    public final int postId;

    /**
     * Scope the loader is launched in. Its lifetime, not this job's, bounds the loader.
     */
    public final kotlinx.coroutines.CoroutineScope scope;

    /**
     * Loading flag, written through ChannelCommentsScreenKt.setFlag and also handed to the loader.
     */
    public final MutableState activeState;

    /**
     * Error text for the screen; null means no error.
     */
    public final MutableState errorState;

    public final SnapshotStateList comments;

    public final kotlin.jvm.functions.Function1 onEvent;

    public final Context context;

    public final ApiClient api;

    public final ChannelCommentCache commentCache;

    public final MutableState pageState;

    public final CommentOutbox outbox;

    /**
     * Passed unchanged to the loader.
     */
    public final int limit;

    public final TwintyEditableProfile profile;

    public final MutableState profileState;

    public PostSubmitJob(int postId, kotlinx.coroutines.CoroutineScope scope, MutableState activeState, MutableState errorState, SnapshotStateList comments, kotlin.jvm.functions.Function1 onEvent, Context context, ApiClient api, ChannelCommentCache commentCache, MutableState pageState, CommentOutbox outbox, int limit, TwintyEditableProfile profile, MutableState profileState, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.postId = postId;
        this.scope = scope;
        this.activeState = activeState;
        this.errorState = errorState;
        this.comments = comments;
        this.onEvent = onEvent;
        this.context = context;
        this.api = api;
        this.commentCache = commentCache;
        this.pageState = pageState;
        this.outbox = outbox;
        this.limit = limit;
        this.profile = profile;
        this.profileState = profileState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new PostSubmitJob(this.postId, this.scope, this.activeState, this.errorState, this.comments, this.onEvent, this.context, this.api, this.commentCache, this.pageState, this.outbox, this.limit, this.profile, this.profileState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PostSubmitJob job = (PostSubmitJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int postId = this.postId;
        MutableState mutableState = this.activeState;
        MutableState mutableState2 = this.errorState;
        // A non-positive id sets the flag to false and stores an error message, and no request is
        // made.
        if (postId <= 0) {
            ChannelCommentsScreenKt.setFlag(mutableState, false);
            mutableState2.setValue("Некорректный пост");
        } else {
            ChannelCommentsScreenKt.setFlag(mutableState, true);
            // The error is cleared before the launch, so a message from an earlier attempt is gone
            // while the new load runs.
            mutableState2.setValue(null);
            LoadMessagesJob loadMessagesJob = new LoadMessagesJob(this.comments, this.onEvent, this.context, this.api, this.commentCache, postId, this.pageState, this.outbox, this.limit, this.profile, mutableState, this.profileState, mutableState2, null);
            // launch returns at once with the default start mode, so this job finishes while the
            // loader may still be queued or running.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loadMessagesJob);
        }
        return kotlin.Unit.INSTANCE;
    }
}
