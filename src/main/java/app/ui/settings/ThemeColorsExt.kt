package app.ui.settings

import androidx.compose.ui.graphics.Color
import app.ui.theme.Brand
import app.ui.theme.ThemeColors

/** The accent the settings sheets draw their progress in. */
internal val ThemeColors.accentColor: Color get() = Brand

/** The web sign-in screen's title and hint colours. */
internal val ThemeColors.title: Color get() = text
internal val ThemeColors.subtitle: Color get() = secondary
