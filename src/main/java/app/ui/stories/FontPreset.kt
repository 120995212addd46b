/*
 * Describes one selectable story text style by id and label, defaulting to sans-serif, upright and
 * unspaced, and StoryFontPreset is another name for it.
 */
package app.ui.stories

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

data class FontPreset(
    val id: String,
    val label: String,
    val family: FontFamily = FontFamily.SansSerif,
    val weight: FontWeight,
    val italic: Boolean = false,
    val letterSpacing: Float = 0f,
)

typealias StoryFontPreset = FontPreset
