/*
 * Downloads a URL to a file via downloadFile and streams progress into a Compose float state. On
 * success it records the resulting Uri in SharedCache and savedUri and shows a toast; on failure
 * it reports the error on the main thread.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMedia(
    url: String, context: Context,
    fileName: String, mimeType: String,
    progress: MutableFloatState, savedUri: MutableState<Uri?>
) {
    val safeName = fileName.ifBlank { "file" }
    val safeMime = mimeType.ifBlank { "application/octet-stream" }
    val uri = runCatching {
        downloadFile(context, url, safeName, safeMime) { p -> progress.floatValue = p }
    }.getOrElse {
        withContext(Dispatchers.Main) { DownloadFailedCoroutine(context, it, null).invoke(this, null) }
        null
    }
    // Both outcomes set progress to -1f, so observers get the same end value after success or
    // failure.
    if (uri != null) {
        SharedCache.entries[url] = uri
        savedUri.value = uri
        progress.floatValue = -1f
        Toast.makeText(context, "Сохранено в Загрузки", Toast.LENGTH_SHORT).show()
    } else {
        progress.floatValue = -1f
    }
}
