package app.shortcuts

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.chat.ChatDraftStore
import app.chat.ChatPreview
import app.ui.chat.ForwardChatPickerSheet

/**
 * Text another app shared with Twin (MainActivity's pendingShareText): the user picks the chat, the
 * text becomes that chat's draft and the chat opens with it in the field, ready to send.
 */
@Composable
fun SharedTextSheet(text: String, chats: List<ChatPreview>, onOpenChat: (String) -> Unit, onHandled: () -> Unit) {
    val context = LocalContext.current
    ForwardChatPickerSheet(chats, excludeChatId = "", maxSelection = 1, isSending = false, onDismiss = onHandled, title = "Поделиться", onConfirm = { ids ->
        val chatId = ids.firstOrNull() ?: return@ForwardChatPickerSheet
        ChatDraftStore.saveDraft(context, chatId, text)
        onHandled()
        onOpenChat(chatId)
    })
}
