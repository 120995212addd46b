package app.chat

/** Filter tabs of the chat list (the pager's pages). */
enum class ChatFilter { All, New, Channels, Bots, Archive }
