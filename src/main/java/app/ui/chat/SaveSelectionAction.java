package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import android.support.v4.media.session.b_2;
import app.chat.CachedChannelComments;
import app.chat.ChannelCommentCache;
import app.core.UnitValue;

/**
 * Coroutine body that saves the current selection for chatId and position into the
 * ChannelCommentCache.
 */
public final class SaveSelectionAction extends I2.j implements P2.e_2 {
    public final ChannelCommentCache store;
    public final int chatId;
    public final int position;
    public final SnapshotStateList selectedItems;
    public final int requestId;
    public final MutableState enabledState;

    public SaveSelectionAction(ChannelCommentCache store, int chatId, int position, SnapshotStateList selectedItems,
                               int requestId, MutableState enabledState, G2.d_2 completion) {
        super(2, completion);
        this.store = store;
        this.chatId = chatId;
        this.position = position;
        this.selectedItems = selectedItems;
        this.requestId = requestId;
        this.enabledState = enabledState;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SaveSelectionAction(this.store, this.chatId, this.position, this.selectedItems,
                this.requestId, this.enabledState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SaveSelectionAction record = (SaveSelectionAction) create((a3.C_2) scope, (G2.d_2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        record.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 primary = H2.a_2.COROUTINE_SUSPENDED;
        b_2.E(result);
        // Items and flag are read when the coroutine runs, not when the action is built.
        List items = this.selectedItems.toList();
        // A null in enabledState throws NullPointerException on unboxing.
        boolean enabled = (Boolean) this.enabledState.getValue();
        CachedChannelComments record = new CachedChannelComments(this.requestId, items, enabled);
        // The record pairs requestId with the items and flag, and save keys it by chatId and
        // position.
        this.store.save(this.chatId, this.position, record);
        return UnitValue.INSTANCE;
    }
}
