/*
 * Draws one row of a story's viewer list: an avatar, a bold name line and an optional grey second
 * line, with the whole row tappable. Its invoke operator is called once per lazy-list index and
 * reads only items[index], so the index must be below items.size. The title prefers the full name
 * and falls back to the username, and the when block picks the second line.
 */
package app.ui.stories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

class ViewerListItem(
    private val items: List<StoryViewUser>,
    private val onItemClick: (StoryViewUser) -> Unit,
    private val selectedState: MutableState<Any>,
    private val flagState: MutableState<Any>,
    private val colors: ThemeColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick(item) }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // This name is not trimmed, unlike the title below. A full name of " Anna " gives the
            // avatar " Anna " but the title "Anna". A blank name falls back to the username in
            // both places.
            val displayName = item.fullName.ifBlank { item.username }
            AvatarBubble(
                title = displayName,
                avatarColor = brandColor,
                size = 44.dp,
                photoUrl = item.avatar,
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.fullName.trim().ifBlank { item.username },
                    color = colors.text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Show the handle when a full name is present, otherwise fall back to the view time
                val secondary = when {
                    // With a blank full name the title already shows the username, so the handle
                    // is skipped. removePrefix keeps a single @, so "anna" and "@anna" both render
                    // as "@anna".
                    item.fullName.isNotBlank() && item.username.isNotBlank() -> "@" + item.username.removePrefix("@")
                    item.viewedAt.isNotBlank() -> formatRelativeDate(item.viewedAt)
                    else -> ""
                }
                // Secondary is empty when neither case matched, and then the row has only the
                // title line.
                if (secondary.isNotBlank()) {
                    Text(
                        text = secondary,
                        color = colors.secondary,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
