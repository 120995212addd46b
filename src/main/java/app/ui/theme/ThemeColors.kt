/*
 * Holds the app's dark and light palettes and hands the active one to composables through a static
 * composition local that FlicktyTheme provides. Screens read colors in two ways. They can use the
 * top-level getters, each of which looks up LocalThemeColors.current. Or they can use alias
 * properties on ThemeColors, which return a stored color, Brand, TgRed or Color.White.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * These values are repeated by hand in DarkColorScheme (elevated as surfaceVariant, text as
 * onSurface, divider as outline), so changing one means changing the other to keep Material
 * components matching.
 */
internal val DarkColors = ThemeColors(
    background = Color(0xFF0F1115),
    surface    = Color(0xFF171A21),
    bar        = Color(0xFF12141A),
    elevated   = Color(0xFF22262F),
    text       = Color(0xFFF4F5F7),
    secondary  = Color(0xFF8B93A7),
    divider    = Color(0xFF2A2F3A),
    badgeMuted = Color(0xFF5C6478),
    isDark     = true
)

/**
 * Mirrors LightColorScheme the same way; here surface and bar share one value, unlike in
 * DarkColors.
 */
internal val LightColors = ThemeColors(
    background = Color(0xFFF2F3F5),
    surface    = Color(0xFFFFFFFF),
    bar        = Color(0xFFFFFFFF),
    elevated   = Color(0xFFE8EAED),
    text       = Color(0xFF1A1D24),
    secondary  = Color(0xFF6B7280),
    divider    = Color(0xFFD7DBE2),
    badgeMuted = Color(0xFFA0A6B5),
    isDark     = false
)

/**
 * Used when no FlicktyTheme is above the reader: all colors are Color.Unspecified and isDark is
 * false, so reading outside the theme gives unspecified colors, not an error.
 */
val LocalThemeColors = staticCompositionLocalOf { ThemeColors(
    background = Color.Unspecified,
    surface    = Color.Unspecified,
    bar        = Color.Unspecified,
    elevated   = Color.Unspecified,
    text       = Color.Unspecified,
    secondary  = Color.Unspecified,
    divider    = Color.Unspecified,
    badgeMuted = Color.Unspecified,
    isDark     = false
) }

val TgBg: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.background
val TgSurface: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.surface
val TgBar: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.bar
val TgElevated: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.elevated
val TgText: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.text
val TgSecondary: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.secondary
val TgDivider: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.divider
val TgBadgeMuted: Color
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current.badgeMuted

/**
 * A second set of names over the same palette; FlicktySurface resolves to elevated, not surface,
 * and FlicktyComposer resolves to bar.
 */
val FlicktyThemeColors: ThemeColors
    @Composable @ReadOnlyComposable get() = LocalThemeColors.current
val FlicktyInk: Color
    @Composable @ReadOnlyComposable get() = TgText
val FlicktyMuted: Color
    @Composable @ReadOnlyComposable get() = TgSecondary
val FlicktyLine: Color
    @Composable @ReadOnlyComposable get() = TgDivider
val FlicktySurface: Color
    @Composable @ReadOnlyComposable get() = TgElevated
val FlicktyComposer: Color
    @Composable @ReadOnlyComposable get() = TgBar

/** The app palette that FlicktyTheme provides through [LocalThemeColors]. */
data class ThemeColors(
    val background: Color,
    val surface: Color,
    val bar: Color,
    val elevated: Color,
    val text: Color,
    val secondary: Color,
    val divider: Color,
    val badgeMuted: Color,
    val isDark: Boolean
) {
    // The palette under the names the screens read.
    fun isDarkSurface(): Boolean = isDark
    /**
     * The aliases are getters, so they always track the stored fields; equality and copy still
     * cover only the nine constructor properties.
     */
    val textPrimary: Color get() = text
    val primaryText: Color get() = text
    val textColor: Color get() = text
    val titleColor: Color get() = text
    val onSurface: Color get() = text
    val foreground: Color get() = text
    val tint: Color get() = text
    val textSecondary: Color get() = secondary
    val secondaryText: Color get() = secondary
    val secondaryTextColor: Color get() = secondary
    val incomingBubble: Color get() = surface
    val secondaryColor: Color get() = secondary
    val subtitleColor: Color get() = secondary
    val mutedColor: Color get() = secondary
    val placeholderColor: Color get() = secondary
    val iconColor: Color get() = secondary
    val iconTint: Color get() = secondary
    /**
     * Brand, Color.White and TgRed are constants, so these aliases give the same color in both
     * modes, whatever isDark holds.
     */
    val accent: Color get() = Brand
    val primary: Color get() = Brand
    val primaryColor: Color get() = Brand
    val brandColor: Color get() = Brand
    val onAccent: Color get() = Color.White
    val buttonContent: Color get() = Color.White
    val error: Color get() = TgRed
    val errorColor: Color get() = TgRed
    val sheetBackground: Color get() = surface
    val border: Color get() = divider
    val outline: Color get() = divider
    val handle: Color get() = divider
    val handleColor: Color get() = divider
    val cardBackground: Color get() = elevated
    val subtextColor: Color get() = secondary
}
