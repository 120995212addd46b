/*
 * A Compose disposal callback whose behaviour depends on classId. With 0, dispose does nothing.
 * With any other value, it tears down the shared voice player: it clears the pending request,
 * cancels and drops the download and play jobs, stops and releases the media player, and resets
 * the published playback state to a new default.
 */
package app.session;

import android.media.MediaPlayer;

import androidx.compose.runtime.DisposableEffectResult;

import app.chat.VoicePlayState;
import app.chat.VoicePlayer;

public final class MediaPlaybackDisposable implements DisposableEffectResult {
    public final int classId;

    @Override
    public final void dispose() {
        // Only the value 0 is a no-op. Every other classId runs the full teardown.
        switch (this.classId) {
            case 0:
                return;

            default:
                // Stops voice playback and resets the shared player state.
                VoicePlayer.pendingRequest.set(null);
                // Each job is cancelled and then set to null, so a later start sees no leftover
                // job.
                kotlinx.coroutines.Job job = VoicePlayer.downloadJob;
                if (job != null) {
                    job.cancel(null);
                }
                VoicePlayer.downloadJob = null;
                kotlinx.coroutines.Job job2 = VoicePlayer.playJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                VoicePlayer.playJob = null;
                // stop and release each have their own try. A stop that throws (MediaPlayer throws
                // IllegalStateException in some states) therefore does not skip release.
                try {
                    MediaPlayer mediaPlayer = VoicePlayer.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                } catch (Throwable th) {
                    // The throwable is wrapped and not rethrown, so the teardown continues.
                    kotlin.ResultKt.createFailure(th);
                }
                try {
                    MediaPlayer mediaPlayer2 = VoicePlayer.player;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.release();
                    }
                } catch (Throwable th2) {
                    kotlin.ResultKt.createFailure(th2);
                }
                // The player reference is cleared only after release, so the same instance is
                // never released twice through this path.
                VoicePlayer.player = null;
                VoicePlayer.currentMessageId = null;
                // Publishing a new default state tells observers that nothing is playing.
                VoicePlayer.playbackState.setValue(new VoicePlayState());
                return;
        }
    }

    public MediaPlaybackDisposable(int i) {
        this.classId = i;
    }

    private final void reset() {
    }
}
