/*
 * Handles a click by reading the current settings section from one state and then moving to
 * another section or leaving. The first section runs the fallback callback; the second resets to
 * Info and relaunches the group load with every captured state and permission; the rest jump to
 * Info or Admins.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class MenuClickActionRunnable implements Function0 {
    public final MutableState sheetVisible;
    public final MutableState selectedItem;
    public final MutableState pending;
    public final MutableState visible;
    public final MutableState mode;
    public final Function0 onFallback;
    public final CoroutineScope coroutineScope;
    public final boolean isAdmin;
    public final int groupId;
    public final boolean canEdit;
    public final boolean canDelete;
    public final ApiClient repository;

    /**
     * States are stored under other names than their parameters: state is mode, state2
     * sheetVisible, state3 selectedItem, state4 pending and state5 visible, so callers must pass
     * them in this order.
     */
    public MenuClickActionRunnable(Function0 onFallback, MutableState state, CoroutineScope coroutineScope, boolean isAdmin, int groupId, boolean canEdit, boolean canDelete, MutableState state2, ApiClient apiClient, MutableState state3, MutableState state4, MutableState state5) {
        this.onFallback = onFallback;
        this.mode = state;
        this.coroutineScope = coroutineScope;
        this.isAdmin = isAdmin;
        this.groupId = groupId;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
        this.sheetVisible = state2;
        this.repository = apiClient;
        this.selectedItem = state3;
        this.pending = state4;
        this.visible = state5;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.mode;
        // Dispatch is by ordinal, so reordering the enum constants changes which branch each
        // section takes; the state must hold a non-null SettingsSection.
        switch(((SettingsSection)state.getValue()).ordinal()) {
            case 0:
                this.onFallback.invoke();
                return unit;
            case 1:
                // Writes Info and then starts the group load with the captured scope, permissions,
                // client and states.
                state.setValue(SettingsSection.Info);
                GroupInfoScreenKt.launchGroupLoad(this.coroutineScope, this.isAdmin, this.groupId, this.canEdit, this.canDelete, this.sheetVisible, this.repository, this.selectedItem, this.pending, this.visible);
                return unit;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                state.setValue(SettingsSection.Info);
                return unit;
            case 3:
                state.setValue(SettingsSection.Admins);
                return unit;
            // Ordinals beyond 8 throw, so a new section constant needs its own case.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
