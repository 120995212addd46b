/*
 * Restores the audio mode and speakerphone state that EnableCallAudioJob saved on the CallManager,
 * undoing the in-call audio setup. It reads savedAudioMode and savedSpeakerphone as they stand, so
 * it relies on the enable job having stored them first.
 */
package app.call;

import android.media.AudioManager;

public final class SetAudioModeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CallManager callManager;

    public SetAudioModeJob(CallManager callManager, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callManager = callManager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SetAudioModeJob(this.callManager, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetAudioModeJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AudioManager audioManager = this.callManager.audioManager;
        // Unlike the enable job, nothing here updates the call UI state; only the device audio
        // settings change.
        audioManager.setMode(this.callManager.savedAudioMode);
        audioManager.setSpeakerphoneOn(this.callManager.savedSpeakerphone);
        return kotlin.Unit.INSTANCE;
    }
}
