package app.ui.chat

/** What the chat top bar's menu asks for. */
enum class ChatMenuAction { OpenMenu, DismissMenu, OpenFingerprint, RequestRekey }

/** Tabs of the sticker/emoji/GIF panel. */
enum class TabType { Stickers, Emoji, Gif }
