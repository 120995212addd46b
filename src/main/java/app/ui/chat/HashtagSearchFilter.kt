package app.ui.chat

/** Tabs of the hashtag search: this chat, all my chats, public posts; key is the scope sent to the server. */
enum class HashtagSearchFilter(val label: String, val key: String) {
    Chat("Этот чат", "chat"),
    Chats("Мои чаты", "chats"),
    Public("Публичные посты", "public"),
}

typealias PhotoSource = HashtagSearchFilter
