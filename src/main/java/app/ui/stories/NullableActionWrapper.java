/*
 * Runs a wrapped no-argument callback and returns UnitValue.INSTANCE; kind only decides whether a
 * null callback is tolerated.
 */
package app.ui.stories;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class NullableActionWrapper implements Function0 {
    public final int kind;
    public final Function0 action;

    public NullableActionWrapper(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 call action directly and need it non-null, or a NullPointerException
        // follows; every other kind, such as 4 or -1, skips a null action and still returns
        // normally.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return UnitValue.INSTANCE;
            case 1:
                this.action.invoke();
                return UnitValue.INSTANCE;
            case 2:
                this.action.invoke();
                return UnitValue.INSTANCE;
            case 3:
                this.action.invoke();
                return UnitValue.INSTANCE;
            default:
                Function0 actionCallback = this.action;
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                return UnitValue.INSTANCE;
        }
    }
}
