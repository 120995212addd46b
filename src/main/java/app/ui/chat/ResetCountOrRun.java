/*
 * Acts as a click handler that either resets a counter state to 0 or runs the given action.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class ResetCountOrRun implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final int count;
    public final kotlin.jvm.functions.Function0 action;
    public final MutableState<Integer> countState;

    public ResetCountOrRun(boolean enabled, int count, kotlin.jvm.functions.Function0 action, MutableState<Integer> countState) {
        this.enabled = enabled;
        this.count = count;
        this.action = action;
        this.countState = countState;
    }

    @Override
    public final Object invoke() {
        // Resets only when disabled and count is at most 0. For example, enabled false with count
        // 3 runs the action, and enabled true always runs it.
        if (!enabled && count <= 0) {
            countState.setValue(0);
        } else {
            action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
