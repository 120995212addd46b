/*
 * Saves the comment screen's current state to the cache. It copies the comment list, reads the
 * expanded flag through ChannelCommentsScreenKt.readExpanded, and stores a CachedChannelComments
 * built from count, list and flag under the chat id and message id. create copies all captured
 * values into a new instance for each run.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.chat.CachedChannelComments;
import app.chat.ChannelCommentCache;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

public final class SnapshotListEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelCommentCache cache;
    public final int chatId;
    public final int messageId;
    public final SnapshotStateList comments;
    public final int count;
    public final MutableState expandedState;

    public SnapshotListEffect(ChannelCommentCache channelCommentCache, int i, int i2, SnapshotStateList snapshotStateList, int i3, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.cache = channelCommentCache;
        this.chatId = i;
        this.messageId = i2;
        this.comments = snapshotStateList;
        this.count = i3;
        this.expandedState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SnapshotListEffect(this.cache, this.chatId, this.messageId, this.comments, this.count, this.expandedState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SnapshotListEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ChannelCommentCache channelCommentCache = this.cache;
        int i = this.chatId;
        int i2 = this.messageId;
        // The list is read at this moment, so comments added later are not part of this save
        // unless the effect runs again.
        List list = this.comments.toList();
        // The expanded flag is read from its state at the same moment as the list, so both
        // describe the same point in time.
        boolean readExpanded = ChannelCommentsScreenKt.readExpanded(this.expandedState);
        int i3 = this.count;
        // The CachedChannelComments arguments are in the order count, list, expanded flag; any
        // earlier entry for the same chat and message goes through save again.
        channelCommentCache.save(i, i2, new CachedChannelComments(i3, list, readExpanded));
        return UnitValue.INSTANCE;
    }
}
