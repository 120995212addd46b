/*
 * Reads image bytes and a file name from a Uri on the IO dispatcher, puts them with the Uri into
 * UI state, then uploads through SaveImageCoroutine while loadingState is true. A non-null
 * response description goes to errorState and replaces the cached avatar URL, and onFinished runs
 * only after an upload that did not throw.
 */
package app.ui.profile

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun photoUploadCoroutine(
    context: android.content.Context,
    uri: Uri,
    index: Int,
    onFinished: () -> Unit,
    imageBytesState: MutableState<ByteArray?>,
    fileNameState: MutableState<String?>,
    uriState: MutableState<Uri?>,
    loadingState: MutableState<Boolean>,
    repository: ApiClient,
    errorState: MutableState<String?>
) {
    val loaded = withContext<Pair<ByteArray, String>?>(Dispatchers.IO) { app.ui.profile.UriImageLoader(context, uri).load() }
    if (loaded == null) {
        android.widget.Toast.makeText(context, "Не удалось выбрать фото", android.widget.Toast.LENGTH_SHORT).show()
        // A failed load returns before loadingState is set.
        return
    }
    imageBytesState.value = loaded.first
    fileNameState.value = loaded.second
    uriState.value = uri
    loadingState.value = true
    try {
        val apiResponse = withContext<ApiClient.ApiResponse<String>>(Dispatchers.IO) { app.ui.profile.SaveImageCoroutine(repository, index, loaded, null).run() }
        if (apiResponse.description != null) {
            errorState.value = apiResponse.description
        }
        // These are cleared only after a completed upload, so a thrown error leaves them set.
        imageBytesState.value = null
        uriState.value = null
        // Keep the cached chat details in sync with the uploaded photo
        val details = app.chat.ChatDetailsCache.getDetails(index)
        if (details != null) app.chat.ChatDetailsCache.putDetails(details.copy(avatarUrl = apiResponse.description ?: details.avatarUrl))
        onFinished()
    } catch (e: java.lang.Exception) {
        app.chat.ProfileCache.showErrorIfOnline(context, e, "Не удалось обновить фото")
    } finally {
        // Clears the flag after success and failure alike.
        loadingState.value = false
    }
}
