/*
 * Picks dark or light from a ThemeMode and supplies two things: the app palette through
 * LocalThemeColors, and the matching Material3 color scheme with Typography. Custom and Material
 * components therefore draw from the same mode.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import app.chat.ThemeMode

/**
 * Shared by both Material schemes and the ThemeColors accent aliases, so it does not change with
 * the mode.
 */
val Brand = Color(0xFF3D8BFF)
val TgRed = Color(0xFFFF5C6A)
/** The border of a selected album (PhotoAlbumBubble). */
val SelectionBorderColor = Brand

private val DarkColorScheme = darkColorScheme(
	primary = Brand,
	onPrimary = Color.White,
	primaryContainer = Color(0xFF1A3A52),
	onPrimaryContainer = Color.White,
	secondary = Color(0xFF8B93A7),
	onSecondary = Color.White,
	background = Color(0xFF0F1115),
	onBackground = Color(0xFFF4F5F7),
	surface = Color(0xFF171A21),
	onSurface = Color(0xFFF4F5F7),
	surfaceVariant = Color(0xFF22262F),
	onSurfaceVariant = Color(0xFF8B93A7),
	error = TgRed,
	outline = Color(0xFF2A2F3A)
)

/**
 * error here is its own value, while ThemeColors.error stays TgRed in both modes.
 */
private val LightColorScheme = lightColorScheme(
	primary = Brand,
	onPrimary = Color.White,
	primaryContainer = Color(0xFFDCEBFF),
	onPrimaryContainer = Color(0xFF0B3A75),
	secondary = Color(0xFF6B7280),
	onSecondary = Color.White,
	background = Color(0xFFF2F3F5),
	onBackground = Color(0xFF1A1D24),
	surface = Color.White,
	onSurface = Color(0xFF1A1D24),
	surfaceVariant = Color(0xFFE8EAED),
	onSurfaceVariant = Color(0xFF6B7280),
	error = Color(0xFFD32F2F),
	outline = Color(0xFFD7DBE2)
)

@Composable
fun FlicktyTheme(
	themeMode: ThemeMode = ThemeMode.System,
	content: @Composable () -> Unit
)
{
	// System follows isSystemInDarkTheme, which is read during composition; Light and Dark ignore
	// the device setting.
	val darkTheme = when(themeMode)
	{
		ThemeMode.System -> isSystemInDarkTheme()
		ThemeMode.Light -> false
		ThemeMode.Dark -> true
	}

	// One flag picks both the palette and the scheme below, so the two cannot disagree.
	val colors = if(darkTheme) DarkColors else LightColors

	CompositionLocalProvider(LocalThemeColors provides colors)
	{

		val colorScheme = if(darkTheme) DarkColorScheme else LightColorScheme

		MaterialTheme(
			colorScheme = colorScheme,
			typography = Typography,
			content = content
		)

	}
}
