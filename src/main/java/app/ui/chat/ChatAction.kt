package app.ui.chat

/** An action on a chat that the main shell hands to its chats tab (it drops the shell's overlays). */
data class ChatAction(val chatId: String, val kind: String)
