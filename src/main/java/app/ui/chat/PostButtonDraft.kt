package app.ui.chat

/** Kind of a channel-post button; ordinal 0 builds a url button, 1 a message button. */
enum class ButtonKind(val label: String) { Url("Ссылка"), Message("Написать") }

/** A post button while it is edited; the second field is the username of a Message button. */
data class PostButtonDraft(val kind: ButtonKind, val label: String, val url: String, val callbackData: String) {
    val type: ButtonKind get() = kind
    val text: String get() = label
    val username: String get() = callbackData
    val secondary: String get() = callbackData
}
