/*
 * Downloads an APK into an updates folder under the app cache. It writes to a .part file and moves
 * it to the final name only after the whole body is read and passes a size check. download reports
 * failures as UpdateError instead of throwing, except that coroutine cancellation is rethrown. It
 * shares ApkInstaller's cancel flag and HTTP client, and sends progress to ringProgress on the
 * main thread.
 */
package app.update

import android.content.Context
import okhttp3.Request
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Скачивание APK во временную папку с отчётом о прогрессе. */
class UpdateDownloader(
    private val url: String,
    private val context: Context,
    private val ringProgress: (DownloadProgress) -> Unit,
) {
    /**
     * Resets the shared cancel flag first, so a cancel left over from an earlier download does not
     * stop this one.
     */
    suspend fun download(scope: CoroutineScope): UpdateResult {
        ApkInstaller.cancelled.set(false)
        val downloadUrl = url.trim()
        if (downloadUrl.isEmpty()) {
            return UpdateError("Нет ссылки на обновление")
        }

        val cacheDir = context.cacheDir
        val updateDir = File(cacheDir, "updates").apply { mkdirs() }
        val target = File(updateDir, "twin-update.apk")
        // The old APK and any leftover partial file are removed, so bytes from a previous run
        // never mix into this download.
        if (target.exists()) target.delete()
        val tempFile = File(target.parentFile, "twin-update.apk.part")
        if (tempFile.exists()) tempFile.delete()

        val request =
            Request.Builder().apply {
                url(downloadUrl)
                get()
                header("User-Agent", "TwinAndroid/2.0.0 (FlicktyAndroid; Mobile; update)")
                header("X-Twinty-App", "twin")
                header("X-Twinty-Client", "mobile")
                header("Accept", "application/vnd.android.package-archive,*/*")
            }.build()

        return try {
            // The returns inside use leave download directly, and use closes the response on every
            // path.
            ApkInstaller.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return UpdateError("Ошибка загрузки (${response.code})")
                }
                val body = response.body ?: return UpdateError("Пустой ответ сервера")
                // contentLength is -1 when the length is unknown; the fraction then stays 0 and
                // the reported total becomes 0.
                val totalBytes = body.contentLength().coerceAtLeast(-1L)
                var readTotal = 0L
                val buf = ByteArray(64 * 1024)
                var lastUi = 0L

                body.source().inputStream().use { stream ->
                    FileOutputStream(tempFile).use { out ->
                        while (true) {
                            scope.coroutineContext.ensureActive()
                            // Checked before each 64 KB read, so a cancel takes effect within one
                            // chunk and leaves no partial file.
                            if (ApkInstaller.cancelled.get()) {
                                tempFile.delete()
                                return UpdateError("Загрузка отменена")
                            }
                            val n = stream.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            readTotal += n
                            val now = System.currentTimeMillis()
                            // Прогресс обновляется не чаще раза в 80 мс, но последний шаг всегда.
                            if (now - lastUi < 80 && readTotal != totalBytes) continue
                            lastUi = now
                            // Example: 3 MB read of a 12 MB body gives 0.25; coerceIn keeps the
                            // value at 1 if more bytes arrive than announced.
                            val progress =
                                if (totalBytes > 0L) {
                                    (readTotal.toFloat() / totalBytes.toFloat()).coerceIn(0f, 1f)
                                } else {
                                    0f
                                }
                            val downloadProgress = DownloadProgress(readTotal, totalBytes.coerceAtLeast(0L), progress)
                            withContext(Dispatchers.Main.immediate) {
                                ringProgress(downloadProgress)
                            }
                        }
                        out.flush()
                    }
                }

                // Bodies under 1 KB are rejected, the same minimum that installApk applies.
                if (readTotal < 1024L) {
                    tempFile.delete()
                    return UpdateError("Файл слишком маленький — проверьте APK на сервере")
                }
                // If renaming fails, the bytes are copied to the target and the part file is
                // removed.
                if (!tempFile.renameTo(target)) {
                    tempFile.copyTo(target)
                    tempFile.delete()
                }
                UpdateReady(target)
            }
        } catch (e: IOException) {
            tempFile.delete()
            UpdateError(e.message?.takeUnless { it.isBlank() } ?: "Нет сети")
        } catch (e: Exception) {
            tempFile.delete()
            // CancellationException is not an IOException, so it lands here; the partial file is
            // deleted, then the exception is rethrown so the coroutine still ends as cancelled.
            if (e is CancellationException) throw e
            UpdateError(e.message?.takeUnless { it.isBlank() } ?: "Не удалось скачать")
        }
    }
}
