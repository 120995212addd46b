/*
 * Writes a captured boolean into a MutableState when invoked, chosen by kind. Kinds 0 to 4 store
 * the boxed value directly, so any of them behaves the same.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

public final class SetStateAction implements kotlin.jvm.functions.Function0 {
    public final boolean value;
    public final MutableState state;
    public final int kind;

    public SetStateAction(boolean value, MutableState state, int kind) {
        this.kind = kind;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState state = this.state;
        boolean value = this.value;
        switch (this.kind) {
            case 0:
                state.setValue(value);
                return unit;
            case 1:
                state.setValue(value);
                return unit;
            case 2:
                state.setValue(value);
                return unit;
            case 3:
                state.setValue(value);
                return unit;
            case 4:
                state.setValue(value);
                return unit;
            // Any other kind treats the state as text. When value is false it resets the state to
            // the empty string, and when value is true it leaves the state alone. For example,
            // kind 5 with false yields "", while kind 5 with true changes nothing.
            default:
                if (!value) {
                    int defaultFlags = GroupEditScreenKt.defaultFlags;
                    state.setValue("");
                }
                return unit;
        }
    }
}
