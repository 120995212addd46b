package app.ui.chat

/** One row of the message list: a single message, an album or a date separator; key is the lazy-list key. */
sealed interface ChatItem {
    val key: String
}

typealias DateSeparatorItem = DateSeparator
typealias MessageItem = SingleMessageItem
