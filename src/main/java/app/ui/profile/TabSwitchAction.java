/*
 * Click action that sets a SettingsSection or runs a callback, and also starts a group load
 * through ProfileSheetsKt.launchGroupLoad with the same scope, flags, id and client each time. The
 * three constructors store their states in different fields, so each branch of invoke reorders the
 * fields to rebuild its call. Changing one constructor's parameter order therefore needs the
 * matching branch changed as well.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

// Kinds 0 and 1 switch the section tab, kind 2 runs the given callback; each then reloads the group.
public final class TabSwitchAction implements Function0 {
    public final int kind;
    /**
     * A MutableState for kinds 0 and 1, and a Function0 for kind 2; invoke casts it to match.
     */
    public final Object extra;
    public final CoroutineScope scope;
    public final boolean isChannel;
    public final int groupId;
    public final boolean isAdmin;
    public final boolean isOwner;
    public final MutableState firstState;
    public final ApiClient repository;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public TabSwitchAction(Function0 onClick, CoroutineScope scope, boolean isChannel, int groupId, boolean isAdmin, boolean isOwner, MutableState firstState, ApiClient repository, MutableState secondState, MutableState thirdState, MutableState fourthState) {
        // Kind 2: extra holds the click callback, and the four states keep their parameter order.
        this.kind = 2;
        this.extra = onClick;
        this.scope = scope;
        this.isChannel = isChannel;
        this.groupId = groupId;
        this.isAdmin = isAdmin;
        this.isOwner = isOwner;
        this.firstState = firstState;
        this.repository = repository;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    public TabSwitchAction(CoroutineScope scope, boolean isChannel, int groupId, boolean isAdmin, boolean isOwner, MutableState firstState, ApiClient repository, MutableState secondState, MutableState thirdState, MutableState fourthState, MutableState tabState) {
        // Kind 1: the last state, tabState, goes to extra and later receives
        // SettingsSection.Admins.
        this.kind = 1;
        this.scope = scope;
        this.isChannel = isChannel;
        this.groupId = groupId;
        this.isAdmin = isAdmin;
        this.isOwner = isOwner;
        this.firstState = firstState;
        this.repository = repository;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.extra = tabState;
    }

    public TabSwitchAction(MutableState firstState, CoroutineScope scope, boolean isChannel, int groupId, boolean isAdmin, boolean isOwner, MutableState secondState, ApiClient repository, MutableState thirdState, MutableState fourthState, MutableState lastState) {
        // Kind 0: the first state gets SettingsSection.Info and the last state goes to extra, so
        // the load receives secondState, thirdState, fourthState and extra as its four states.
        this.kind = 0;
        this.firstState = firstState;
        this.scope = scope;
        this.isChannel = isChannel;
        this.groupId = groupId;
        this.isAdmin = isAdmin;
        this.isOwner = isOwner;
        this.secondState = secondState;
        this.repository = repository;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.extra = lastState;
    }

    @Override
    public final Object invoke() {
        // Any kind value other than 0 or 1 is handled as kind 2.
        switch (this.kind) {
            case 0:
                SettingsSection settingsSection = SettingsSection.Info;
                // The section is set before the load starts. This is the reverse of kind 1, which
                // sets Admins only after launchGroupLoad returns.
                this.firstState.setValue(settingsSection);
                ProfileSheetsKt.launchGroupLoad(this.scope, this.isChannel, this.groupId, this.isAdmin, this.isOwner, this.secondState, this.repository, this.thirdState, this.fourthState, (MutableState) this.extra);
                return Unit.INSTANCE;
            case 1:
                ProfileSheetsKt.launchGroupLoad(this.scope, this.isChannel, this.groupId, this.isAdmin, this.isOwner, this.firstState, this.repository, this.secondState, this.thirdState, this.fourthState);
                SettingsSection settingsSection2 = SettingsSection.Admins;
                ((MutableState) this.extra).setValue(settingsSection2);
                return Unit.INSTANCE;
            // The callback runs before the load, so if it throws, no load is started.
            default:
                ((Function0) this.extra).invoke();
                ProfileSheetsKt.launchGroupLoad(this.scope, this.isChannel, this.groupId, this.isAdmin, this.isOwner, this.firstState, this.repository, this.secondState, this.thirdState, this.fourthState);
                return Unit.INSTANCE;
        }
    }
}
