/*
 * While the scope is active, polls VoicePlayer's player every 40 ms and copies its playing flag,
 * position and duration into playbackState.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

object PlaybackProgressPoller {
    suspend fun CoroutineScope.poll() {
        while (isActive) {
            val mp = VoicePlayer.player
            if (mp != null) {
                val position = runCatching { mp.currentPosition }.getOrDefault(0)
                // A duration that throws or is not positive falls back to the stored durationMs,
                // so the shown length does not drop to zero.
                val duration = runCatching { mp.duration }.getOrDefault(0).takeIf { it > 0 }
                    ?: VoicePlayer.playbackState.value.durationMs
                VoicePlayer.playbackState.update {
                    it.copy(
                        isPlaying = mp.isPlaying,
                        positionMs = position,
                        durationMs = duration
                    )
                }
            }
            delay(40)
        }
    }

}
