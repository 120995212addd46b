package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class ResetCountOrRun implements P2.a_2 {
    public final boolean enabled;
    public final int count;
    public final P2.a_2 action;
    public final MutableState<Integer> countState;

    public ResetCountOrRun(boolean enabled, int count, P2.a_2 action, MutableState<Integer> countState) {
        this.enabled = enabled;
        this.count = count;
        this.action = action;
        this.countState = countState;
    }

    @Override
    public final Object invoke() {
        // The action runs whenever enabled is true or count is above zero. For example, enabled
        // false with count 0 only resets countState to 0.
        if (!enabled && count <= 0) {
            countState.setValue(0);
        } else {
            action.invoke();
        }
        return C2.B_2.a;
    }
}
