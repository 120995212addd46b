/*
 * Change handler for one boolean group setting, with variant choosing which of five settings it
 * is. When the new value differs from the one in $id, it stores the new value and calls
 * GroupEditScreenKt.onQueryChanged with the scope, the $api state, the int $scope, the Context,
 * the ApiClient, a label string and five booleans. The toggled value sits in the slot matching the
 * variant, and the four other states fill the remaining slots in order: $groupId, $context,
 * $actionState, $context1. A SetStateAction built from the old value and $id goes last.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

public final class SettingsToggleHandler implements Function1 {
    public final MutableState $id;
    public final MutableState $groupId;
    public final MutableState $context;
    public final MutableState $actionState;
    public final MutableState $context1;
    public final CoroutineScope $sendUpdateState;
    public final MutableState $api;
    public final int $scope;
    public final Context $captureOnly;
    public final ApiClient $record;
    public final int variant;

    /**
     * The last int is the variant; the int before the Context becomes $scope and is passed to
     * onQueryChanged unchanged.
     */
    public SettingsToggleHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, CoroutineScope coroutineScope, MutableState mutableState6, int i, Context context, ApiClient apiClient, int i2) {
        this.variant = i2;
        this.$id = mutableState;
        this.$groupId = mutableState2;
        this.$context = mutableState3;
        this.$actionState = mutableState4;
        this.$context1 = mutableState5;
        this.$sendUpdateState = coroutineScope;
        this.$api = mutableState6;
        this.$scope = i;
        this.$captureOnly = context;
        this.$record = apiClient;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MutableState mutableState = this.$groupId;
        MutableState mutableState2 = this.$context;
        MutableState mutableState3 = this.$actionState;
        MutableState mutableState4 = this.$context1;
        UnitValue unitValue = UnitValue.INSTANCE;
        // A null argument fails when unboxed below, so callers must always pass a Boolean.
        Boolean value = (Boolean) obj;
        boolean zBooleanValue = value.booleanValue();
        MutableState mutableState6 = this.$id;
        // $id must already hold a non-null Boolean, or this unboxing throws before anything is
        // sent.
        boolean previousValue = ((Boolean) mutableState6.getValue()).booleanValue();
        // The toggled setting is sent together with the current values of the other four
        if (zBooleanValue != previousValue) {
            // The state changes before onQueryChanged runs, so readers of $id see the new value
            // while the update is in flight.
            mutableState6.setValue(value);
            switch (this.variant) {
                case 0:
                    // Example for variant 0 with the toggle switched to true: label "edit", slots
                    // true, then the four other settings as read through the screen's getters.
                    GroupEditScreenKt.onQueryChanged(this.$sendUpdateState, this.$api, this.$scope, this.$captureOnly, this.$record, "edit", zBooleanValue, GroupEditScreenKt.getGroupName(mutableState), GroupEditScreenKt.getGroupUsername(mutableState2), GroupEditScreenKt.isCaptureOnly(mutableState3), GroupEditScreenKt.getNoForwards(mutableState4), new SetStateAction(previousValue, mutableState6, 0));
                    break;
                case 1:
                    // Variant 1 puts the toggled value second, after $groupId's current value,
                    // with label "add" and SetStateAction variant 2.
                    GroupEditScreenKt.onQueryChanged(this.$sendUpdateState, this.$api, this.$scope, this.$captureOnly, this.$record, "add", ((Boolean) mutableState.getValue()).booleanValue(), zBooleanValue, GroupEditScreenKt.getGroupUsername(mutableState2), GroupEditScreenKt.isCaptureOnly(mutableState3), GroupEditScreenKt.getNoForwards(mutableState4), new SetStateAction(previousValue, mutableState6, 2));
                    break;
                case 2:
                    // Variant 2 puts it third, after $groupId and $context, with label "pin" and
                    // SetStateAction variant 3.
                    GroupEditScreenKt.onQueryChanged(this.$sendUpdateState, this.$api, this.$scope, this.$captureOnly, this.$record, "pin", ((Boolean) mutableState.getValue()).booleanValue(), ((Boolean) mutableState2.getValue()).booleanValue(), zBooleanValue, GroupEditScreenKt.isCaptureOnly(mutableState3), GroupEditScreenKt.getNoForwards(mutableState4), new SetStateAction(previousValue, mutableState6, 3));
                    break;
                case 3:
                    // Variant 3 puts it fourth, with label "call" and SetStateAction variant 4;
                    // only $context1 follows it.
                    GroupEditScreenKt.onQueryChanged(this.$sendUpdateState, this.$api, this.$scope, this.$captureOnly, this.$record, "call", ((Boolean) mutableState.getValue()).booleanValue(), ((Boolean) mutableState2.getValue()).booleanValue(), ((Boolean) mutableState3.getValue()).booleanValue(), zBooleanValue, GroupEditScreenKt.getNoForwards(mutableState4), new SetStateAction(previousValue, mutableState6, 4));
                    break;
                default:
                    // Any other variant puts it last, after all four other states, with label
                    // "invite" and SetStateAction variant 1.
                    GroupEditScreenKt.onQueryChanged(this.$sendUpdateState, this.$api, this.$scope, this.$captureOnly, this.$record, "invite", ((Boolean) mutableState.getValue()).booleanValue(), ((Boolean) mutableState2.getValue()).booleanValue(), ((Boolean) mutableState3.getValue()).booleanValue(), ((Boolean) mutableState4.getValue()).booleanValue(), zBooleanValue, new SetStateAction(previousValue, mutableState6, 1));
                    break;
            }
        }
        return unitValue;
    }
}
