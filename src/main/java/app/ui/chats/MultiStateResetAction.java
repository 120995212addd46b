/*
 * Zero-argument action that resets four captured MutableState holders in one call, with
 * $r8$classId choosing which values go where. The field names do not describe what each state
 * holds in every variant. The constructor order, first to fourth, is what ties a state to its
 * reset. Each variant writes fixed values, so every state passed in must be able to hold the type
 * written to it.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;


public final class MultiStateResetAction implements Function0 {
    public final int $r8$classId;
    public final MutableState $productIds$delegate;
    public final MutableState $query$delegate;
    public final MutableState $result$delegate;
    public final MutableState $searchResult$delegate;

    public MultiStateResetAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.$r8$classId = i;
        this.$result$delegate = mutableState;
        this.$productIds$delegate = mutableState2;
        this.$searchResult$delegate = mutableState3;
        this.$query$delegate = mutableState4;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 5 do the same thing: they write false, then the empty string, then the empty
        // list into both remaining states.
        switch (this.$r8$classId) {
            case 0:
                this.$result$delegate.setValue(Boolean.FALSE);
                this.$productIds$delegate.setValue("");
                EmptyList emptyList = EmptyList.INSTANCE;
                this.$searchResult$delegate.setValue(emptyList);
                this.$query$delegate.setValue(emptyList);
                return UnitValue.INSTANCE;
            case 1:
                // Id 1 clears the first state to null and sets the other three to false through
                // the ChatsScreenKt setters.
                this.$result$delegate.setValue(null);
                ChatsScreenKt.setSwitchState(this.$productIds$delegate, false);
                ChatsScreenKt.setToggleState(this.$searchResult$delegate, false);
                ChatsScreenKt.setVisibilityState(this.$query$delegate, false);
                return UnitValue.INSTANCE;
            case 2:
                // Ids 2 and 3 are identical and do nothing when the flag in the first state is
                // set. Otherwise they turn the second state off, null the third and empty the
                // fourth.
                if (!ChatsScreenKt.isFlagSet(this.$result$delegate)) {
                    ChatsScreenKt.writeBooleanState(this.$productIds$delegate, false);
                    this.$searchResult$delegate.setValue(null);
                    this.$query$delegate.setValue("");
                }
                return UnitValue.INSTANCE;
            case 3:
                if (!ChatsScreenKt.isFlagSet(this.$result$delegate)) {
                    ChatsScreenKt.writeBooleanState(this.$productIds$delegate, false);
                    this.$searchResult$delegate.setValue(null);
                    this.$query$delegate.setValue("");
                }
                return UnitValue.INSTANCE;
            case 4:
                // Id 4 nulls the first and third states, empties the second and sets the fourth to
                // true.
                this.$result$delegate.setValue(null);
                this.$productIds$delegate.setValue("");
                this.$searchResult$delegate.setValue(null);
                ChatsScreenKt.writeBooleanState(this.$query$delegate, true);
                return UnitValue.INSTANCE;
            case 5:
                this.$result$delegate.setValue(Boolean.FALSE);
                this.$productIds$delegate.setValue("");
                EmptyList emptyList2 = EmptyList.INSTANCE;
                this.$searchResult$delegate.setValue(emptyList2);
                this.$query$delegate.setValue(emptyList2);
                return UnitValue.INSTANCE;
            default:
                // Any other id hands all four states, in constructor order, to
                // IconButtonComposable.resetStates.
                IconButtonComposable.resetStates(this.$result$delegate, this.$productIds$delegate, this.$searchResult$delegate, this.$query$delegate);
                return UnitValue.INSTANCE;
        }
    }
}
