/*
 * One-argument callback whose behaviour is chosen by variant. In every variant, an own message
 * (isMine) toggles its id in the selection through ChatComposables.toggleSelection. Otherwise,
 * variant 0 stores a positive integer into valueState and ignores zero or negative values. Any
 * other variant stores a pair of the message id and the integer.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.chat.ChatMessage;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class SelectionCallback implements Function1 {
    public final int variant;
    public final boolean isMine;
    public final ChatMessage message;
    public final MutableState promptState;
    public final MutableState selectionState;
    public final SnapshotStateList selectedItems;
    public final MutableState valueState;

    public SelectionCallback(boolean isMine, ChatMessage message, SnapshotStateList selectedItems, MutableState selectionState, MutableState promptState, MutableState valueState, int variant) {
        this.variant = variant;
        this.isMine = isMine;
        this.message = message;
        this.selectedItems = selectedItems;
        this.selectionState = selectionState;
        this.promptState = promptState;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer integer = (Integer) obj;
        switch (this.variant) {
            case 0: {
                // Unboxing throws if the callback receives null.
                int intValue = integer;
                if (this.isMine) {
                    ChatComposables.toggleSelection(this.selectedItems, this.selectionState, this.promptState, this.message.id);
                } else if (intValue > 0) {
                    this.valueState.setValue(integer);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // intValue is called only so that a null argument fails here.
                integer.intValue();
                if (this.isMine) {
                    ChatComposables.toggleSelection(this.selectedItems, this.selectionState, this.promptState, this.message.id);
                } else {
                    // For message id 42 and argument 5, the stored value is Pair(42, 5).
                    this.valueState.setValue(new Pair(this.message.id, integer));
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
