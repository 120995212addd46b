/*
 * Shares a stored image through the system chooser. run loads the bytes, writes a copy into a
 * "share" cache folder under a timestamped name and wraps it in a FileProvider content URI. It
 * then starts an ACTION_SEND chooser on the main thread. It returns true once the chooser is
 * launched and false when the bytes are missing or any step throws.
 */
package app.ui.chat

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareImageTask(
    private val context: Context,
    private val fileName: String
) {
    suspend fun run(): Boolean {
        return try {
            val bytes = loadImageBytes(context, fileName) ?: return false
            // The type is matched on the file name's ending, ignoring case. "a.PNG" gives
            // image/png, while "a.gif" or a name without an extension falls back to image/jpeg,
            // saved as jpg.
            val mime = when {
                fileName.endsWith(".png", ignoreCase = true) -> "image/png"
                fileName.endsWith(".webp", ignoreCase = true) -> "image/webp"
                else -> "image/jpeg"
            }
            val ext = when (mime) {
                "image/png" -> "png"
                "image/webp" -> "webp"
                else -> "jpg"
            }
            val dir = File(context.cacheDir, "share").apply { mkdirs() }
            val shareFile = File(
                dir,
                "Twin_share_${System.currentTimeMillis()}.$ext"
            )
            shareFile.writeBytes(bytes)
            // The authority must match a provider declared as packageName plus ".fileprovider", or
            // getUriForFile throws and run returns false.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                shareFile
            )
            val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                type = mime
                putExtra(android.content.Intent.EXTRA_STREAM, uri)
                // Without this grant the receiving app could not read the content URI.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            withContext(Dispatchers.Main) { context.startActivity(Intent.createChooser(intent, null)) }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }
}
