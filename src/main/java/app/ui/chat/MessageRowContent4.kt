/*
 * Renders one message's count row at full width, passing the highlight flag, the message's
 * countInfo and a click handler bound to that message.
 */
package app.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.chat.ChatMessage

private class MessageRowContent4(
    private val message: ChatMessage,
    private val highlighted: Boolean,
    private val onClick: (ChatMessage) -> Unit
) {
    @Composable
    fun invoke() {
        val count = message.count
        val modifier = Modifier.fillMaxWidth()
        // Keyed on onClick and message, the same lambda is reused across recompositions until
        // either one changes.
        val onClickMessage = remember(onClick, message) { { onClick(message) } }
        MessageCountRow(count, highlighted, onClickMessage, modifier, true, message.countInfo)
    }
}
