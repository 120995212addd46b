/*
 * Click handlers that pair a Compose MutableState with a follow-up action, chosen by kind. Most
 * branches first write false to the state through a screen-specific helper and then run the
 * action. Other branches read the state to decide whether to run the action, switch a tab or
 * section value instead of running it, or hand both state and action to
 * FileSendOptionsSheetKt.invokeOnce.
 */
package app.ui.contacts;

import app.core.AppException;
import app.core.UnitValue;
import app.ui.business.BusinessSection;
import app.ui.chat.FileSendOptionsSheetKt;
import app.ui.chat.IconButtonComposable;
import app.ui.main.MainShellComposables;
import app.ui.profile.GroupEditScreenKt;
import app.ui.profile.GroupInfoScreenKt;
import app.ui.profile.GroupTopicsUi;
import app.ui.profile.HighlightPickerSheetKt;
import app.ui.profile.ProfileTab;
import app.ui.profile.UserProfileScreenKt;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0 {
    public final int kind;
    public final Function0 action;
    public final androidx.compose.runtime.MutableState state;

    /**
     * The arguments come in the order action, state, then kind, which is not the order of the
     * fields.
     */
    public ClickAction(Function0 actionValue, androidx.compose.runtime.MutableState state, int kindValue) {
        this.kind = kindValue;
        this.action = actionValue;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Kinds 0 to 5 behave the same. Each clears the flag before running the
                    // action, so the action runs with the state already false.
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 1:
                {
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 2:
                {
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 3:
                {
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 4:
                {
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 5:
                {
                    ContactsScreenKt.setStateValue(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 6:
                {
                    // Kind 6 clears the flag through MainShellComposables.setFlagFive. Kinds 8, 9,
                    // 10, 13, 14, 18 and 19 follow the same clear-then-run order with their own
                    // helpers.
                    MainShellComposables.setFlagFive(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 7:
                // The action runs only while the flag reads false. When it reads true, the click
                // is ignored and the state is left as it is.
                if (!HighlightPickerSheetKt.readBoolean(state)) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 8:
                {
                    GroupEditScreenKt.writeFlagSeven(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 9:
                {
                    GroupInfoScreenKt.setMembersSheetShown(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 10:
                {
                    GroupInfoScreenKt.setShareSheetShown(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 11:
                // The same gate as kind 7, read through GroupTopicsUi.readFlag.
                if (!GroupTopicsUi.readFlag(state)) {
                    this.action.invoke();
                }
                return UnitValue.INSTANCE;
            case 12:
                {
                    androidx.compose.runtime.MutableState state = this.state;
        // Ordinal 0 runs the action and ordinal 1 switches the state to ProfileTab.Profile without
        // running it. Any other ordinal throws AppException.
        int ordinal = ((ProfileTab) state.getValue()).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
            throw new AppException(0);
                        }
                        state.setValue(app.ui.profile.ProfileTab.Profile);
                    } else {
                        this.action.invoke();
                    }
                    return UnitValue.INSTANCE;
                }
            case 13:
                {
                    UserProfileScreenKt.setBoolState2(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 14:
                {
                    UserProfileScreenKt.setBoolState2(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 15:
                {
                    androidx.compose.runtime.MutableState state = this.state;
                    BusinessSection value = (BusinessSection) state.getValue();
                    BusinessSection a_ = BusinessSection.Hub;
                    // At BusinessSection.Hub the action runs. From any other section the click
                    // only sets the state to Hub, so a second click is needed to reach the action.
                    if (value == a_) {
                        this.action.invoke();
                    } else {
                        state.setValue(a_);
                    }
                    return UnitValue.INSTANCE;
                }
            case 16:
                {
                    // Kinds 16 and 17 write Boolean.FALSE directly and accept a null action, which
                    // is then skipped.
                    state.setValue(Boolean.FALSE);
                    Function0 action = this.action;
                    if (action != null) {
                        action.invoke();
                    }
                    return UnitValue.INSTANCE;
                }
            case 17:
                {
                    state.setValue(Boolean.FALSE);
                    Function0 action = this.action;
                    if (action != null) {
                        action.invoke();
                    }
                    return UnitValue.INSTANCE;
                }
            case 18:
                {
                    IconButtonComposable.setShown(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 19:
                {
                    IconButtonComposable.setVisible(state, false);
                    this.action.invoke();
                    return UnitValue.INSTANCE;
                }
            case 20:
                // Kinds 20 and 21, and every other kind not matched above, pass state and action
                // to FileSendOptionsSheetKt.invokeOnce and leave the rest to it.
                FileSendOptionsSheetKt.invokeOnce(state, this.action);
                return UnitValue.INSTANCE;
            case 21:
                FileSendOptionsSheetKt.invokeOnce(state, this.action);
                return UnitValue.INSTANCE;
            default:
                FileSendOptionsSheetKt.invokeOnce(state, this.action);
                return UnitValue.INSTANCE;
        }
    }
}
