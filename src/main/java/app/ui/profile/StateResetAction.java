/*
 * Zero-argument callback that writes one fixed value into one MutableState, both chosen at
 * construction, so each call repeats the same write. Most variants write Boolean.TRUE or
 * Boolean.FALSE directly. Variants 8 and 14 write the int 0, and 15 and 20 write null. Variants 0,
 * 1, 2, 21, 24 and 28, and the default, go through setters on the screen classes instead of
 * setValue.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class StateResetAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateResetAction(int i, MutableState mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.variant) {
            case 0:
                // Written through a helper on the info screen with false; the state must hold
                // whatever type that helper writes.
                GroupInfoScreenKt.setMenuShown(mutableState, false);
                return unitValue;
            case 1:
                // Variants 1 and 2 use the same helper with opposite values, true here and false
                // next.
                GroupInviteLinkScreenKt.setComposableLambda$secondaryButton(mutableState, true);
                return unitValue;
            case 2:
                GroupInviteLinkScreenKt.setComposableLambda$secondaryButton(mutableState, false);
                return unitValue;
            case 3:
                // A plain Boolean write: whoever reads this state must expect a Boolean, or a cast
                // to another type fails.
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 4:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 8:
                // Writes an Integer 0, so the state paired with this variant must hold numbers; a
                // reader casting it to Boolean would fail.
                mutableState.setValue(0);
                return unitValue;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 11:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 13:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 14:
                mutableState.setValue(0);
                return unitValue;
            case 15:
                // Writes null, so readers of this state must accept an empty value before using
                // it.
                mutableState.setValue(null);
                return unitValue;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 17:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 18:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 19:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 20:
                mutableState.setValue(null);
                return unitValue;
            case 21:
                // Variants 21 and 29 drive the same profile helper, false here and true in the
                // default branch.
                UserProfileScreenKt.setBoolState2(mutableState, false);
                return unitValue;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 24:
                // Variants 24 and 28 use the other profile helper, true here and false in 28.
                UserProfileScreenKt.setBoolState1(mutableState, true);
                return unitValue;
            case 25:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 27:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 28:
                UserProfileScreenKt.setBoolState1(mutableState, false);
                return unitValue;
            // Takes 29 and every int not listed, negatives included, so an unexpected variant sets
            // setBoolState2 to true rather than failing.
            default:
                UserProfileScreenKt.setBoolState2(mutableState, true);
                return unitValue;
        }
    }
}
