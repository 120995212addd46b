/*
 * Loads a link preview for url on the IO dispatcher. It does nothing if a preview is already
 * stored or loadingState is already true. A null result sets loadingState to true, so later calls
 * return early. Otherwise the preview is stored in errorState.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun UrlCheckJob(
    url: String,
    errorState: MutableState<LinkPreview?>,
    loadingState: MutableState<Boolean>
) {
    val name = ChatLinks.urlPattern
    if (errorState.value != null || loadingState.value) {
        return
    }
    @Suppress("UNCHECKED_CAST")
    val loaded = withContext(Dispatchers.IO, LinkPreviewLoader(url, null) as suspend CoroutineScope.() -> LinkPreview?)
    if (loaded == null) {
        val suffix = ChatLinks.urlPattern
        loadingState.value = true
    } else {
        val suffix2 = ChatLinks.urlPattern
        errorState.value = loaded
    }
}
