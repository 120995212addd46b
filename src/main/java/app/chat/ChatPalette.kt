package app.chat

import androidx.compose.ui.graphics.Color
import me.twin.app.R

/** Chat wallpaper palettes; [id] is the value stored under chat_wallpaper. */
enum class ChatPalette(val id: String, val wallpaperRes: Int, val bubble: ChatBubbleColors) {
    Space("space", R.drawable.wallpaper_space, ChatBubbleColors(listOf(Color(0xFF3D8BFF), Color(0xFF7A5CFF)), Color(0xFF22262F))),
    Spectrum("spectrum", R.drawable.wallpaper_spectrum, ChatBubbleColors(listOf(Color(0xFFFF6FA5), Color(0xFFFFB347)), Color(0xFF2A2433))),
    Mystic("mystic", R.drawable.wallpaper_mystic, ChatBubbleColors(listOf(Color(0xFF9B6DFF), Color(0xFF5B3DC8)), Color(0xFF251F33))),
    Cats("cats", R.drawable.wallpaper_cats, ChatBubbleColors(listOf(Color(0xFF34C759), Color(0xFF1E9E8F)), Color(0xFF1F2A26)));

    val key: String get() = id
    val wallpaper: Int get() = wallpaperRes
    val bubbleColors: ChatBubbleColors get() = bubble

    companion object {
        /** The wallpapers the appearance screen offers, in gallery order. */
        val wallpapers: Array<ChatPalette> get() = entries.toTypedArray()
    }
}

/** A palette's bubble colours: the outgoing gradient and the incoming solid fill. */
class ChatBubbleColors(val gradient: List<Color>, val solid: Color) {
    val outgoing: List<Color> get() = gradient
    val incoming: Color get() = solid
    val background: Color get() = solid
}
