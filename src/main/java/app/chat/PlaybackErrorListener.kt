/*
 * On a MediaPlayer error, stops shared voice playback only while this source still owns it, then
 * reports the error as handled.
 */
package app.chat

import android.media.MediaPlayer

internal class PlaybackErrorListener(
    private val sourceId: String,
) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        if (VoicePlayer.currentMessageId == sourceId) VoicePlayer.stop()
        return true
    }
}
