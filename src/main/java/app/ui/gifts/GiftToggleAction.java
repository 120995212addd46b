/*
 * Toggles a boolean by sending the opposite of the captured value to a callback. Every branch
 * value does exactly the same.
 */
package app.ui.gifts;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GiftToggleAction implements Function0 {
    public final int branch;
    public final Function1 onChanged;
    /**
     * Fixed at construction and never re-read, so one instance sends the same result on every
     * call: with value false, each call sends true.
     */
    public final boolean value;

    public GiftToggleAction(int i, boolean z, Function1 valueCallback) {
        this.branch = i;
        this.onChanged = valueCallback;
        this.value = z;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                this.onChanged.invoke(Boolean.valueOf(!this.value));
                return UnitValue.INSTANCE;
            case 1:
                this.onChanged.invoke(Boolean.valueOf(!this.value));
                return UnitValue.INSTANCE;
            case 2:
                this.onChanged.invoke(Boolean.valueOf(!this.value));
                return UnitValue.INSTANCE;
            default:
                this.onChanged.invoke(Boolean.valueOf(!this.value));
                return UnitValue.INSTANCE;
        }
    }
}
