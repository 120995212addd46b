/*
 * Renders one tappable contact row in a lazy list. The row looks up the contact by index and shows
 * an avatar bubble, a one-line name and an optional one-line subtitle. A tap passes that contact
 * to the given callback. The name falls back to the username when the full name is blank, and the
 * subtitle prefers the handle over the relative view time.
 */
package app.ui.stories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.StoryViewUser
import app.ui.components.AvatarBubble
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.rtc.formatRelativeDate

private class ContactRowContent(
    private val contacts: List<StoryViewUser>,
    private val onSelect: (StoryViewUser) -> Unit,
    private val selectedKey: MutableState<String?>,
    private val pressedState: MutableState<String?>,
    private val palette: ThemeColors,
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside the bounds of contacts, or the list lookup throws.
        val user = contacts[index]
        // The click lambda is remembered per user and callback, so recompositions reuse it until
        // either one changes.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = remember(user, onSelect) { { onSelect(user) } },
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AvatarBubble(
                title = user.fullName.ifBlank { user.username },
                avatarColor = brandColor,
                size = 44.dp,
                photoUrl = user.avatar,
            )
            Spacer(Modifier.width(12.dp))
            // With weight(1f), the column takes the width left after the avatar and spacer, so
            // long text ellipsizes instead of widening the row.
            Column(Modifier.weight(1f)) {
                // Trimming only strips surrounding spaces from the shown name, because ifBlank
                // already treats a whitespace-only full name as blank.
                val name = user.fullName.trim().ifBlank { user.username }
                Text(
                    text = name,
                    color = palette.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // For example, "Ann Lee" with username "@ann" gives "@ann", because the prefix is
                // removed before one is added back. A blank full name shows the formatted viewedAt
                // instead, so the handle never repeats the title.
                val subtitle = when {
                    user.fullName.isNotBlank() && user.username.isNotBlank() ->
                        "@" + user.username.removePrefix("@")
                    user.viewedAt.isNotBlank() -> user.viewedAt.formatRelativeDate()
                    else -> ""
                }
                // An empty subtitle skips the second line entirely.
                if (subtitle.isNotBlank()) {
                    Text(
                        text = subtitle,
                        color = palette.secondary,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
