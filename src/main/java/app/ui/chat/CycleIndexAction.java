/*
 * Steps a shared index one place through a list as a no-argument callback, wrapping at both ends.
 * The index is held in a Compose MutableIntState, so each step is a state write that readers of
 * the state observe.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableIntState;
import java.util.List;

public final class CycleIndexAction implements kotlin.jvm.functions.Function0 {

    /**
     * 0 steps backward; any other value steps forward.
     */
    public final int direction;

    public final List items;

    public final MutableIntState index;

    public CycleIndexAction(List items, MutableIntState index, int direction) {
        this.direction = direction;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.direction) {
            case 0:
                List list = this.items;
                // An empty list leaves the index unchanged. This also keeps the modulo below from
                // dividing by zero.
                if (!list.isEmpty()) {
                    MutableIntState mutableIntState = this.index;
                    // Adding the size before the modulo keeps the result non-negative: with 3
                    // items, index 0 gives (0 - 1 + 3) % 3 = 2.
                    mutableIntState.setIntValue(((mutableIntState.getIntValue() - 1) + list.size()) % list.size());
                }
                return kotlin.Unit.INSTANCE;
            default:
                List list2 = this.items;
                if (!list2.isEmpty()) {
                    MutableIntState mutableIntState2 = this.index;
                    // With 3 items, index 2 gives (2 + 1) % 3 = 0, wrapping back to the start.
                    mutableIntState2.setIntValue((mutableIntState2.getIntValue() + 1) % list2.size());
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
