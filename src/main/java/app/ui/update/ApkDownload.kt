/*
 * Downloads an update file on the IO dispatcher and writes the outcome into Compose state holders
 * that the caller owns. While the download runs, each progress report goes into the shared
 * progress state. When it ends, loading is cleared, and then either the file or an error message
 * is published.
 */
package app.ui.update

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.update.ApkInstaller
import app.update.UpdateDownloader
import app.update.UpdateError
import app.update.UpdateReady
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class ApkDownload(
    private val context: Context,
    private val url: String,
    private val progress: MutableFloatState,
    private val loading: MutableState<Boolean>,
    private val file: MutableState<File?>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun run() {
        ApkInstaller.httpClient
        val result = withContext(Dispatchers.IO) {
            // The downloader receives the IO coroutine scope as its argument, and its callback
            // copies each report's progress field into the progress state.
            UpdateDownloader(url, context) { progress.floatValue = it.progress }.download(this)
        }
        // Loading is cleared for every outcome, success or failure, before any result state is
        // written.
        loading.value = false
        when (result) {
            is UpdateReady -> {
                file.value = result.file
                // Forces the progress to full, even if the last report was below 1.
                progress.floatValue = 1f
            }
            is UpdateError -> errorMessage.value = result.message
            else -> errorMessage.value = "Не удалось скачать"
        }
    }
}
