/*
 * Click action that starts a voice recording when audio permission is held and asks for it when
 * not. A tap does nothing while permissionRequested is true or while the shared isRecording or
 * isStarting state is true. On a granted tap it closes the emoji panel, focus and keyboard, starts
 * the recorder, and only then resets the recording states shared with the screen; a failed start
 * shows a toast and leaves those states as they were.
 */
package app.ui.chat;

public final class StartRecordingAction implements kotlin.jvm.functions.Function0 {
    public final boolean permissionRequested;
    public final android.content.Context context;
    public final androidx.activity.result.ActivityResultLauncher permissionLauncher;
    public final androidx.compose.ui.focus.FocusManager focusManager;
    public final androidx.compose.ui.platform.SoftwareKeyboardController keyboardController;
    public final app.chat.VoiceRecorder recorder;
    public final androidx.compose.ui.hapticfeedback.HapticFeedback haptics;
    public final androidx.compose.runtime.MutableState isRecording;
    public final androidx.compose.runtime.MutableState isStarting;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;
    public final androidx.compose.runtime.MutableState textState;
    public final androidx.compose.runtime.MutableState emojiState;
    public final androidx.compose.runtime.MutableState isLocked;
    public final androidx.compose.runtime.MutableState isCanceled;
    public final androidx.compose.runtime.MutableState showPreview;
    public final androidx.compose.runtime.MutableState isProcessing;
    public final androidx.compose.runtime.MutableFloatState progress;
    public final androidx.compose.runtime.MutableState elapsedMillis;
    public final androidx.compose.runtime.MutableState waveform;

    public StartRecordingAction(boolean permissionRequested, android.content.Context context, androidx.activity.result.ActivityResultLauncher permissionLauncher, androidx.compose.ui.focus.FocusManager focusManager, androidx.compose.ui.platform.SoftwareKeyboardController keyboardController, app.chat.VoiceRecorder recorder, androidx.compose.ui.hapticfeedback.HapticFeedback haptics, androidx.compose.runtime.MutableState isRecording, androidx.compose.runtime.MutableState isStarting, androidx.compose.ui.focus.FocusRequester focusRequester, androidx.compose.runtime.MutableState textState, androidx.compose.runtime.MutableState emojiState, androidx.compose.runtime.MutableState isLocked, androidx.compose.runtime.MutableState isCanceled, androidx.compose.runtime.MutableState showPreview, androidx.compose.runtime.MutableState isProcessing, androidx.compose.runtime.MutableFloatState progress, androidx.compose.runtime.MutableState elapsedMillis, androidx.compose.runtime.MutableState waveform) {
        this.permissionRequested = permissionRequested;
        this.context = context;
        this.permissionLauncher = permissionLauncher;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.recorder = recorder;
        this.haptics = haptics;
        this.isRecording = isRecording;
        this.isStarting = isStarting;
        this.focusRequester = focusRequester;
        this.textState = textState;
        this.emojiState = emojiState;
        this.isLocked = isLocked;
        this.isCanceled = isCanceled;
        this.showPreview = showPreview;
        this.isProcessing = isProcessing;
        this.progress = progress;
        this.elapsedMillis = elapsedMillis;
        this.waveform = waveform;
    }

    @Override
    public final Object invoke() {
        app.chat.VoiceRecorder recorder = this.recorder;
        androidx.compose.ui.hapticfeedback.HapticFeedback haptics = this.haptics;
        androidx.compose.runtime.MutableState isLocked = this.isLocked;
        androidx.compose.runtime.MutableState isCanceled = this.isCanceled;
        androidx.compose.runtime.MutableState showPreview = this.showPreview;
        androidx.compose.runtime.MutableState isProcessing = this.isProcessing;
        androidx.compose.runtime.MutableFloatState progress = this.progress;
        androidx.compose.runtime.MutableState elapsedMillis = this.elapsedMillis;
        androidx.compose.runtime.MutableState waveform = this.waveform;
        // All three guards must pass; because isStarting is set true only after a successful
        // start, a tap after a failed start passes this check again.
        if (!this.permissionRequested && !((Boolean) this.isRecording.getValue()).booleanValue() && !((Boolean) this.isStarting.getValue()).booleanValue()) {
            android.content.Context context = this.context;
            // A result of 0 is Android's granted value; any other result goes to the permission
            // request below.
            if (permissions.PermissionChecker.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                // The input UI is cleared before the recorder is touched, so the panel, focus and
                // keyboard close even if start then fails.
                IconButtonComposable.setEmojiPanelVisible(this.focusRequester, this.keyboardController, this.textState, this.emojiState, false);
                this.focusManager.clearFocus(true);
                androidx.compose.ui.platform.SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
                // The keyboard controller may be null, in which case only the focus is cleared.
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                try {
                    // The recorder is started first, so if start throws, none of the state writes
                    // below happen.
                    recorder.start();
                    // Every per-recording value is reset: flags off, progress 0, elapsed 0L as a
                    // boxed Long and an empty waveform list, so a new recording does not show
                    // values left from the last one.
                    this.isStarting.setValue(Boolean.TRUE);
                    isLocked.setValue(Boolean.FALSE);
                    isCanceled.setValue(Boolean.FALSE);
                    showPreview.setValue(Boolean.FALSE);
                    isProcessing.setValue(Boolean.FALSE);
                    progress.setFloatValue(0.0f);
                    elapsedMillis.setValue(0L);
                    waveform.setValue(kotlin.collections.EmptyList.INSTANCE);
                    androidx.compose.ui.hapticfeedback.HapticFeedbackType.Companion this_$iv = androidx.compose.ui.hapticfeedback.HapticFeedbackType.Companion;
                    // The long-press haptic fires only after a successful start.
                    haptics.performHapticFeedback_CdsT49E(this_$iv.getLongPress_5zf0vsI());
                } catch (Exception $new$catch$iv) {
                    String string = $new$catch$iv.getMessage();
                    // The exception message is shown when there is one, else a fixed fallback
                    // text; duration 0 is Toast.LENGTH_SHORT.
                    android.widget.Toast.makeText(context, string != null ? string : "Не удалось начать запись", 0).show();
                }
            } else {
                // Without permission the launcher is asked for RECORD_AUDIO and this call ends;
                // the recorder is not started here.
                this.permissionLauncher.launch("android.permission.RECORD_AUDIO");
            }
        }
        return app.core.UnitValue.INSTANCE;
    }
}
