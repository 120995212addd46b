/*
 * Writes the bitmap as a PNG into the app cache and returns the file, after deleting older files
 * that share its prefix and extension.
 */
package app.ui.profile

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import kotlin.jvm.internal.Ref

class InviteImageSaver(
    private val context: Context,
    private val nameRef: Ref.ObjectRef<CharSequence>,
    private val bitmap: Bitmap
) {
    fun save(): File {
            val cacheDir = context.cacheDir
            // Earlier invite images are removed before a new one is written
            cacheDir.listFiles()?.filter { it.name.startsWith("twin_invite_") && it.extension == "png" }?.forEach { try { it.delete() } catch (_: Throwable) {} }
            // A blank name becomes "user", and any character other than an ASCII letter, digit or
            // underscore becomes _. For example, "Anna K." gives "Anna_K_". The timestamp keeps
            // repeated saves distinct.
            val dn = nameRef.element.takeIf { it.isNotBlank() } ?: "user"
            val safeName = java.util.regex.Pattern.compile("[^a-zA-Z0-9_]").matcher(dn).replaceAll("_")
            val file = File(cacheDir, "twin_invite_${safeName}_${System.currentTimeMillis()}.png")
            java.io.FileOutputStream(file).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 95, out) }
            return file
        }
}
