/*
 * Counts elapsed time in 50 ms steps while the polling flag stays set, and stops the recorder once
 * the total reaches 60 s.
 */
package app.ui.chat

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.chat.VideoNoteRecorder
import kotlinx.coroutines.delay

class SearchTimeoutPoller(
    private val sessionManager: VideoNoteRecorder,
    private val isPolling: MutableState<Boolean>,
    private val elapsedMs: MutableLongState
) {
    suspend fun run() {
        if (!isPolling.value) return
        if (!isPolling.value) return
        delay(50L)
        // Advance in 50 ms steps and stop once the 60 s limit is reached
        while (true) {
            elapsedMs.longValue =
                (elapsedMs.longValue + 50).coerceAtMost(60_000L)
            if (elapsedMs.longValue >= 60_000L) {
                sessionManager.stop(); break
            }
            if (!isPolling.value) break
            delay(50L)
        }
    }
}
