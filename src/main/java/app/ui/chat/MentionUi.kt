/*
 * Finds the @mention being typed before the text cursor, turns conversations, group members or
 * user search hits into mention candidates, narrows them to the typed prefix and shows them in a
 * tappable list. Each builder function drops entries without a usable username and strips one
 * leading '@'. matchCandidates then removes the current user and repeated ids, sorts the rest and
 * caps the count. findMentionQuery yields the '@' position and the typed text, and
 * MentionSuggestionsPanel hands the chosen candidate back through onPick.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.GroupMember
import app.api.UserHit
import app.chat.ChatPreview
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors

// Allowed text between '@' and the cursor while a mention is being typed.
val mentionQueryRegex = Regex("^[A-Za-z0-9_]{0,30}$")

/**
 * Renders the candidates in a list capped at 220 dp tall that scrolls beyond that; tapping a row
 * passes that candidate to onPick.
 */
@Composable
fun MentionSuggestionsPanel(
    candidates: List<MentionCandidate>,
    onPick: (MentionCandidate) -> Unit,
) {
    // An empty list renders nothing at all, not even the divider or background.
    if (candidates.isEmpty()) return
    val colors = flicktyThemeColors
    val surfaceBar = if (colors.isDark) Color(0xFF1E222A) else Color(0xFFF3F5F7)
    val listMax = 220.dp
    Column(
        Modifier
            .fillMaxWidth()
            .background(surfaceBar),
    ) {
        HorizontalDivider(color = colors.primary.copy(alpha = 0.18f))
        LazyColumn(
            Modifier
                .fillMaxWidth()
                .heightIn(max = listMax),
        ) {
            // LazyColumn rejects repeated keys; matchCandidates drops repeated ids, so its output
            // fits here.
            items(candidates, key = { it.id }) { candidate ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onPick(candidate) }
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Suggestions never show online or verified badges.
                    Avatar(
                        avatarUrl = candidate.avatarUrl,
                        name = candidate.displayName,
                        size = 30.dp,
                        isDark = colors.isDark,
                        online = false,
                        verified = false,
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                        Text(
                            candidate.displayName,
                            color = colors.ink,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            candidate.username,
                            color = colors.inkMute,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Matches the query as a case-insensitive prefix of the username or display name, excluding the
 * given user. Example: query "An" keeps username "anna" (display "Zed") and username "bob"
 * (display "Annie"), ordered Annie then Zed; at most 12 are returned.
 */
fun matchCandidates(
    pool: ArrayList<MentionCandidate>,
    query: String,
    excludeUsername: String,
): List<MentionCandidate> {
    val lower = query.trim().lowercase()
    // " @Me" becomes "me", so the exclusion ignores case, surrounding spaces and one leading '@'.
    val self = excludeUsername
        .trim()
        .removePrefix("@")
        .lowercase()
    // The first sort key depends only on the query, so it is equal for every item and the order
    // comes from the lowercased display name; ties keep pool order.
    return pool
        .asSequence()
        .filter { it.username.isNotBlank() }
        .filter { it.username.lowercase() != self }
        .distinctBy { it.id }
        .filter {
            // A blank query keeps every remaining candidate.
            lower.isEmpty()
                || it.username.lowercase().startsWith(lower)
                || it.displayName.lowercase().startsWith(lower)
        }
        .sortedWith(
            compareBy(
                { if (lower.isEmpty()) 0 else 1 },
                { it.displayName.lowercase() },
            ),
        )
        .take(12)
        .toList()
}

/**
 * Only one-to-one chats with a non-blank username qualify; group, channel and saved chats are
 * skipped.
 */
fun mentionCandidatesFromConversations(
    excludeChatId: String,
    conversations: List<ChatPreview>,
): ArrayList<MentionCandidate> {
    val result = ArrayList<MentionCandidate>()
    for (chat in conversations) {
        var candidate: MentionCandidate? = null
        if (!chat.isGroup && !chat.isChannel && !chat.isSaved) {
            val username = chat.username.trim().removePrefix("@")
            if (!username.isBlank()) {
                // A non-numeric chat id becomes 0, so at most one such candidate survives
                // deduplication in matchCandidates.
                val id = chat.id.toIntOrNull() ?: 0
                // A blank title falls back to the username.
                var name = chat.title
                if (name.isBlank()) {
                    name = username
                }
                candidate = MentionCandidate(id, username, name, chat.avatarUrl)
            }
        }
        if (candidate != null) {
            result.add(candidate)
        }
    }
    return result
}

/**
 * Unlike the other builders, a blank display name is kept as it is.
 */
fun mentionCandidatesFromMembers(members: List<GroupMember>): ArrayList<MentionCandidate> {
    val result = ArrayList<MentionCandidate>()
    for (member in members) {
        val username = member.username.trim().removePrefix("@")
        val candidate = if (username.isBlank()) {
            null
        } else {
            MentionCandidate(member.id, username, member.displayName, member.avatarUrl)
        }
        if (candidate != null) {
            result.add(candidate)
        }
    }
    return result
}

fun mentionCandidatesFromHits(hits: List<UserHit>): ArrayList<MentionCandidate> {
    val result = ArrayList<MentionCandidate>()
    for (hit in hits) {
        val username = hit.username.trim().removePrefix("@")
        val candidate = if (username.isBlank()) {
            null
        } else {
            var name = hit.displayName
            if (name.isBlank()) {
                name = username
            }
            MentionCandidate(hit.id, username, name, hit.avatarUrl)
        }
        if (candidate != null) {
            result.add(candidate)
        }
    }
    return result
}

// Returns the mention being typed right before the cursor, or null when there is none.
fun findMentionQuery(cursor: Int, text: String): MentionQuery? {
    // Walks back from the cursor over letters, digits and '_' until it reaches an '@'; a cursor
    // outside 0..length, or at 0, yields null. Example: "hi @bo" with cursor 6 gives
    // MentionQuery(3, "bo").
    if (cursor >= 0 && cursor <= text.length) {
        for (index in cursor - 1 downTo 0) {
            val ch = text[index]
            if (ch == '@') {
                if (index != 0) {
                    val before = text[index - 1]
                    // An '@' glued to a word, as in "a@b", is not a mention.
                    if (before.isLetterOrDigit() || before == '_') {
                        return null
                    }
                }
                val mention = text.substring(index + 1, cursor)
                // isLetterOrDigit accepts non-ASCII letters, so the regex still rejects those and
                // any query over 30 characters.
                if (!mentionQueryRegex.matches(mention)) {
                    return null
                }
                return MentionQuery(index, mention)
            }
            // Any other character, such as a space, ends the search without a mention.
            if (!ch.isLetterOrDigit() && ch != '_') {
                return null
            }
        }
    }
    return null
}
