/*
 * Applies one fixed update to a shared Compose int state each time it is called, chosen by kind at
 * construction, and returns Unit.
 */
package app.ui.main;

import androidx.compose.runtime.MutableIntState;

public final class IntStateUpdater implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableIntState counter;

    public IntStateUpdater(MutableIntState counter, int kind) {
        this.kind = kind;
        this.counter = counter;
    }

    // The kind picks the update applied to the counter.
    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableIntState counter = this.counter;
        switch (this.kind) {
            case 0:
                float defaultDp = MainShellComposables.defaultDp;
                // Kind 0 and any kind above 3 increment by reading and then writing, so from
                // Integer.MAX_VALUE the value wraps to Integer.MIN_VALUE. Kind 1 stores -1, and
                // kinds 2 and 3 store 0.
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
            case 1:
                counter.setIntValue(-1);
                return unit;
            case 2:
                counter.setIntValue(0);
                return unit;
            case 3:
                counter.setIntValue(0);
                return unit;
            default:
                counter.setIntValue(counter.getIntValue() + 1);
                return unit;
        }
    }
}
