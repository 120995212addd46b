/*
 * Holds a chat appearance setting set with defaults for each field.
 */
package app.chat

data class AppearancePrefs(
    val wallpaper: ChatPalette = ChatPalette.Space,
    val themeMode: ThemeMode = ThemeMode.System,
    val textScale: Float = 1f,
    val language: Language = Language.Russian
)
