/*
 * Draws the footer row of a chat bubble, with all parts bottom-aligned and 3dp apart. The row
 * holds an optional channel-views prefix, an edited marker, the send time and, for the user's own
 * messages, a delivery status icon. showPrefix chooses between two layouts: with the prefix shown,
 * the status icon is left out and the pending flag goes to ChannelViewsPrefix instead.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatMessage

@Composable
fun MessageRowContent5(
    showPrefix: Boolean,
    message: ChatMessage,
    tint: Color,
    prefixContent: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        if (showPrefix) {
            // A message counts as pending while isPending is set or while uploadProgress is
            // non-null, the same rule the status icon applies below.
            ChannelViewsPrefix(message.viewsCount, tint, message.isPending || message.uploadProgress != null) {
                prefixContent()
            }
        }

        // "изм." маркер
        if (message.isEdited) {
            // Drawn at 85% of the tint's alpha, a little fainter than the 90% used for the status
            // icon.
            Text(
                text = "изм.",
                fontSize = 11.sp,
                lineHeight = 11.sp,
                color = tint.copy(alpha = 0.85f),
            )
        }

        Text(
            text = message.time,
            fontSize = 11.sp,
            lineHeight = 11.sp,
            color = tint
        )

        // The status icon appears only for the user's own messages and only when the prefix is
        // hidden.
        if (!showPrefix&&message.isMine) {
            Icon(
                imageVector = when {
                    message.isPending||message.uploadProgress != null -> Icons.Filled.Schedule
                    message.isRead -> Icons.Filled.DoneAll
                    else -> Icons.Filled.Done
                },
                contentDescription = null,
                modifier = Modifier.padding(bottom = 1.dp).size(14.dp),
                tint = tint.copy(alpha = 0.9f)
            )
        }
    }
}
