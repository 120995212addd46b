/*
 * Wraps an action so that it runs only while the captured flag is false; a true flag turns the
 * call into a no-op. Branches 0 to 4 and any other value all apply the same rule.
 */
package app.ui.gifts;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class GiftConditionalAction implements Function0 {
    public final int branch;
    /**
     * Fixed at construction and read on every invoke, so a different condition needs a new
     * instance.
     */
    public final boolean missedGiftOnly;
    public final Function0 action;

    public GiftConditionalAction(boolean z, Function0 actionCallback, int i) {
        this.branch = i;
        this.missedGiftOnly = z;
        this.action = actionCallback;
    }

    @Override
    public final Object invoke() {
        // Example: with the flag true, nothing runs and Unit is returned; with it false, the
        // action runs once per call.
        switch (this.branch) {
            case 0:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 1:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 2:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 3:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 4:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            default:
                if (!this.missedGiftOnly) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
        }
    }
}
