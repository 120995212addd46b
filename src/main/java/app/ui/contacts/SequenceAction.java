/*
 * Click handler that combines two actions, chosen by kind: either one of them as a fallback, or
 * both in a fixed order.
 */
package app.ui.contacts;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class SequenceAction implements Function0 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public SequenceAction(Function0 firstAction, Function0 secondAction, int kindValue) {
        kind = kindValue;
        first = firstAction;
        second = secondAction;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Function0 first = this.first;
                    (first == null ? second : first).invoke();
                    return UnitValue.INSTANCE;
                }
            case 1:
                {
                    // Kinds 1 to 3 and any other kind run first and then second, so both must be
                    // non-null. If first throws, second does not run.
                    this.first.invoke();
                    second.invoke();
                    return UnitValue.INSTANCE;
                }
            case 2:
                {
                    this.first.invoke();
                    second.invoke();
                    return UnitValue.INSTANCE;
                }
            case 3:
                {
                    this.first.invoke();
                    second.invoke();
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    this.first.invoke();
                    second.invoke();
                    return UnitValue.INSTANCE;
                }
        }
    }
}
