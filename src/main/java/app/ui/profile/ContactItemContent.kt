/*
 * Draws one row of a selectable contact list inside a lazy list. The row at index i comes from a
 * fixed list of (contact id, chat preview) pairs, and its ticked state is read from a selection
 * set held in Compose state. Tapping the row hands the current flag, the id and that state to
 * ToggleSetItemAction, and the row redraws from whatever set results.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPreview
import app.ui.chats.ToggleSetItemAction
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated
import app.ui.theme.TgText

/**
 * Every row drawn by one instance reads and toggles the same selectedIds state, so they share one
 * selection set.
 */
class ContactItemContent(
    private val items: List<Pair<Int, ChatPreview>>,
    private val selectedIds: MutableState<Set<Int>>
) {

    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {

        // i must be a valid index into items, or the lookup throws.
        val item = items[i]

        val contactId = item.first

        val chat = item.second

        // Reading selectedIds.value here subscribes the composition to that state, so any change
        // to the set recomposes this row.
        val selected = contactId in selectedIds.value

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()

                    .clickable(
                        onClick = remember(selected, contactId) {
                            // Keyed on selected and contactId so the remembered action is rebuilt
                            // when either changes; it captures the flag when created, and without
                            // the keys a row would keep acting on a stale value.
                            ToggleSetItemAction(
                                selected,
                                contactId,
                                selectedIds,
                                1
                            )
                        }
                    )

                    .padding(
                        horizontal = 16.dp,
                        vertical = 10.dp
                    ),

            verticalAlignment = Alignment.CenterVertically,

            horizontalArrangement = Arrangement.Start
        ) {

            AvatarBubble(

                name = chat.title,

                colorInt = chat.avatarColor,

                sizeDp = 48.dp,

                imageUrl = chat.avatarUrl
            )

            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the title only the width left after the 48dp avatar, 12dp gap and
            // 24dp marker, so a long title is cut to one ellipsized line rather than pushing the
            // marker out.
            Text(

                text = chat.title,

                color = TgText,

                fontSize = 16.sp,

                overflow = TextOverflow.Ellipsis,

                maxLines = 1,

                modifier = Modifier.weight(1f)
            )

            // A 24dp circle filled with the brand color and showing a white check when selected,
            // or with the elevated color and left empty otherwise.
            Box(

                modifier =
                    Modifier
                        .size(24.dp)

                        .clip(CircleShape)

                        .background(
                            if (selected)

                                brandColor

                            else

                                TgElevated
                        ),

                contentAlignment = Alignment.Center
            ) {

                if (selected) {

                    Icon(

                        imageVector =
                            Icons.Filled.Check,

                        contentDescription = null,

                        modifier = Modifier.size(16.dp),

                        tint = Color.White
                    )
                }
            }
        }
    }
}
