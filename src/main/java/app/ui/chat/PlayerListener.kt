package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer

/**
 * Follows a video player: the frame's aspect ratio goes to [aspectRatio], whether it plays to
 * [playing]; a playback error is shown as a toast.
 */
class PlayerListener(
    private val context: Context,
    private val aspectRatio: MutableFloatState,
    private val playing: MutableState<*>,
    private val player: ExoPlayer,
) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        if (videoSize.height > 0) aspectRatio.floatValue = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (playing as MutableState<Boolean>).value = isPlaying
    }

    override fun onPlayerError(error: PlaybackException) {
        Toast.makeText(context, "Не удалось воспроизвести видео", Toast.LENGTH_SHORT).show()
    }
}
