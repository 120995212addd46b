/*
 * Loads a video note into an ExoPlayer and mirrors progress in Compose state. prepare resets the
 * flags, stops and clears the player, fetches the file on the IO dispatcher and hands the player a
 * file URI. loading becomes true only after preparation starts without an exception. Any failure
 * sets the error flags and passes the exception to ProfileCache.showErrorIfOnline.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VideoPreparer(
    private val player: ExoPlayer,
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val buffering: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
    private val progress: MutableFloatState,
    private val videoUrl: String,
    private val hasError: MutableState<Boolean>,
) {

    suspend fun prepare() {
        // The reset runs first, so a retry always starts in buffering with progress at zero,
        // whatever the last attempt left.
        loading.value = false
        buffering.value = true
        failed.value = false
        progress.floatValue = 0f
        // Stopping and clearing first keeps the previous item from playing while the new file is
        // fetched.
        player.stop()
        player.clearMediaItems()
        try {
            val file = withContext(Dispatchers.IO) { VideoNoteLoader(context, videoUrl).invoke() }
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            player.prepare()
            loading.value = true
            buffering.value = false
        } catch (e: Exception) {
            buffering.value = false
            loading.value = false
            failed.value = true
            // On failure, loading and buffering end up false and the error flags are set.
            hasError.value = true
            ProfileCache.showErrorIfOnline(
                context,
                e,
                "Не удалось открыть видеокружок",
            )
        }
    }
}
