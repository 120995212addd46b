/*
 * Releases a video-note recorder and then runs a callback, as a no-argument action. Every variant
 * value takes the same two steps.
 */
package app.ui.chat;

import androidx.compose.runtime.State;
import app.chat.VideoNoteRecorder;

public final class ResetAndInvokeAction implements kotlin.jvm.functions.Function0 {

    public final int variant;

    public final VideoNoteRecorder recorder;

    public final State callbackState;

    public ResetAndInvokeAction(VideoNoteRecorder recorder, State callbackState, int variant) {
        this.variant = variant;
        this.recorder = recorder;
        this.callbackState = callbackState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The recorder is released before the callback runs. The callback is read from the
                // State at call time, so the value current then is run, not the one current at
                // construction.
                this.recorder.release();
                ((kotlin.jvm.functions.Function0) this.callbackState.getValue()).invoke();
                break;
            default:
                this.recorder.release();
                ((kotlin.jvm.functions.Function0) this.callbackState.getValue()).invoke();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
