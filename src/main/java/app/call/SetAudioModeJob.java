package app.call;

import android.media.AudioManager;

/**
 * Puts back the audio mode and speakerphone state saved by EnableCallAudioJob. Run earlier, it
 * applies whatever those fields hold.
 */
public final class SetAudioModeJob extends I2.j implements P2.e_2 {
    public final CallManager callManager;

    public SetAudioModeJob(CallManager callManager, G2.d_2 completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SetAudioModeJob(this.callManager, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetAudioModeJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        AudioManager audioManager = this.callManager.audioManager;
        audioManager.setMode(this.callManager.savedAudioMode);
        audioManager.setSpeakerphoneOn(this.callManager.savedSpeakerOn);
        return C2.B_2.a;
    }
}
