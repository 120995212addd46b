/*
 * When a MediaPlayer finishes preparing, starts it only if this source is still the current
 * message, publishes speed, duration and position into the shared voice state, and then polls the
 * position every 100 ms until playback ends.
 */
package app.chat

import android.media.MediaPlayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PlaybackPreparedListener(
    private val sourceId: String,
    private val maxDurationSeconds: Int,
    private val volume: Float,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        // Another message took over playback while this one was preparing.
        if (currentMessageId != sourceId) {
            runCatching { player.release() }
            return
        }
        // Falls back to the maximum given in seconds when the player reports no positive duration;
        // for example, 30 gives 30000 ms.
        val duration = player.duration.takeIf { it > 0 } ?: maxDurationSeconds * 1000
        voiceState.update { it.copy(speed = volume) }
        applySpeed(volume)
        player.start()
        voiceState.update {
            it.copy(
                sourceId = sourceId,
                speed = volume,
                isPlaying = true,
                durationMs = duration,
                positionMs = 0,
            )
        }
        // The previous polling job is cancelled first, so only one position loop runs at a time.
        playJob?.cancel()
        playJob = scope.launch {
            while (isActive) {
                // Reads the shared mediaPlayer rather than the prepared instance, and stops once
                // that player is cleared or no longer playing.
                val activePlayer = mediaPlayer ?: break
                if (!activePlayer.isPlaying) break
                val position = runCatching { activePlayer.currentPosition }.getOrDefault(0)
                voiceState.update { it.copy(positionMs = position.coerceAtLeast(0)) }
                delay(100L)
            }
        }
    }
}
