/*
 * Zero-argument callback that writes one fixed value into one MutableState, with variant choosing
 * the value and how it is written. Variants 10 to 24 and 27 set the state to a
 * GroupSettingsSection constant, so one state can move among Info, Edit, Admins, AddAdmin,
 * AddMembers, Attachments, Stats and Subscribers. The rest either write a Boolean directly or call
 * setters on the group info and edit screens, all with false except variant 8.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class StateSetterAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateSetterAction(int i, MutableState mutableState) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.variant) {
            case 0:
                // The only variant that goes through the edit screen's helper; the state must be
                // the one that helper expects.
                GroupEditScreenKt.writeFlagSix(mutableState, false);
                return unitValue;
            case 1:
                // Variants 1, 28 and the default all set the options sheet shown to false through
                // the same helper.
                GroupInfoScreenKt.setOptionsSheetShown(mutableState, false);
                return unitValue;
            case 2:
                GroupInfoScreenKt.setDialogShown(mutableState, false);
                return unitValue;
            case 3:
                GroupInfoScreenKt.setSheetShown(mutableState, false);
                return unitValue;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 5:
                GroupInfoScreenKt.setPopupShown(mutableState, false);
                return unitValue;
            case 6:
                GroupInfoScreenKt.setDialogShown(mutableState, false);
                return unitValue;
            case 7:
                GroupInfoScreenKt.setSheetShown(mutableState, false);
                return unitValue;
            case 8:
                // The one helper call here that passes true: it sets the options sheet shown
                // instead of hiding it.
                GroupInfoScreenKt.setOptionsSheetShown(mutableState, true);
                return unitValue;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 10:
                // From here through 24, and again at 27, the state holds a GroupSettingsSection
                // rather than a Boolean, so only a section state may be paired with these
                // variants.
                mutableState.setValue(GroupSettingsSection.Attachments);
                return unitValue;
            case 11:
                mutableState.setValue(GroupSettingsSection.Stats);
                return unitValue;
            case 12:
                mutableState.setValue(GroupSettingsSection.Admins);
                return unitValue;
            case 13:
                mutableState.setValue(GroupSettingsSection.Attachments);
                return unitValue;
            case 14:
                mutableState.setValue(GroupSettingsSection.Admins);
                return unitValue;
            case 15:
                // Variants 15 and 19 to 23 all write Info, so any of them has the same effect on
                // the state.
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 16:
                mutableState.setValue(GroupSettingsSection.AddMembers);
                return unitValue;
            case 17:
                mutableState.setValue(GroupSettingsSection.AddAdmin);
                return unitValue;
            case 18:
                mutableState.setValue(GroupSettingsSection.Admins);
                return unitValue;
            case 19:
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 20:
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 21:
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 22:
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 23:
                mutableState.setValue(GroupSettingsSection.Info);
                return unitValue;
            case 24:
                // Edit is set only by variant 24.
                mutableState.setValue(GroupSettingsSection.Edit);
                return unitValue;
            case 25:
                // Variants 25 and 26 return to plain Boolean writes, true and false.
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 27:
                mutableState.setValue(GroupSettingsSection.Subscribers);
                return unitValue;
            case 28:
                GroupInfoScreenKt.setOptionsSheetShown(mutableState, false);
                return unitValue;
            default:
                // Takes 29 and any unlisted int, negatives included, with the same effect as 1 and
                // 28.
                GroupInfoScreenKt.setOptionsSheetShown(mutableState, false);
                return unitValue;
        }
    }
}
