/*
 * Switches the device audio into call mode. It first records the current audio mode and
 * speakerphone setting on the CallManager, then sets mode 3 (MODE_IN_COMMUNICATION) with the
 * speakerphone off, and finally republishes the call UI state. SetAudioModeJob restores the values
 * saved here, so this job has to run before it.
 */
package app.call;

import android.media.AudioManager;

public final class EnableCallAudioJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CallManager callManager;

    public EnableCallAudioJob(CallManager callManager, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new EnableCallAudioJob(this.callManager, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EnableCallAudioJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CallManager callManager = this.callManager;
        AudioManager audioManager = callManager.audioManager;
        // Both values must be saved before they are overwritten below; otherwise the later restore
        // would put back whatever these fields held before.
        callManager.savedAudioMode = audioManager.getMode();
        callManager.savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(3);
        audioManager.setSpeakerphoneOn(false);
        CallUiState state = callManager.getState().getValue();
        // The state is rebuilt as a copy that keeps the phase, call id, peer, muted flag, error
        // and start time, and puts false in the slot between muted and error.
        callManager.updateState(state.copy(state.getPhase(), state.getCallId(), state.getPeer(), state.getMuted(), false, state.getError(), state.getStartedAtMs()));
        return kotlin.Unit.INSTANCE;
    }
}
