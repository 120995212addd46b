/*
 * Click handler that starts a DeleteSeriesCoroutine for a channel comment after three checks. It
 * does nothing while loadingState is true or when count is zero or below. Otherwise it launches
 * only if the comment can be deleted, is the user's own, or hasMore is true. loadingState and the
 * other shared states are handed to the coroutine as-is.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;
import app.api.TwintyChannelComment;
import app.chat.ChannelCommentCache;

public final class LoadMoreAction implements kotlin.jvm.functions.Function0 {
    public final TwintyChannelComment item;
    public final int count;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState loadingState;
    public final MutableState hasMore;
    public final Context context;
    public final ApiClient repository;
    public final SnapshotStateList items;
    public final kotlin.jvm.functions.Function1 onLoaded;
    public final MutableState flagX;
    public final MutableState flagY;
    public final ChannelCommentCache paging;
    public final MutableState filter;
    public final MutableState busy;

    public LoadMoreAction(TwintyChannelComment channelComment, int n, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState loadingState, MutableState hasMore, Context androidContext, ApiClient repository, SnapshotStateList snapshotStateList, kotlin.jvm.functions.Function1 onLoaded, MutableState flagX, MutableState flagY, ChannelCommentCache paging, MutableState filter, MutableState busy) {
        this.item = channelComment;
        this.count = n;
        this.scope = coroutineScope;
        this.loadingState = loadingState;
        this.hasMore = hasMore;
        this.context = androidContext;
        this.repository = repository;
        this.items = snapshotStateList;
        this.onLoaded = onLoaded;
        this.flagX = flagX;
        this.flagY = flagY;
        this.paging = paging;
        this.filter = filter;
        this.busy = busy;
    }

    @Override
    public final Object invoke() {
        // Example: count 3, loadingState false and item.isMine true launches a job. Count 0
        // returns at once, whatever the flags say.
        if ((Boolean) this.loadingState.getValue()) {
            return kotlin.Unit.INSTANCE;
        }
        if (this.count <= 0) {
            return kotlin.Unit.INSTANCE;
        }
        if (this.item.canDelete || this.item.isMine || (Boolean) this.hasMore.getValue()) {
            // loadingState is set before launch, so a second tap that arrives before the coroutine
            // first runs is already stopped by the guard above.
            this.loadingState.setValue(Boolean.TRUE);
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteSeriesCoroutine(this.item, this.context, this.repository, this.count, this.items, this.onLoaded, this.scope, this.flagX, this.flagY, this.paging, this.filter, this.loadingState, this.busy, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
