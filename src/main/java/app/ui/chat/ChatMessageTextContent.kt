/*
 * Pairs styled message text with its animated inline emoji entries and gives the pair value
 * semantics: instances are equal when both parts are equal, with a matching hash and a readable
 * string.
 */
package app.ui.chat

import androidx.compose.ui.text.AnnotatedString

// ─── Data types ───────────────────────────────────────────────────────────────

class ChatMessageTextContent(
    val annotated: AnnotatedString,
    val animatedEntries: List<ChatInlineEmojiEntry>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessageTextContent) return false
        return annotated == other.annotated && animatedEntries == other.animatedEntries
    }

    /**
     * Mixes both hashes with 31 so equal contents always give equal hashes.
     */
    override fun hashCode(): Int = annotated.hashCode() * 31 + animatedEntries.hashCode()
    override fun toString(): String =
        "ChatMessageTextContent(annotated=$annotated, animatedEntries=$animatedEntries)"
}
