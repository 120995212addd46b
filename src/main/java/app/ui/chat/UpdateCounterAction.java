/*
 * Action that raises a counter to a stored value when a flag read from a state is false and the
 * value exceeds a limit. The mode selects which reader is used.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class UpdateCounterAction implements Function0 {
    public final int mode;
    public final int value;
    public final int limit;
    public final MutableState state;
    public final MutableIntState counter;

    /**
     * Arguments arrive as value, limit, state, counter and then mode, with mode last even though
     * it selects the branch.
     */
    public UpdateCounterAction(int i, int i2, MutableState mutableState, MutableIntState mutableIntState, int i3) {
        this.mode = i3;
        this.value = i;
        this.limit = i2;
        this.state = mutableState;
        this.counter = mutableIntState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The comparison is strict: value 5 with limit 3 sets the counter to 5, while
                // value 3 with limit 3 leaves it unchanged.
                if (!ChannelCommentsScreenKt.readFlag(this.state) && this.value > this.limit) {
                    this.counter.setIntValue(this.value);
                }
                return UnitValue.INSTANCE;
            default:
                // Any mode other than 0 reads the state through ChatComposables.readPicker
                // instead, with the same threshold rule.
                if (!ChatComposables.readPicker(this.state) && this.value > this.limit) {
                    this.counter.setIntValue(this.value);
                }
                return UnitValue.INSTANCE;
        }
    }
}
