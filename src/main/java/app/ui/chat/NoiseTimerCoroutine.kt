/*
 * Drives a progress value from the frame clock. Each frame adds the elapsed nanoseconds divided by
 * 40 000 000, which is 25 per second, and the sum wraps at 1024.
 */
package app.ui.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameNanos

suspend fun NoiseTimerCoroutine(progress: MutableFloatState) {
    val lastFrameTime = object {
        var startNanos: Long? = null
    }
    // Advances the progress on every frame; never returns
    while (true) {
        withFrameNanos { frameTimeNanos ->
            val last = lastFrameTime.startNanos
            // The first frame only records its timestamp, so no jump is added.
            if (last != null) {
                progress.floatValue = (progress.floatValue + (frameTimeNanos - last) / 40_000_000f) % 1024f
            }
            lastFrameTime.startNanos = frameTimeNanos
        }
    }
}
