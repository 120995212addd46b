/*
 * Coroutine body that saves a chat's current selection to a ChannelCommentCache. It bundles the
 * request id, a copy of the selected items and the enabled flag into a CachedChannelComments, then
 * stores that under the chat id and position. invoke runs the body at once and returns Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.ResultKt;
import app.chat.CachedChannelComments;
import app.chat.ChannelCommentCache;
import app.core.UnitValue;

public final class SaveSelectionAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChannelCommentCache store;
    public final int chatId;
    public final int position;
    public final SnapshotStateList selectedItems;
    public final int requestId;
    public final MutableState enabledState;

    public SaveSelectionAction(ChannelCommentCache store, int chatId, int position, SnapshotStateList selectedItems,
                               int requestId, MutableState enabledState, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.chatId = chatId;
        this.position = position;
        this.selectedItems = selectedItems;
        this.requestId = requestId;
        this.enabledState = enabledState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SaveSelectionAction(this.store, this.chatId, this.position, this.selectedItems,
                this.requestId, this.enabledState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SaveSelectionAction record = (SaveSelectionAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        UnitValue unit = UnitValue.INSTANCE;
        record.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The list is copied at save time, so later edits to selectedItems do not change the
        // stored record.
        List items = this.selectedItems.toList();
        // enabledState must hold a Boolean, because a null value throws NullPointerException on
        // unboxing.
        boolean enabled = (Boolean) this.enabledState.getValue();
        CachedChannelComments record = new CachedChannelComments(this.requestId, items, enabled);
        // The record is written only after both states are read, so a failure in either read
        // leaves the cache untouched.
        this.store.save(this.chatId, this.position, record);
        return UnitValue.INSTANCE;
    }
}
