/*
 * Writes one fixed value into a single MutableState when invoked, chosen by kind. The value is a
 * Boolean, an empty String or a ScreenTab constant, or the write goes through one of the
 * GroupEditScreenKt flag writers. kind is final, so every call on one instance performs the same
 * write, and only kind 11 reads the current value first.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class StateSetterAction2 implements Function0 {
    /**
     * The state's value type must suit what the kind writes. Kinds 15, 16, 18, 25 and 26 write
     * ScreenTab values, and kinds 2, 4 and 24 write an empty String.
     */
    public StateSetterAction2(int stateId, MutableState showSheet) {
        this.kind = stateId;
        this.state = showSheet;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kinds 0, 3, 5 and 9 write TRUE, and kinds 1, 7 and 8 write FALSE.
            case 0:
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.state.setValue("");
                break;
            case 3:
                this.state.setValue(Boolean.TRUE);
                break;
            case 4:
                this.state.setValue("");
                break;
            case 5:
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                // Kinds 6 and 10 hand the state to writeFlagOne, with false and true respectively,
                // instead of setting it directly.
                GroupEditScreenKt.writeFlagOne(this.state, false);
                break;
            case 7:
                this.state.setValue(Boolean.FALSE);
                break;
            case 8:
                this.state.setValue(Boolean.FALSE);
                break;
            case 9:
                this.state.setValue(Boolean.TRUE);
                break;
            case 10:
                GroupEditScreenKt.writeFlagOne(this.state, true);
                break;
            case 11:
                // Kind 11 flips the current Boolean, so two calls restore the starting value. A
                // null value throws NullPointerException on unboxing, and a non-Boolean value
                // throws ClassCastException.
                this.state.setValue(!(Boolean) this.state.getValue());
                break;
            case 12:
                // writeFlagSix gets false for kind 12 and true for kinds 20, 23 and 28.
                // writeFlagSeven gets false for kinds 13 and 14 and true for kinds 17 and 21.
                GroupEditScreenKt.writeFlagSix(this.state, false);
                break;
            case 13:
                GroupEditScreenKt.writeFlagSeven(this.state, false);
                break;
            case 14:
                GroupEditScreenKt.writeFlagSeven(this.state, false);
                break;
            case 15:
                this.state.setValue(ScreenTab.Main);
                break;
            case 16:
                this.state.setValue(ScreenTab.Main);
                break;
            case 17:
                GroupEditScreenKt.writeFlagSeven(this.state, true);
                break;
            case 18:
                this.state.setValue(ScreenTab.Permissions);
                break;
            case 19:
                // writeFlagFive gets true for kinds 19, 22 and 27.
                GroupEditScreenKt.writeFlagFive(this.state, true);
                break;
            case 20:
                GroupEditScreenKt.writeFlagSix(this.state, true);
                break;
            case 21:
                GroupEditScreenKt.writeFlagSeven(this.state, true);
                break;
            case 22:
                GroupEditScreenKt.writeFlagFive(this.state, true);
                break;
            case 23:
                GroupEditScreenKt.writeFlagSix(this.state, true);
                break;
            case 24:
                this.state.setValue("");
                break;
            case 25:
                this.state.setValue(ScreenTab.ChannelType);
                break;
            case 26:
                this.state.setValue(ScreenTab.JoinRequests);
                break;
            case 27:
                GroupEditScreenKt.writeFlagFive(this.state, true);
                break;
            case 28:
                GroupEditScreenKt.writeFlagSix(this.state, true);
                break;
            // Any kind not listed above, such as 29 or -1, lands here and calls writeFlagFive with
            // false.
            default:
                GroupEditScreenKt.writeFlagFive(this.state, false);
                break;
        }
        return UnitValue.INSTANCE;
    }

    public final int kind;
    public final MutableState state;
}
