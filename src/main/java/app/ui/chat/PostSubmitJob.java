package app.ui.chat;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.api.ApiClient;
import app.api.EditableProfile;
import app.chat.ChannelCommentCache;
import app.chat.CommentOutbox;

/**
 * Checks the post id and, if it is usable, starts loading its comments; the loading itself runs as
 * a separate LoadMessagesJob.
 */
public final class PostSubmitJob extends I2.j implements P2.e_2 {

    public final int postId;

    public final a3.C_2 scope;

    public final MutableState activeState;

    public final MutableState errorState;

    public final SnapshotStateList comments;

    public final P2.c_2 onEvent;

    public final Context context;

    public final ApiClient api;

    public final ChannelCommentCache commentCache;

    public final MutableState pageState;

    public final CommentOutbox outbox;

    public final int limit;

    public final EditableProfile profile;

    public final MutableState profileState;

    public PostSubmitJob(int postId, a3.C_2 scope, MutableState activeState, MutableState errorState, SnapshotStateList comments, P2.c_2 onEvent, Context context, ApiClient api, ChannelCommentCache commentCache, MutableState pageState, CommentOutbox outbox, int limit, EditableProfile profile, MutableState profileState, G2.d_2 completion) {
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
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new PostSubmitJob(this.postId, this.scope, this.activeState, this.errorState, this.comments, this.onEvent, this.context, this.api, this.commentCache, this.pageState, this.outbox, this.limit, this.profile, this.profileState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PostSubmitJob job = (PostSubmitJob) create((a3.C_2) scope, (G2.d_2) completion);
        C2.B_2 unit = C2.B_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        int postId = this.postId;
        MutableState mutableState = this.activeState;
        MutableState mutableState2 = this.errorState;
        // Zero and negative ids are rejected: the active flag goes false, an error message is
        // shown, and no load starts.
        if (postId <= 0) {
            ChannelCommentsScreenKt.setFlag(mutableState, false);
            mutableState2.setValue("Некорректный пост");
        } else {
            // The active flag is set and any old error cleared before the load starts, so the
            // screen never shows a stale error next to the loading state.
            ChannelCommentsScreenKt.setFlag(mutableState, true);
            mutableState2.setValue(null);
            LoadMessagesJob loadMessagesJob = new LoadMessagesJob(this.comments, this.onEvent, this.context, this.api, this.commentCache, postId, this.pageState, this.outbox, this.limit, this.profile, mutableState, this.profileState, mutableState2, null);
            // The load is handed to the scope captured at construction rather than run here, so
            // this job returns at once. LoadMessagesJob gets the same active and error states to
            // update later.
            a3.E_2.t(this.scope, null, null, loadMessagesJob, 3);
        }
        return C2.B_2.a;
    }
}
