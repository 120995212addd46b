package app.chat

/** Chat wallpaper palettes; [id] is the value stored under chat_wallpaper. */
enum class ChatPalette(val id: String) {
    Space("space"),
    Spectrum("spectrum"),
    Mystic("mystic"),
    Cats("cats");

    val key: String get() = id
}
