/*
 * Renders the compact footer of a chat bubble from one ChatMessage. Every text and icon takes the
 * caller's tint, with lighter alphas for the edit mark and the icon, so the row matches the bubble
 * it sits in.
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

/**
 * Маленький ряд статуса сообщения: для канала — счётчик просмотров перед временем,
 * затем пометка «изм.» (если сообщение изменено) и время. Для своих сообщений вне
 * канала в конце иконка статуса: Schedule (отправляется), DoneAll (прочитано) или Done.
 */
class MessageStatusRow(
    private val isChannel: Boolean,
    private val message: ChatMessage,
    private val tint: Color,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(3.dp)) {
            // In a channel, onClick is passed only to the views prefix, and the Row itself has no
            // click handler.
            if (isChannel) {
                ChannelViewsPrefix(message.viewsCount, tint, message.isPending, onClick = onClick)
            }
            if (message.isEdited) {
                Text("изм.", color = tint.copy(alpha = 0.85f), fontSize = 11.sp, lineHeight = 11.sp)
            }
            Text(message.time, color = tint, fontSize = 11.sp, lineHeight = 11.sp)
            // The delivery icon appears only for own messages outside channels, so channel posts
            // and incoming messages end at the time.
            if (!isChannel && message.isMine) {
                // Pending is checked before read, so isPending = true with isRead = true still
                // shows Schedule. Only a message with neither flag set falls through to Done.
                val icon = when {
                    message.isPending -> Icons.Filled.Schedule
                    message.isRead -> Icons.Filled.DoneAll
                    else -> Icons.Filled.Done
                }
                // The null content description means accessibility services do not announce the
                // icon.
                Icon(icon, null, modifier = Modifier.padding(bottom = 1.dp).size(14.dp), tint = tint.copy(alpha = 0.9f))
            }
        }
    }
}
