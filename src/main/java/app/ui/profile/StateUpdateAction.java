/*
 * Zero-argument action whose effect depends on kind. Kind 0 stores $error as an Integer in state,
 * kind 1 rebuilds a list state without one entry, and any other kind writes $error through
 * MutableIntState. $error is a value in two of the cases but an index in kind 1.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import app.ui.chat.PostButtonDraft;

public final class StateUpdateAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;
    public final int $error;

    /**
     * This constructor always selects kind 1.
     */
    public StateUpdateAction(int error, MutableState state) {
        this.kind = 1;
        this.state = state;
        this.$error = error;
    }

    public StateUpdateAction(int error, MutableState state, int kind) {
        this.kind = kind;
        this.$error = error;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Integer num = this.$error;
                this.state.setValue(num);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // Drops the entry at the stored index
                MutableState listState = this.state;
                // For example, list [a, b, c] with $error 1 becomes [a, c]. With $error -1 or 5 no
                // index matches, and an equal copy is set.
                Iterable items = (List) listState.getValue();
                ArrayList destination = new ArrayList<>();
                int index = 0;
                for (Object item : items) {
                    int nextIndex = index + 1;
                    // Reached only after int overflow past Integer.MAX_VALUE entries. kotlin.collections.CollectionsKt.throwIndexOverflow is
                    // then called and the branch ends in a throw.
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // Each entry must be a PostButtonDraft, or this cast throws
                    // ClassCastException.
                    PostButtonDraft draft = (PostButtonDraft) item;
                    if (index != this.$error) {
                        destination.add(item);
                    }
                    index = nextIndex;
                }
                // A new ArrayList replaces the list even when nothing was dropped.
                listState.setValue(destination);
                return kotlin.Unit.INSTANCE;
            }
            default:
                ((MutableIntState) this.state).setIntValue(this.$error);
                return kotlin.Unit.INSTANCE;
        }
    }
}
