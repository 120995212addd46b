/*
 * One voice message to queue: its id, source URL and length in seconds.
 */
package app.chat

internal data class VoiceQueueItem(
    val messageId: String,
    val url: String,
    val durationSec: Int,
)
