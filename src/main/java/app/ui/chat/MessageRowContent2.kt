/*
 * Renders the header part of a message row: a MessageText line from senderName and a
 * MessageGroupSenderName line from dateLabel. Each appears only when its value is non-null, so
 * with both null nothing is drawn.
 */
package app.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class MessageRowContent2(
    private val senderName: String?,
    private val isOwn: Boolean,
    private val isEdited: Boolean,
    private val isRead: Boolean,
    private val dateLabel: String?,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    public override operator fun invoke() {
        if (senderName != null) {
            // isEdited drives showSenderName and isRead drives showDeliveryCheck, while
            // showPending is always true here.
            MessageText(
                senderName = senderName,
                isMine = isOwn,
                showSenderName = isEdited,
                showPending = true,
                showDeliveryCheck = isRead,
                canOpenAfter = Modifier.fillMaxWidth().padding(bottom = 2.dp)
            )
        }
        if (dateLabel != null) {
            MessageGroupSenderName(
                authorName = dateLabel,
                onQuotedClick = onClick
            )
        }
    }
}
