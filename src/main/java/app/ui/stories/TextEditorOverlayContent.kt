/*
 * Renders an editable story caption whose box fits its text. The text is measured in the preset
 * style within the available width, and that measurement sets the width of a BasicTextField. A
 * faded placeholder shows while the field is empty, and focus is driven from outside through the
 * given FocusRequester.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.ceil

@Composable
fun BoxWithConstraintsScope.TextEditorOverlayContent(text: String, textColorValue: ULong, fontPreset: StoryFontPreset, textBackground: StoryTextBackground, fillColor: ULong, onTextChange: (String) -> Unit, focusRequester: FocusRequester) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val defaultFontSize = 36f
    val previewTextStyle = GestureDefaults.presetTextStyle(defaultFontSize, textColorValue, fontPreset)
    // The available width is maxWidth minus paddingLarge on both sides, rounded to whole pixels.
    val maxWidthPx = with(density) { (maxWidth - (GestureDefaults.paddingLarge * 2).dp).roundToPx() }
    // A floor of 32 px keeps the measuring constraint positive when the container is narrower than
    // its padding.
    val safeWidthPx = maxWidthPx.coerceAtLeast(32)
    // Measure a placeholder when the field is empty so the box keeps a usable width
    val measured = textMeasurer.measure(text = text.ifEmpty { "Текст" }, style = previewTextStyle, constraints = Constraints(maxWidth = safeWidthPx))
    // The widest line plus 12 px of slack: a 100.4 px line gives ceil 101 + 12 = 113 px.
    val boxWidth = with(density) { (ceil(GestureDefaults.maxLineWidth(measured)).toInt() + 12).toDp() }
    // Remembered per onTextChange, so the field gets the same lambda across recompositions.
    val onValueChange = remember(onTextChange) { { newText: String -> onTextChange(newText) } }
    
    BasicTextField(
        value = text, onValueChange = onValueChange,
        modifier = Modifier.then(Modifier.surfaceModifier(textBackground, fillColor, withOutline = false)).widthIn(min = 56.dp, max = with(density) { safeWidthPx.toDp() }).width(boxWidth).focusRequester(focusRequester),
        textStyle = previewTextStyle,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.Center) {
                if (text.isEmpty()) {
                    // The placeholder uses the chosen text colour at half alpha and sits behind
                    // the inner field in the centred Box.
                    BasicText(text = "Текст", style = previewTextStyle.copy(color = Color(textColorValue).copy(alpha = 0.5f)))
                }
                innerTextField()
            }
        }
    )
}
