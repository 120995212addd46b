/*
 * Serves as a per-message callback that adds file or link entries to a shared result list; the
 * shared seen-set makes repeated calls across many messages keep only the first occurrence.
 */
package app.ui.profile

import app.api.ChatMessage
import app.ui.chat.ChatLinks
import java.util.Locale

// Mode 0 collects file entries, any other mode collects links found in the message text.
class MessageCollector(
    val seen: LinkedHashSet<String>,
    val results: ArrayList<Any>,
    val mode: Int
) : (ChatMessage) -> Unit {
    override fun invoke(msg: ChatMessage) {
        when (mode) {
            0 -> {
                // fileUrl wins, but a null or blank fileUrl falls through to filePath.
                val value = msg.fileUrl?.takeIf { !it.isBlank() } ?: msg.filePath?.takeIf { !it.isBlank() }
                if (value != null && !value.isBlank()) {
                    val trimmed = value.trim()
                    if (seen.add(trimmed)) {
                        results.add(FileEntry(msg.id, trimmed, msg.fileName))
                    }
                }
            }
            else -> {
                for (link in ChatLinks.extract(msg.text)) {
                    // Links are deduplicated case-insensitively, so "A.com" after "a.com" is
                    // skipped; the stored entry keeps its original casing, trimmed.
                    val key = link.trim().lowercase(Locale.ROOT)
                    if (!key.isBlank() && seen.add(key)) {
                        results.add(LinkEntry(link.trim(), msg.id, msg.date))
                    }
                }
            }
        }
    }
}
