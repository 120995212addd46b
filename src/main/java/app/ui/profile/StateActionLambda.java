/*
 * A single no-argument callback class that performs one of six UI actions, chosen by the
 * constructor through kind. Each constructor stores its arguments in the same generic fields, and
 * invoke casts them back per case, so a field's type depends on kind. Kinds 0 to 4 set the loading
 * state to true and launch a coroutine job in the scope held in target, handing it the state
 * holders and the API client. Kind 5 may move focus first and then starts an activity result
 * launcher. invoke always returns Unit.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.chat.CallsHistoryCache;
import app.ui.calls.DeleteItemTask;
import app.ui.chat.ChannelCommentsScreenKt;
import app.core.UnitValue;
import request.PermissionRequest;
import result.Granted;
import app.ui.stories.DeleteDrawingAction;
import app.ui.stories.PinToggleCoroutine;

public final class StateActionLambda implements Function0 {
    // selects which of the six actions this callback performs
    public final int kind;
    /**
     * Busy flag passed to the launched jobs. Kinds 0, 1 and 5 do nothing while it is true, and
     * kinds 0 to 4 set it to true before launching.
     */
    public final MutableState loading;
    /**
     * Holds a CoroutineScope for kinds 0 to 4 and an ActivityResultLauncher for kind 5.
     */
    public final Object target;
    /**
     * Integer handed to every launched job. Kind 5 acts only when it is positive.
     */
    public final int id;
    /**
     * Holds a Context for kinds 0 to 3, a CallsHistoryCache for kind 4 and a FocusRequester for
     * kind 5.
     */
    public final Object context;
    /**
     * primary, secondary, service and extra hold per-kind values: states, callbacks, the
     * ApiClient, or the keyboard controller in kind 5. The constructor for each kind shows the
     * mapping.
     */
    public final Object primary;
    public final Object secondary;
    public final Object service;
    public final Object extra;

    /**
     * Kind 0 constructor. primary is the text state that must be non-blank, secondary is a boolean
     * state cleared on submit, and extra is a state passed to RefreshInviteLink. The argument
     * order must match the casts in the matching case, or invoke throws ClassCastException.
     */
    public StateActionLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i, Context context, ApiClient apiClient, MutableState mutableState4) {
        this.kind = 0;
        this.target = coroutineScope;
        this.loading = mutableState;
        this.primary = mutableState2;
        this.secondary = mutableState3;
        this.id = i;
        this.context = context;
        this.service = apiClient;
        this.extra = mutableState4;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0: {
                int ignored = GroupEditScreenKt.defaultValue;
                MutableState mutableState = this.loading;
                // Submits only when no request is running and the primary text has non-whitespace
                // content. For example, "  " is blank, so the tap does nothing.
                if (!(Boolean) mutableState.getValue() && !StringsKt.isBlank((String) ((MutableState) this.primary).getValue())) {
                    ((MutableState) this.secondary).setValue(Boolean.FALSE);
                    mutableState.setValue(Boolean.TRUE);
                    RefreshInviteLink refreshInviteLink = new RefreshInviteLink(this.id, null, (Context) this.context, (MutableState) this.extra, mutableState, (ApiClient) this.service);
                    BuildersKt.launch((CoroutineScope) this.target, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, refreshInviteLink);
                }
                return unitValue;
            }
            case 1: {
                MutableState mutableState = this.loading;
                // Acts only while loading is false and raises it before launching, so taps made
                // while loading is true are ignored.
                if (!(Boolean) mutableState.getValue() && !(Boolean) mutableState.getValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    // Here primary and secondary are callbacks and extra is an int state. All of
                    // them are forwarded to the job after a leading 0.
                    SaveLinkedChannelJob saveLinkedChannelJob = new SaveLinkedChannelJob(0, this.id, (Context) this.context, (Function0) this.primary, (Function0) this.secondary, (ApiClient) this.service, (MutableIntState) this.extra, mutableState, null);
                    BuildersKt.launch((CoroutineScope) this.target, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveLinkedChannelJob);
                }
                return unitValue;
            }
            case 2: {
                MutableState mutableState = this.loading;
                // Raises both loading and the primary state before launching. Unlike kinds 0 and 1
                // there is no guard, so each call starts a new job.
                Boolean bool = Boolean.TRUE;
                mutableState.setValue(bool);
                MutableState mutableState2 = (MutableState) this.primary;
                mutableState2.setValue(bool);
                MutableState mutableState3 = (MutableState) this.secondary;
                // The job receives the negation of the current secondary value: if secondary is
                // true, the job is given false. The secondary state itself is passed as well.
                boolean z = !(Boolean) mutableState3.getValue();
                PinToggleCoroutine pinToggleCoroutine = new PinToggleCoroutine((ApiClient) this.service, this.id, z, mutableState, mutableState2, (Function1) this.extra, (Context) this.context, mutableState3, null);
                BuildersKt.launch((CoroutineScope) this.target, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, pinToggleCoroutine);
                return unitValue;
            }
            case 3: {
                MutableState mutableState = this.loading;
                Boolean bool = Boolean.TRUE;
                // Follows the same pattern as kind 2: loading and primary go to true, then
                // DeleteDrawingAction gets the two callbacks held in secondary and extra.
                mutableState.setValue(bool);
                MutableState mutableState2 = (MutableState) this.primary;
                mutableState2.setValue(bool);
                DeleteDrawingAction deleteDrawingAction = new DeleteDrawingAction((Function0) this.secondary, (Function0) this.extra, (Context) this.context, (ApiClient) this.service, this.id, mutableState, mutableState2, null);
                BuildersKt.launch((CoroutineScope) this.target, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, deleteDrawingAction);
                return unitValue;
            }
            case 4: {
                MutableState mutableState = this.loading;
                // Only loading is raised here. primary, secondary and extra go to DeleteItemTask
                // as states, and context goes as the CallsHistoryCache.
                mutableState.setValue(Boolean.TRUE);
                DeleteItemTask deleteItemTask = new DeleteItemTask((ApiClient) this.service, mutableState, (MutableState) this.primary, this.id, (CallsHistoryCache) this.context, (MutableState) this.secondary, (MutableState) this.extra, null);
                BuildersKt.launch((CoroutineScope) this.target, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, deleteItemTask);
                return unitValue;
            }
            default:
                // Reached only by kind 5. It requires loading false, primary true and a positive
                // id; for example, an id of 0 or a true loading state makes the call do nothing.
                if (!(Boolean) this.loading.getValue() && (Boolean) ((MutableState) this.primary).getValue() && this.id > 0) {
                    MutableState mutableState = (MutableState) this.secondary;
                    // When the secondary flag is true, setComposerFocus is called with false
                    // before the launcher starts.
                    if ((Boolean) mutableState.getValue()) {
                        ChannelCommentsScreenKt.setComposerFocus((FocusRequester) this.context, (SoftwareKeyboardController) this.service, (MutableState) this.extra, mutableState, false);
                    }
                    Granted granted = Granted.INSTANCE;
                    // A new PermissionRequest with type Granted is built on each call and given to
                    // the launcher.
                    PermissionRequest permissionRequest = new PermissionRequest();
                    permissionRequest.type = granted;
                    ((ActivityResultLauncher) this.target).launch(permissionRequest);
                }
                return unitValue;
        }
    }

    /**
     * Kind 4 constructor. context holds a CallsHistoryCache rather than a Context, and case 4
     * casts it back.
     */
    public StateActionLambda(CoroutineScope coroutineScope, MutableState mutableState, ApiClient apiClient, MutableState mutableState2, int i, CallsHistoryCache callsHistoryCache, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 4;
        this.target = coroutineScope;
        this.loading = mutableState;
        this.service = apiClient;
        this.primary = mutableState2;
        this.id = i;
        this.context = callsHistoryCache;
        this.secondary = mutableState3;
        this.extra = mutableState4;
    }

    /**
     * Kind 5: target is an androidx.activity.result.ActivityResultLauncher, while context and service hold the focus requester
     * and the keyboard controller.
     */
    public StateActionLambda(int i, ActivityResultLauncher activityLauncher, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState4) {
        this.kind = 5;
        this.id = i;
        this.target = activityLauncher;
        this.loading = mutableState;
        this.primary = mutableState2;
        this.secondary = mutableState3;
        this.context = focusRequester;
        this.service = softwareKeyboardController;
        this.extra = mutableState4;
    }

    /**
     * Kind 1 constructor. primary and secondary are callbacks and extra is a MutableIntState,
     * matching the casts in case 1.
     */
    public StateActionLambda(int i, Function0 actionCallback, Function0 actionCallback2, CoroutineScope coroutineScope, Context context, MutableIntState mutableIntState, MutableState mutableState, ApiClient apiClient) {
        this.kind = 1;
        this.loading = mutableState;
        this.target = coroutineScope;
        this.id = i;
        this.context = context;
        this.primary = actionCallback;
        this.secondary = actionCallback2;
        this.service = apiClient;
        this.extra = mutableIntState;
    }

    /**
     * Kind 2 constructor. extra is a one-argument callback, and secondary is the boolean state
     * whose value is inverted for the job.
     */
    public StateActionLambda(int i, Function1 valueCallback, CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ApiClient apiClient) {
        this.kind = 2;
        this.target = coroutineScope;
        this.loading = mutableState;
        this.primary = mutableState2;
        this.secondary = mutableState3;
        this.service = apiClient;
        this.id = i;
        this.extra = valueCallback;
        this.context = context;
    }

    /**
     * Kind 3 constructor. secondary and extra are callbacks, and primary is a boolean state raised
     * together with loading.
     */
    public StateActionLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Function0 actionCallback, Function0 actionCallback2, Context context, ApiClient apiClient, int i) {
        this.kind = 3;
        this.target = coroutineScope;
        this.loading = mutableState;
        this.primary = mutableState2;
        this.secondary = actionCallback;
        this.extra = actionCallback2;
        this.context = context;
        this.service = apiClient;
        this.id = i;
    }
}
