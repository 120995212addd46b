/*
 * Declares the app's font families and the Material3 Typography that FlicktyTheme installs; each
 * style here sets FontFamily.SansSerif rather than the families above.
 */
package app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.R

val RegularFontFamily = FontFamily(
	Font(R.font.inter, FontWeight.Normal)
)

/**
 * All three weights load the same font resource; a requested weight not listed, such as SemiBold,
 * is resolved by Compose's font matching to one of these.
 */
val BrandFontFamily = FontFamily(
	Font(R.font.sf_pro_display, FontWeight.ExtraBold),
	Font(R.font.sf_pro_display, FontWeight.Bold),
	Font(R.font.sf_pro_display, FontWeight.Normal)
)

/**
 * Styles not given here, such as titleSmall or labelSmall, keep the Material3 defaults. The large
 * styles get negative letter spacing. displayLarge's 44sp line height on 40sp text is a 1.1 ratio,
 * and bodyMedium's 20 on 14 is about 1.43.
 */
val Typography = Typography(
	displayLarge = TextStyle(
		fontWeight = FontWeight.Bold,
		fontSize = 40.sp,
		lineHeight = 44.sp,
		letterSpacing = (-0.8).sp,
		fontFamily = FontFamily.SansSerif
	),
	headlineMedium = TextStyle(
		fontWeight = FontWeight.Bold,
		fontSize = 28.sp,
		lineHeight = 34.sp,
		letterSpacing = (-0.4).sp,
		fontFamily = FontFamily.SansSerif
	),
	titleLarge = TextStyle(
		fontWeight = FontWeight.SemiBold,
		fontSize = 20.sp,
		lineHeight = 26.sp,
		fontFamily = FontFamily.SansSerif
	),
	titleMedium = TextStyle(
		fontWeight = FontWeight.SemiBold,
		fontSize = 16.sp,
		lineHeight = 22.sp,
		fontFamily = FontFamily.SansSerif
	),
	bodyLarge = TextStyle(
		fontWeight = FontWeight.Normal,
		fontSize = 16.sp,
		lineHeight = 22.sp,
		fontFamily = FontFamily.SansSerif
	),
	bodyMedium = TextStyle(
		fontWeight = FontWeight.Normal,
		fontSize = 14.sp,
		lineHeight = 20.sp,
		fontFamily = FontFamily.SansSerif
	),
	bodySmall = TextStyle(
		fontWeight = FontWeight.Normal,
		fontSize = 13.sp,
		lineHeight = 18.sp,
		fontFamily = FontFamily.SansSerif
	),
	labelLarge = TextStyle(
		fontWeight = FontWeight.SemiBold,
		fontSize = 15.sp,
		lineHeight = 20.sp,
		fontFamily = FontFamily.SansSerif
	),
	labelMedium = TextStyle(
		fontWeight = FontWeight.Medium,
		fontSize = 12.sp,
		lineHeight = 16.sp,
		fontFamily = FontFamily.SansSerif
	)
)
