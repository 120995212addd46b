/*
 * Turns a video-note URL into a local file for playback. A local file: URI or an existing absolute
 * path is returned after a non-empty check. Any other URL is fetched once into a cache folder and
 * reused afterwards. A download goes into a .tmp file, which takes the .mp4 name only once it is
 * complete and non-empty. Failures are raised with error(), which throws IllegalStateException
 * carrying a user-facing message.
 */
package app.ui.chat

import app.api.AvatarUrls
import session.SessionStore
import android.content.Context
import android.net.Uri
import app.chat.VideoNoteCache
import java.io.File
import okhttp3.Request

internal class VideoNoteLoader(
    private val context: Context,
    private val url: String,
) {
    suspend fun load(): File {
        // A null or blank resolved value falls back to the trimmed raw url. If both are blank, it
        // is an error.
        val resolved = AvatarUrls.resolve(url)?.trim().orEmpty().ifBlank { url.trim() }
        if (resolved.isBlank()) error("Пустой URL видеокружка")
        return when {
            resolved.startsWith("file://") || resolved.startsWith("file:") -> {
                val local = File(Uri.parse(resolved).path ?: resolved.removePrefix("file://").removePrefix("file:"))
                if (!local.exists() || local.length() <= 0L) error("Файл видеокружка недоступен")
                local
            }
            // A leading '//' marks a scheme-relative network URL, so it is excluded here. A path
            // that does not exist falls through to the download branch.
            resolved.startsWith("/") && !resolved.startsWith("//") && File(resolved).exists() -> {
                val local = File(resolved)
                if (local.length() <= 0L) error("Файл видеокружка пуст")
                local
            }
            else -> {
                val cacheFile = File(context.cacheDir, "video_note_play").apply { mkdirs() }
                // The name comes from the hex of String.hashCode, so the same URL always maps to
                // the same file. A hash of -1 gives ffffffff.mp4.
                val key = Integer.toHexString(resolved.hashCode())
                val target = File(cacheFile, "$key.mp4")
                // An existing non-empty cached file is returned without any network call.
                if (!target.exists() || target.length() <= 0L) {
                    val token = SessionStore.token?.trim().orEmpty()
                    val req = Request.Builder()
                        .url(resolved)
                        .get()
                        .apply {
                            if (token.isNotEmpty()) {
                                // Session headers go only to the app's own host; if the URL can't be parsed, they are not sent
                                val sameOrigin = try {
                                    val host = Uri.parse(resolved).host.orEmpty()
                                    val appHost = Uri.parse("https://chat.example").host.orEmpty()
                                    host.isNotBlank() && appHost.isNotBlank() && host.equals(appHost, ignoreCase = true)
                                } catch (e: Exception) {
                                    false
                                }
                                if (sameOrigin) {
                                    header("Authorization", "Bearer $token")
                                    header("X-Twinty-Session", token)
                                    header("X-Twinty-Client", "mobile")
                                }
                            }
                        }
                        .build()
                    // execute() blocks the calling thread. use closes the response even when the
                    // copy or a check throws.
                    VideoNoteCache.cacheLazy.value.newCall(req).execute().use { response ->
                        if (!response.isSuccessful) {
                            error(
                                when (response.code) {
                                    401, 403 -> "Нет доступа к видеокружку"
                                    404 -> "Видеокружок не найден"
                                    else -> "Ошибка загрузки (${response.code})"
                                }
                            )
                        }
                        val body = response.body ?: error("Пустой ответ сервера")
                        val tmp = File(cacheFile, "$key.tmp")
                        tmp.outputStream().use { out ->
                            body.source().inputStream().copyTo(out)
                        }
                        if (tmp.length() <= 0L) {
                            tmp.delete()
                            error("Пустой файл видеокружка")
                        }
                        // Renaming is tried first. When it fails, copying the temp file and then
                        // deleting it leaves the same result.
                        if (target.exists()) target.delete()
                        if (!tmp.renameTo(target)) {
                            tmp.copyTo(target)
                            tmp.delete()
                        }
                    }
                }
                target
            }
        }
    }
}
