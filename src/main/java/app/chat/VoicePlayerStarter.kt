/*
 * Fetches the voice file for a message. If that message is still the current one, it creates a
 * MediaPlayer, publishes it as VoicePlayer.player and prepares it asynchronously. Start position
 * and speed are handed to the prepared listener, and completion and errors go to listeners keyed
 * by the message id.
 */
package app.chat

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import app.call.PlaybackCompletionListener

class VoicePlayerStarter(
    private val messageId: String,
    private val context: Context,
    private val startPositionMs: Int,
    private val speed: Float,
    private val url: String
) {
    suspend fun start() {
        val playablePath = runCatching {
            VoiceFileLoader(context, url).load()
        }.getOrNull()?.takeIf { it.isNotBlank() }
        // A failed or blank load stops playback only if this message is still current.
        if (playablePath == null) {
            if (VoicePlayer.currentMessageId == messageId) VoicePlayer.stop()
            return
        }
        // The load may take time; if the current message changed meanwhile, nothing is started.
        if (VoicePlayer.currentMessageId != messageId) return
        val startAt = startPositionMs
        val playSpeed = speed
        val mp = MediaPlayer()
        VoicePlayer.player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            if (playablePath.startsWith("content://")) {
                mp.setDataSource(context, Uri.parse(playablePath))
            } else {
                mp.setDataSource(playablePath)
            }
            mp.setOnPreparedListener(PlaybackPreparedListener(messageId, startAt, playSpeed))
            mp.setOnCompletionListener(
                PlaybackCompletionListener(
                    messageId
                )
            )
            mp.setOnErrorListener(PlaybackErrorListener(messageId))
            mp.prepareAsync()
        } catch (e: Exception) {
            VoicePlayer.stop()
        }
    }

}
