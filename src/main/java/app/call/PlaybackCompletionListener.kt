/*
 * Acts as a MediaPlayer completion listener for two uses, chosen by kind. Kind 0 means target is a
 * CallManager; its finished player is released and cleared. Any other kind means target is a voice
 * message id. In that case playback is marked finished and the message after it in the pending
 * list is handed to DelayedVoiceReset.
 */
package app.call

import android.media.MediaPlayer
import app.chat.DelayedVoiceReset
import app.chat.VoicePlayer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PlaybackCompletionListener(
    private val target: Any,
    private val kind: Int,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        when (kind) {
            0 -> {
                try {
                    mp.release()
                } catch (_: Exception) {
                }
                val self = target as CallManager
                // Clears the field only if it still points to this player, so a newer player set
                // in the meantime is kept.
                if (self.mediaPlayer === mp) self.mediaPlayer = null
            }
            else -> {
                VoicePlayer.playJob?.cancel()
                // The position is set to the duration so progress shows as complete.
                VoicePlayer.playbackState.update { it.copy(playing = false, positionMs = it.durationMs) }
                val ctx = VoicePlayer.appContext ?: return
                val provider = VoicePlayer.pendingRequest.get() ?: return
                val items = provider()
                if (items.isEmpty()) return
                val messageId = target as String
                // The index is -1 when the message is missing. For example, with three items,
                // index 1 queues item 2, while index 2 (the last) queues nothing.
                val index = items.indexOfFirst { it.messageId == messageId }
                // Only continue when a following item exists.
                if (index in 0 until items.lastIndex) {
                    val next = items[index + 1]
                    VoicePlayer.scope.launch { DelayedVoiceReset(messageId, ctx, next).run() }
                }
            }
        }
    }
}
