package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Accent colours of the settings screens' icons and links. */
val TgBlue = Color(0xFF3D8BFF)
val AccentBlue = Color(0xFF3D8BFF)
val AccentGreen = Color(0xFF34C759)
val AccentRed = Color(0xFFFF5C6A)
val ThemeAccent = Color(0xFF9B6DFF)
