/*
 * Runs one of two click actions, chosen by kind. Kinds 0 and 1 come from the first constructor:
 * they read a HighlightSlide's storyId and call HighlightScreen.startPlayback only when that id is
 * positive. Any other kind, which the second constructor fixes at 2, first checks busy and two
 * boolean states. It then either switches into recording when camera and microphone permissions
 * are both granted, or asks for both through the launcher. The Object slots first to fourth hold
 * different types under each constructor and are cast back in invoke, so kind must match the
 * constructor used.
 */
package app.ui.stories;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.api.HighlightSlide;
import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;

public final class PermissionRequestAction implements Function0 {
    public final int kind;
    public final Object first;
    /**
     * Set from available in the playback form and passed on to startPlayback. In the recording
     * form a true value makes the action return without doing anything.
     */
    public final boolean busy;
    public final Object second;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final Object third;
    public final Object fourth;
    public final MutableState stateD;
    public final MutableState stateE;
    public final Context context;

    /**
     * Playback form, with kind supplied by the caller. tapTimestamp is stored in fourth and cast
     * back to MutableIntState in invoke.
     */
    public PermissionRequestAction(HighlightSlide item, boolean available, CoroutineScope scope, MutableState stateA, MutableState stateB, MutableState stateC, ApiClient apiClient, MutableIntState tapTimestamp, MutableState stateD, MutableState stateE, Context context, int kind) {
        this.kind = kind;
        this.first = item;
        this.busy = available;
        this.second = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.third = apiClient;
        this.fourth = tapTimestamp;
        this.stateD = stateD;
        this.stateE = stateE;
        this.context = context;
    }

    /**
     * Recording form, with kind fixed at 2. focusManager, keyboardController, launcher and
     * focusRequester fill first to fourth in that order.
     */
    public PermissionRequestAction(boolean busy, Context context, FocusManager focusManager, SoftwareKeyboardController keyboardController, ActivityResultLauncher launcher, MutableState stateA, MutableState stateB, FocusRequester focusRequester, MutableState stateC, MutableState stateD, MutableState stateE) {
        this.kind = 2;
        this.busy = busy;
        this.context = context;
        this.first = focusManager;
        this.second = keyboardController;
        this.third = launcher;
        this.stateA = stateA;
        this.stateB = stateB;
        this.fourth = focusRequester;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int storyId = ((HighlightSlide) this.first).storyId;
                // A storyId of 0 or below makes this a no-op, so startPlayback is never called
                // without a positive id.
                if (storyId > 0) {
                    HighlightScreen.startPlayback(this.busy, (CoroutineScope) this.second, this.stateA, this.stateB, this.stateC, (ApiClient) this.third, (MutableIntState) this.fourth, this.stateD, this.stateE, this.context, storyId, true);
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                int storyId = ((HighlightSlide) this.first).storyId;
                if (storyId > 0) {
                    HighlightScreen.startPlayback(this.busy, (CoroutineScope) this.second, this.stateA, this.stateB, this.stateC, (ApiClient) this.third, (MutableIntState) this.fourth, this.stateD, this.stateE, this.context, storyId, true);
                }
                return UnitValue.INSTANCE;
            }
            default: {
                // Returns early if any of the three flags is true. stateA and stateB are unboxed
                // from Boolean, so a null value in either throws here.
                if (this.busy || (Boolean) this.stateA.getValue() || (Boolean) this.stateB.getValue()) {
                    return UnitValue.INSTANCE;
                }
                // ContextCompat returns PackageManager.PERMISSION_GRANTED, which is 0, when the
                // permission is held.
                boolean hasCamera = ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0;
                boolean hasMic = ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") == 0;
                if (hasCamera && hasMic) {
                    // Order: reply focus is first updated with false, then the screen-wide focus
                    // is cleared and the keyboard is hidden, and only after that is stateE turned
                    // on.
                    IconButtonComposable.updateReplyFocus((FocusRequester) this.fourth, (SoftwareKeyboardController) this.second, this.stateC, this.stateD, false);
                    ((FocusManager) this.first).clearFocus(true);
                    SoftwareKeyboardController keyboard = (SoftwareKeyboardController) this.second;
                    // The keyboard controller can be null, in which case hide is skipped.
                    if (keyboard != null) {
                        keyboard.hide();
                    }
                    // Set only on the granted path. The permission request path leaves stateE
                    // unchanged.
                    this.stateE.setValue(true);
                } else {
                    // Ask for both permissions before opening the recorder
                    String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
                    ((ActivityResultLauncher) this.third).launch(permissions);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
