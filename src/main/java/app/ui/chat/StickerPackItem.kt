/*
 * Renders one lazy-list row for a mention candidate: an avatar bubble, then the display name above
 * the @username. Tapping anywhere on the row passes that candidate to onClick. The row reads its
 * entry by position from an untyped items list, so each entry shown must be a MentionCandidate.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AvatarBubble
import app.ui.theme.GoldAccent
import app.ui.theme.ThemeColors

/**
 * Items are read by index, so every index passed to invoke must be within the list's bounds.
 */
internal class StickerPackItem(
    private val items: List<Any?>,
    private val onClick: (MentionCandidate) -> Unit,
    private val colors: ThemeColors,
) {
    @Composable
    operator fun androidx.compose.foundation.lazy.LazyItemScope.invoke(i: Int) {
        // The cast throws if the entry at i is null or of another type.
        val c = items[i] as MentionCandidate
        // The interaction source is remembered so that it survives recomposition. Because
        // indication is null, a tap shows no ripple.
        val source = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = source, indication = null) { onClick(c) }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AvatarBubble(
                name = c.displayName,
                accent = GoldAccent,
                diameterDp = 36.dp,
                avatarUrl = c.avatarUrl,
            )
            Spacer(Modifier.width(10.dp))
            // A weight of 1 gives the text column the rest of the row after the 36 dp avatar and
            // the 10 dp gap. Long names are therefore cut off with an ellipsis rather than running
            // past the edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = c.displayName,
                    color = colors.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The username is prefixed with @, so "alex" shows as @alex. Like the name, it is
                // kept to one line.
                Text(
                    text = "@${c.username}",
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
