/*
 * Zero-argument callbacks that each apply one fixed write to a single held Compose state. Most
 * indexes write Boolean.FALSE or Boolean.TRUE straight to the state. Indexes 0, 2, 4, 10 and 16
 * instead pass a boolean to a helper in MainShellComposables or PremiumComposables. Indexes 3 and
 * 28, and any unmatched value, clear the state to null, and index 27 flips its current Boolean.
 * Because one class serves every call site, the state handed in must suit the write its index
 * makes.
 */
package app.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui.premium.PremiumComposables;
import app.ui.premium.TopupScreenKt;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;

/**
 * One callback type serves many call sites. The index fixed at construction picks which single
 * write is applied to the one held state, and every branch returns the same kotlin.Unit.INSTANCE.
 */
public final class StateSetter implements Function0 {
    public final int index;

    public final MutableState state;

    /**
     * There is no range check: an index below 0 or above 28 is stored as given and later runs the
     * default branch.
     */
    public StateSetter(int index, MutableState mutableState) {
        this.index = index;
        this.state = mutableState;
    }

    // The index selects which update this callback applies to the state.
    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.index) {
            case 0:
                // This goes through a MainShellComposables helper with false rather than writing
                // the state directly.
                MainShellComposables.setFlagFive(mutableState, false);
                return unitValue;
            case 1: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 2:
                // Cases 2 and 4 are identical: both pass true to setFlagThree.
                MainShellComposables.setFlagThree(mutableState, true);
                return unitValue;
            case 3: {
                float barHeight = MainShellComposables.bottomBarHeight;
                // Writes null, not a Boolean, so whatever reads the state supplied for index 3
                // must handle null.
                mutableState.setValue(null);
                return unitValue;
            }
            case 4:
                MainShellComposables.setFlagThree(mutableState, true);
                return unitValue;
            case 5: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 6: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 7: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 8: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 9: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 10:
                // Like case 0, this uses a helper with false, here setFlagSix.
                MainShellComposables.setFlagSix(mutableState, false);
                return unitValue;
            case 11: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 12: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 13: {
                float barHeight = MainShellComposables.bottomBarHeight;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 14:
                // Cases 14 to 26 write the Boolean directly and differ only in FALSE or TRUE,
                // except case 16, which uses a helper.
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 16:
                // Delegates to PremiumComposables.setFlag with true instead of writing the state
                // itself.
                PremiumComposables.setFlag(mutableState, true);
                return unitValue;
            case 17: {
                RoundedCornerShape shape = PremiumComposables.cardShape;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 18:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 19:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 20:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 23: {
                RoundedCornerShape shape = TopupScreenKt.cardShape;
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            }
            case 24:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 27:
                // Toggle: reads the current value, casts it to Boolean and writes the negation, so
                // TRUE becomes FALSE. A null value throws NullPointerException and a non-Boolean
                // throws ClassCastException; either way the state is left unchanged.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unitValue;
            case 28:
                // Case 28 and the default branch both clear the state to null.
                mutableState.setValue(null);
                return unitValue;
            // Taken for every index outside 0 to 28.
            default:
                mutableState.setValue(null);
                return unitValue;
        }
    }
}
