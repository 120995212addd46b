/*
 * Zero-argument callback that reports a reset value to onToggle and then calls onDone, always in
 * that order. Selector 0 passes the integer 0. Every other selector, including values outside 1 to
 * 9, passes Boolean.FALSE, so cases 1 through 9 and default all behave the same.
 */
package app.ui.business;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetFlagAction implements Function0 {
    public final int $$changed;
    public final Function0 $onDone;
    public final Function1 $onToggle;

    /**
     * The selector is the last argument; the toggle callback receives the value and the done
     * callback takes no arguments.
     */
    public ResetFlagAction(Function1 valueCallback, Function0 actionCallback, int i) {
        this.$$changed = i;
        this.$onToggle = valueCallback;
        this.$onDone = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.$$changed) {
            case 0:
                // This boxes to Integer 0 rather than a Boolean, so an onToggle paired with
                // selector 0 must accept a number.
                this.$onToggle.invoke(0);
                // onDone runs only after onToggle returns; if onToggle throws, onDone is not
                // reached.
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 1:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 2:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 3:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 4:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 5:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 6:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 7:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 8:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            case 9:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
            default:
                this.$onToggle.invoke(Boolean.FALSE);
                this.$onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
