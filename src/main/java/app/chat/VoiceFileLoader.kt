/*
 * Resolves a voice source to a local file path on the IO dispatcher. File URLs and existing
 * absolute paths are used directly. Anything else is downloaded once into a cache directory and
 * reused. Downloads use VoicePlayer.downloadCache's client and are written to a temporary file
 * first, then moved into place, so a partial download never appears as a cached .m4a.
 */
package app.chat

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File

class VoiceFileLoader(
    private val context: Context,
    private val source: String
) {
    suspend fun load(): String = withContext(Dispatchers.IO) {
        val raw = source.trim()
        if (raw.startsWith("file://")) {
            val file = File(Uri.parse(raw).path ?: raw.removePrefix("file://"))
            if (!file.exists() || file.length() <= 0L) throw IllegalStateException("local voice missing")
            return@withContext file.absolutePath
        }
        if (raw.startsWith("/") && File(raw).exists()) return@withContext raw

        val cacheDir = File(context.cacheDir, "voice_play").apply { mkdirs() }
        // The key is the hex of the source string's hash read as unsigned; for example, a hashCode
        // of -1 gives ffffffff. Two sources with equal hashes share a file.
        val cacheKey = raw.hashCode().toUInt().toString(16)
        val local = File(cacheDir, "$cacheKey.m4a")
        if (local.exists() && local.length() > 0L) return@withContext local.absolutePath

        val token = SessionStore.token?.trim().orEmpty()
        val request = Request.Builder().url(raw).apply {
            get()
            if (token.isNotEmpty()) {
                // Session headers are only sent to the app's own host
                val sameHost = try {
                    val host = Uri.parse(raw).host ?: ""
                    val apiHost = Uri.parse("https://messenger.example").host ?: ""
                    host.isNotBlank() && apiHost.isNotBlank() && host.equals(apiHost, ignoreCase = true)
                } catch (e: Exception) {
                    // If URI parsing throws, a source that contains file.php is treated as
                    // same-host.
                    raw.contains("file.php", ignoreCase = true)
                }
                if (sameHost) {
                    header("Authorization", "Bearer $token")
                    header("X-Twinty-Session", token)
                    header("X-Twinty-Client", "mobile")
                }
            }
        }.build()

        VoicePlayer.downloadCache.value.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("voice http ${response.code}")
            val body = response.body ?: throw IllegalStateException("empty voice body")
            val tmp = File(cacheDir, "$cacheKey.tmp")
            tmp.outputStream().use { output -> body.source().inputStream().copyTo(output) }
            // An empty body is discarded rather than cached.
            if (tmp.length() <= 0L) {
                tmp.delete()
                throw IllegalStateException("empty voice file")
            }
            if (local.exists()) local.delete()
            // If the rename fails, the code falls back to copying the temp file and then deleting
            // it.
            if (!tmp.renameTo(local)) {
                tmp.copyTo(local, overwrite = true)
                tmp.delete()
            }
        }
        local.absolutePath
    }

}
