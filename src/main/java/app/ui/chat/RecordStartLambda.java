/*
 * No-argument action for the voice button that sends a voice message or stops a recording,
 * depending on which constructor built it. Both constructors take the same recorder, context,
 * message, callbacks and Compose states, just in a different order, and store them in the same
 * fields. The states are shared with the calling screen, so the enabled, sending and recording
 * values read in invoke are whatever the screen holds at the moment of the click.
 */
package app.ui.chat;

public final class RecordStartLambda implements kotlin.jvm.functions.Function0 {
    // Selects which action invoke() performs; set by the constructor used.
    public final int mode;
    public final androidx.compose.runtime.MutableState enabled;
    public final androidx.compose.runtime.MutableState sending;
    public final androidx.compose.runtime.MutableState recording;
    public final app.chat.VoiceRecorder recorder;
    public final androidx.compose.runtime.MutableState hasError;
    public final androidx.compose.runtime.MutableState showDialog;
    public final androidx.compose.runtime.MutableFloatState progress;
    public final androidx.compose.runtime.MutableState isPaused;
    public final androidx.compose.runtime.MutableState isCancelled;
    public final android.content.Context context;
    public final app.chat.ChatMessage chatItem;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function4 onError;

    public RecordStartLambda(androidx.compose.runtime.MutableState enabled, androidx.compose.runtime.MutableState sending, androidx.compose.runtime.MutableState recording, app.chat.VoiceRecorder recorder, androidx.compose.runtime.MutableState hasError, androidx.compose.runtime.MutableState showDialog, androidx.compose.runtime.MutableFloatState progress, androidx.compose.runtime.MutableState isPaused, androidx.compose.runtime.MutableState isCancelled, android.content.Context context, app.chat.ChatMessage chatItem, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function4 onError) {
        // Constructor that takes the states first; it selects the guarded path in invoke.
        this.mode = 1;
        this.enabled = enabled;
        this.sending = sending;
        this.recording = recording;
        this.recorder = recorder;
        this.hasError = hasError;
        this.showDialog = showDialog;
        this.progress = progress;
        this.isPaused = isPaused;
        this.isCancelled = isCancelled;
        this.context = context;
        this.chatItem = chatItem;
        this.content = content;
        this.onError = onError;
    }

    public RecordStartLambda(app.chat.VoiceRecorder recorder, android.content.Context context, app.chat.ChatMessage chatItem, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function4 onError, androidx.compose.runtime.MutableState enabled, androidx.compose.runtime.MutableState sending, androidx.compose.runtime.MutableState recording, androidx.compose.runtime.MutableState hasError, androidx.compose.runtime.MutableState showDialog, androidx.compose.runtime.MutableFloatState progress, androidx.compose.runtime.MutableState isPaused, androidx.compose.runtime.MutableState isCancelled) {
        // Constructor that takes the recorder, context, message and callbacks first; it selects
        // the unconditional send path.
        this.mode = 0;
        this.recorder = recorder;
        this.context = context;
        this.chatItem = chatItem;
        this.content = content;
        this.onError = onError;
        this.enabled = enabled;
        this.sending = sending;
        this.recording = recording;
        this.hasError = hasError;
        this.showDialog = showDialog;
        this.progress = progress;
        this.isPaused = isPaused;
        this.isCancelled = isCancelled;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 calls sendVoiceMessage without checking enabled, sending or recording.
                IconButtonComposable.sendVoiceMessage(this.enabled, this.sending, this.recording, this.recorder, this.hasError, this.showDialog, this.progress, this.isPaused, this.isCancelled, this.context, this.chatItem, this.content, this.onError);
                return app.core.UnitValue.INSTANCE;
            default:
                // Any mode other than 0 ends up here. Nothing happens unless enabled is true and
                // sending is false, and both states must hold a non-null Boolean or the unboxing
                // throws. E.g. enabled true, sending false and recording true stops the recording,
                // while recording false sends instead.
                if (((Boolean) this.enabled.getValue()).booleanValue() && !((Boolean) this.sending.getValue()).booleanValue()) {
                    if (((Boolean) this.recording.getValue()).booleanValue()) {
                        IconButtonComposable.stopVoiceRecording(this.recorder, this.enabled, this.sending, this.hasError, this.recording, this.showDialog, this.progress, this.isPaused, this.isCancelled);
                    } else {
                        IconButtonComposable.sendVoiceMessage(this.enabled, this.sending, this.hasError, this.recorder, this.recording, this.showDialog, this.progress, this.isPaused, this.isCancelled, this.context, this.chatItem, this.content, this.onError);
                    }
                }
                // Every path returns the Unit value, whether or not an action ran.
                return app.core.UnitValue.INSTANCE;
        }
    }
}
