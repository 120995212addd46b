/*
 * Sets exactly one of three states from two fixed conditions. If both are true, flagA is set to
 * TRUE. If only cond1 is true, setBoolState1 is called on flagB with true. If cond1 is false,
 * flagC is set to TRUE whatever cond2 is.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class ToggleStateAction implements Function0 {
    /**
     * Parameters fill cond1, cond2, flagA, flagB and flagC in order, whatever their names.
     */
    public ToggleStateAction(boolean b, boolean isSelf, MutableState showSheet, MutableState contextMenuTarget, MutableState selectedMessage) {
        this.cond1 = b;
        this.cond2 = isSelf;
        this.flagA = showSheet;
        this.flagB = contextMenuTarget;
        this.flagC = selectedMessage;
    }

    @Override
    public final Object invoke() {
        // The combined check must come first; otherwise the cond1-only branch would also catch the
        // case where both are true.
        if (this.cond1 && this.cond2) {
            this.flagA.setValue(Boolean.TRUE);
        } else if (this.cond1) {
            UserProfileScreenKt.setBoolState1(this.flagB, true);
        } else {
            this.flagC.setValue(Boolean.TRUE);
        }
        return UnitValue.INSTANCE;
    }

    public final boolean cond1;
    public final boolean cond2;
    public final MutableState flagA;
    public final MutableState flagB;
    public final MutableState flagC;
}
