/*
 * Factories that return lambdas for filtering chat entries, messages, chat previews and mention
 * candidates, plus a semantics block that sets a content description.
 */
package app.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.ui.chat.MentionCandidate
import java.util.Locale

fun hasEntryId(id: String): (ChatEntry) -> Boolean = { it.id == id }

fun hasMessageId(id: String): (ChatMessage) -> Boolean = { it.id == id }

fun describedAs(description: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = description
}

// Chat ids are compared with ':' replaced by '_'
fun chatKeyDiffers(key: String): (ChatPreview) -> Boolean = {
    it.id.replace(':', '_') != key
}

/**
 * The query must already be lowercase, since only the chat fields are lowercased; an empty query
 * matches every chat.
 */
fun chatMatchesQuery(query: String): (ChatPreview) -> Boolean = { chat ->
    query.isEmpty() ||
        chat.title.lowercase(Locale.ROOT).contains(query) ||
        chat.username.lowercase(Locale.ROOT).contains(query) ||
        chat.preview.lowercase(Locale.ROOT).contains(query)
}

/**
 * An empty name keeps every candidate; otherwise it drops the candidate whose username equals the
 * name, ignoring case.
 */
fun mentionDiffersFrom(name: String): (MentionCandidate) -> Boolean = {
    name.isEmpty() || !it.username.equals(name, ignoreCase = true)
}

/**
 * Usernames must start with the query, while display names only need to contain it.
 */
fun matchesMentionQuery(query: String): (MentionCandidate) -> Boolean = { c ->
    query.isEmpty() ||
        c.username.lowercase(Locale.ROOT).startsWith(query) ||
        c.displayName.lowercase(Locale.ROOT).contains(query)
}
