/*
 * Runs small no-argument actions over a pair of Compose states, chosen by kind. Some kinds clear
 * or reset the second state only when the first reports false or null. Others write fixed values
 * to both states. Examples are switching the ChatTab while raising a flag through
 * MainShellComposables.setFlagTwo, or closing the options sheet and opening another profile sheet.
 * Kinds that share a body behave identically, and every call returns Unit.
 */
package app.ui.chats;

import app.ui.gifts.ProfileGiftsUiKt;
import app.ui.main.MainShellComposables;
import app.ui.profile.GroupEditScreenKt;
import app.ui.profile.ProfileSheetsKt;
import app.ui.profile.SettingsSection;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final MutableState valueState;
    public final MutableState resetState;
    // Selects which call site this shared lambda body stands for.
    public final int kind;

    /**
     * Any kind outside 0 to 28 runs the default branch, which acts like kind 25.
     */
    public StateResetAction(int i, MutableState mutableState, MutableState mutableState2) {
        this.kind = i;
        this.valueState = mutableState;
        this.resetState = mutableState2;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState resetState = this.resetState;
        MutableState valueState = this.valueState;
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 clear resetState only while ChatsScreenKt.isFlagSet reports false
                // for valueState. Otherwise both states are left untouched.
                if (!ChatsScreenKt.isFlagSet(valueState)) {
                    resetState.setValue(null);
                }
                return unit;
            case 1:
                if (!ChatsScreenKt.isFlagSet(valueState)) {
                    resetState.setValue(null);
                }
                return unit;
            case 2:
                // Kind 2 empties valueState to the empty set before switching resetState to the
                // CreateGroupDetails tab.
                valueState.setValue(kotlin.collections.EmptySet.INSTANCE);
                resetState.setValue(ChatTab.CreateGroupDetails);
                return unit;
            case 3:
                // Kind 3 tests valueState for null rather than reading a flag.
                if (valueState.getValue() == null) {
                    resetState.setValue(null);
                }
                return unit;
            case 4:
                // Kinds 4 and 5 read the flag through ProfileGiftsUiKt.getBooleanValue and clear
                // resetState only when it is false.
                if (!ProfileGiftsUiKt.getBooleanValue(valueState)) {
                    resetState.setValue(null);
                }
                return unit;
            case 5:
                if (!ProfileGiftsUiKt.getBooleanValue(valueState)) {
                    resetState.setValue(null);
                }
                return unit;
            case 6:
                // Kind 6 writes true then false. Kinds 13 and 14 write the opposite pair.
                valueState.setValue(Boolean.TRUE);
                resetState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                ChatTab chatTab = ChatTab.CreateGroupPick;
                // Kinds 7 to 11 differ only in the target tab. Each stores its ChatTab in
                // valueState and then sets resetState's flag true through setFlagTwo.
                float f = MainShellComposables.bottomBarHeight;
                valueState.setValue(chatTab);
                MainShellComposables.setFlagTwo(resetState, true);
                return unit;
            case 8:
                ChatTab chatTab2 = ChatTab.CreateChannelDetails;
                float f2 = MainShellComposables.bottomBarHeight;
                valueState.setValue(chatTab2);
                MainShellComposables.setFlagTwo(resetState, true);
                return unit;
            case 9:
                ChatTab chatTab3 = ChatTab.FindByPhone;
                float f3 = MainShellComposables.bottomBarHeight;
                valueState.setValue(chatTab3);
                MainShellComposables.setFlagTwo(resetState, true);
                return unit;
            case 10:
                ChatTab chatTab4 = ChatTab.FindByUsername;
                float f4 = MainShellComposables.bottomBarHeight;
                valueState.setValue(chatTab4);
                MainShellComposables.setFlagTwo(resetState, true);
                return unit;
            case 11:
                ChatTab chatTab5 = ChatTab.Main;
                float f5 = MainShellComposables.bottomBarHeight;
                valueState.setValue(chatTab5);
                MainShellComposables.setFlagTwo(resetState, true);
                return unit;
            case 12:
                // Kind 12 reverses those kinds: it clears the flag on valueState and returns
                // resetState to the Main tab.
                MainShellComposables.setFlagTwo(valueState, false);
                resetState.setValue(ChatTab.Main);
                return unit;
            case 13:
                valueState.setValue(Boolean.FALSE);
                resetState.setValue(Boolean.TRUE);
                return unit;
            case 14:
                valueState.setValue(Boolean.FALSE);
                resetState.setValue(Boolean.TRUE);
                return unit;
            case 15:
                valueState.setValue(Boolean.FALSE);
                // Kinds 15 and 16 also empty the text held in resetState.
                resetState.setValue("");
                return unit;
            case 16:
                valueState.setValue(Boolean.FALSE);
                resetState.setValue("");
                return unit;
            case 17:
                // Kind 17 uses the GroupEditScreenKt accessors for both reading and writing.
                if (!GroupEditScreenKt.readFlagFive(valueState)) {
                    GroupEditScreenKt.writeFlagFive(resetState, false);
                }
                return unit;
            case 18:
                // Kinds 18 and 19 unbox valueState directly, so a null value there throws
                // NullPointerException.
                if (!((Boolean) valueState.getValue()).booleanValue()) {
                    resetState.setValue(Boolean.FALSE);
                }
                return unit;
            case 19:
                if (!((Boolean) valueState.getValue()).booleanValue()) {
                    resetState.setValue(Boolean.FALSE);
                }
                return unit;
            case 20:
                // Kind 20 closes the admin sheet only when the details sheet is not shown.
                if (!ProfileSheetsKt.isDetailsSheetShown(valueState)) {
                    ProfileSheetsKt.setAdminSheetShown(resetState, false);
                }
                return unit;
            case 21:
                // Kinds 21 and 23 use the same test as 18 and 19 but clear resetState to null
                // instead of false.
                if (!((Boolean) valueState.getValue()).booleanValue()) {
                    resetState.setValue(null);
                }
                return unit;
            case 22:
                // Kind 22 hides the share sheet and switches the settings section to Edit.
                ProfileSheetsKt.setShareSheetShown(valueState, false);
                resetState.setValue(SettingsSection.Edit);
                return unit;
            case 23:
                if (!((Boolean) valueState.getValue()).booleanValue()) {
                    resetState.setValue(null);
                }
                return unit;
            case 24:
                // Kinds 24 to 28 and the default each close the options sheet first and then open
                // one other sheet. Kinds 24 and 26 open the QR dialog, 25 and the default open the
                // members sheet, 27 the admin sheet and 28 the share sheet.
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setQrDialogShown(resetState, true);
                return unit;
            case 25:
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setMembersSheetShown(resetState, true);
                return unit;
            case 26:
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setQrDialogShown(resetState, true);
                return unit;
            case 27:
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setAdminSheetShown(resetState, true);
                return unit;
            case 28:
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setShareSheetShown(resetState, true);
                return unit;
            default:
                ProfileSheetsKt.setOptionsSheetShown(valueState, false);
                ProfileSheetsKt.setMembersSheetShown(resetState, true);
                return unit;
        }
    }
}
