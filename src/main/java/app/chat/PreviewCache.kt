/*
 * Holds trimmed previews of up to 120 characters in a Compose-observable map keyed
 * "sourceId_messageId"; non-positive ids and blank or "null" previews are ignored.
 */
package app.chat

import androidx.compose.runtime.mutableStateMapOf

object PreviewCache {
    val previewMap = mutableStateMapOf<String, String>()

    fun putPreview(sourceId: Int, messageId: Int, preview: String) {
        if (sourceId <= 0 || messageId <= 0) return
        val clean = preview.trim().takeIf { it.isNotBlank() && !it.equals("null", true) } ?: return
        previewMap["${sourceId}_${messageId}"] = clean.take(120)
    }
}
