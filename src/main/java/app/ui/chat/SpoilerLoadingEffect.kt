/*
 * Runs one step on a sticker pack in a coroutine. If the pack is installed, SetStatusTask runs on
 * the default dispatcher and resultState then gets media.markUninstalled(). Otherwise resultState
 * gets FetchTask's result. loadingState stays true for the whole call and is reset in finally.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.StickerPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class SpoilerLoadingEffect(
    val media: StickerPack,
    val onFinished: () -> Unit,
    val loadingState: MutableState<Boolean>,
    val repository: ApiClient,
    val resultState: MutableState<StickerPack?>
) {
    suspend fun load() {
        loadingState.value = true
        try {
            if (media.installed) {
                withContext(Dispatchers.Default) {
                    SetStatusTask(repository, media)
                }
                resultState.value = media.markUninstalled()
            } else {
                resultState.value = withContext(Dispatchers.Default) {
                    FetchTask(repository, media)
                }
            }
            // onFinished runs only after resultState has been set; an exception skips both the
            // assignment and this callback.
            onFinished()
        } catch (e: Exception) {
            // failures are dropped; only the loading flag is reset
        } finally {
            loadingState.value = false
        }
    }
}
