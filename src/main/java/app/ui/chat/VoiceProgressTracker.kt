/*
 * Builds a coroutine body that polls an ExoPlayer every 40ms. It writes the playback fraction,
 * kept in 0..1, into progressState. The body checks playingState only at the top of each loop.
 */
package app.ui.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Пока playingState == true, каждые 40мс обновляет progressState на основе
 * текущей позиции плеера. Если длительность неизвестна, берётся
 * timeoutSeconds.
 */
internal fun VoiceProgressTracker(
    player: ExoPlayer,
    timeoutSeconds: Int,
    playingState: MutableState<Boolean>,
    progressState: MutableFloatState
): suspend CoroutineScope.() -> Unit = {
    while (playingState.value) {
        val duration = player.duration
        // ExoPlayer reports an unknown duration as a negative value, which selects the fallback.
        // For example, timeoutSeconds = 30 gives total 30000ms, and a position of 15000ms gives
        // 0.5.
        val total = if (duration > 0) duration else (timeoutSeconds * 1000L)
        val progress =
            if (total > 0L) (player.currentPosition.toFloat() / total.toFloat()).coerceIn(0f, 1f) else 0f
        progressState.floatValue = progress
        delay(40)
    }
}
