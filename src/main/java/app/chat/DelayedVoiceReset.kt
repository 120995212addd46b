/*
 * After a 180 ms pause, starts the queued next voice message at the kept speed, unless playback
 * resumed or another message took over.
 */
package app.chat

import android.content.Context
import kotlinx.coroutines.delay

internal class DelayedVoiceReset(
    private val messageId: String,
    private val context: Context,
    private val next: VoiceQueueItem
) {
    suspend fun run() {
        delay(180)
        val state = VoicePlayer.flow.value
        if (state.playing) return
        if (state.messageId != null && state.messageId != messageId) return
        VoicePlayer.play(context, next.messageId, next.url, next.durationSec, keepSpeed = true)
    }

}
