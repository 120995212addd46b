/*
 * Pages backward through the thread "u_<accountId>" in batches of 80, for at most eight pages. It
 * collects links from message texts as avatar sources, deduplicated by their trimmed lowercase
 * form, and keeps the first spelling seen.
 */
package app.ui.profile

import app.api.ApiClient
import app.ui.chat.ChatLinks

internal class UsernameSearch(
    private val repository: ApiClient,
    private val accountId: Int
) {
    suspend fun search(): List<ChannelAvatarSource> {
        val username = "u_$accountId"
        val found = LinkedHashSet<String>()
        val suggestions = mutableListOf<ChannelAvatarSource>()
        var beforeId: Int? = null
        repeat(8) {
            val messages = repository.loadThread(username, 80, beforeMessageId = beforeId).messages
            if (messages.isEmpty()) return@repeat
            messages.forEach { message ->
                ChatLinks.extractUrls(message.text).forEach { link ->
                    val normalized = link.trim().lowercase()
                    // found.add returns false for a link already seen, so duplicates in any case
                    // are dropped.
                    if (!normalized.isNullOrBlank() && found.add(normalized)) {
                        suggestions += ChannelAvatarSource(link.trim(), message.id)
                    }
                }
            }
            val minId = messages.mapNotNull { it.id.toIntOrNull() }.minOrNull() ?: 0
            // A page shorter than 80 or without a positive numeric id ends the search. Otherwise
            // the smallest id becomes the cursor, e.g. ids 501 to 580 give beforeId 501.
            if (minId <= 0 || messages.size < 80) return suggestions
            beforeId = minId
        }
        return suggestions
    }
}
