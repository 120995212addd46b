package app.call;

import android.media.AudioManager;

public final class EnableCallAudioJob extends I2.j implements P2.e_2 {
    public final CallManager callManager;

    public EnableCallAudioJob(CallManager callManager, G2.d_2 completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new EnableCallAudioJob(this.callManager, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EnableCallAudioJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        CallManager callManager = this.callManager;
        AudioManager audioManager = callManager.audioManager;
        // These are saved before anything changes so SetAudioModeJob can restore them.
        callManager.savedAudioMode = audioManager.getMode();
        callManager.savedSpeakerOn = audioManager.isSpeakerphoneOn();
        // Mode 3 is AudioManager.MODE_IN_COMMUNICATION. The speaker is forced off when the call
        // audio starts.
        audioManager.setMode(3);
        audioManager.setSpeakerphoneOn(false);
        // The UI state is updated only after the audio settings are applied.
        callManager.updateState(CallUiState.copy((CallUiState) callManager.uiState.getValue(), null, null, null, false, false, null, null, 111));
        return C2.B_2.a;
    }
}
