/*
 * Draws text whose spoiler parts are covered by animated dot noise. ChatListSpoilerPreview shows a
 * one-line list preview, with a small noise badge in front when the parser reports any spoiler
 * segment. SpoilerAwareText finds ranges annotated "spoiler-hidden" and keeps the latest text
 * layout in state. From that layout it takes each range's path and paints a black fill plus
 * drawSpoilerNoise inside it. A per-frame clock moves the noise, so frames keep coming while a
 * spoiler is shown.
 */
@file:JvmName("SpoilerTextKt")
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun ChatListSpoilerPreview(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    label: String = ""
) {
    val segments = remember(text) { SpoilerTextParser.splitSpoilers(text, "") }
    // Keyed on label as well as text, because label replaces the stripped text when that text is
    // blank.
    val plainText = remember(text, label) { SpoilerTextParser.stripSpoilers(text).ifBlank { label } }
    if (segments.any { it.isSpoiler }) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 52×13 dp rounded badge filled with 48 noise dots stands in front of the
            // preview text.
            Box(
                modifier = Modifier
                    .width(52.dp)
                    .height(13.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                SpoilerOverlays.SpoilerNoiseOverlay(
                    modifier = Modifier.fillMaxSize(),
                    dotCount = 48
                )
            }
            // Each "Спойлер" becomes a space, then runs of whitespace collapse and the ends are
            // trimmed. For example, "a Спойлер b" becomes "a   b" and then "a b". An empty result
            // falls back to "Спойлер".
            val previewText = plainText
                .replace("Спойлер", " ")
                .replace("\\s{2,}".toRegex(), " ")
                .trim()
                .ifBlank { "Спойлер" }
            // The weight lets the text take the width left after the badge, so long previews end
            // in an ellipsis.
            Text(
                text = previewText,
                modifier = Modifier.weight(1f),
                color = color,
                fontSize = fontSize,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    } else {
        Text(
            text = plainText,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun SpoilerAwareText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    val spoilerRanges = remember(text) {
        text.getStringAnnotations("spoiler-hidden", 0, text.length)
    }
    // Without spoiler ranges the text is drawn plainly and the function returns early. No frame
    // clock, layout state or noise seeds are created.
    if (spoilerRanges.isEmpty()) {
        val textLayoutCallback: (TextLayoutResult) -> Unit = remember(onTextLayout) {
            { result -> onTextLayout?.invoke(result) }
        }
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            lineHeight = lineHeight,
            maxLines = maxLines,
            overflow = overflow,
            inlineContent = inlineContent,
            onTextLayout = textLayoutCallback
        )
        return
    }

    // Keyed on text, so a new text starts at null. The overlay is skipped until the first layout
    // arrives.
    var layoutResult by remember(text) { mutableStateOf<TextLayoutResult?>(null) }
    var animationTimeSeconds by remember { mutableFloatStateOf(0f) }
    // Advances the noise animation clock once per frame
    LaunchedEffect(Unit) {
        // The first frame's time is the origin, so the animation starts at zero seconds.
        val startNanos = withFrameNanos { it }
        while (true) {
            withFrameNanos { frameNanos ->
                animationTimeSeconds = (frameNanos - startNanos) / 1_000_000_000f
            }
        }
    }
    // There is one seed list of 90 dots per spoiler range, matched by index in the draw loop, and
    // at least one list. Because both come from the same text, the range count there matches.
    val spoilerNoiseSeeds = remember(text) {
        List(spoilerRanges.size.coerceAtLeast(1)) {
            SpoilerOverlays.createNoiseSeeds(90)
        }
    }

    val displayModifier = modifier.drawWithContent {
        drawContent()
        val currentLayout = layoutResult ?: return@drawWithContent
        val shapeTextLength = text.text.length
        text.getStringAnnotations("spoiler-hidden", 0, text.length).forEachIndexed { index, range ->
            val start = range.start.coerceIn(0, shapeTextLength)
            // Ranges are clamped into the text. An inverted range such as 5..3 gets its end raised
            // to 5, becomes empty, and is skipped.
            val end = range.end.coerceAtLeast(start).coerceIn(0, shapeTextLength)
            if (start >= end) return@forEachIndexed
            // The path outlines the glyph boxes of the range and can span several lines.
            val path = currentLayout.getPathForRange(start, end)
            val noiseSeeds = spoilerNoiseSeeds[index]

            // The rectangle and the dots cover the whole bounding box, but the clip keeps them
            // inside the range's outline.
            clipPath(path = path) {
                drawRect(
                    color = Color.Black,
                    topLeft = path.getBounds().topLeft,
                    size = Size(path.getBounds().width, path.getBounds().height)
                )

                drawSpoilerNoise(
                    timeSeconds = animationTimeSeconds,
                    dots = noiseSeeds,
                    bounds = path.getBounds()
                )
            }
        }
    }

    Text(
        text = text,
        modifier = displayModifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = overflow,
        inlineContent = inlineContent,
        onTextLayout = {
            layoutResult = it
            onTextLayout?.invoke(it)
        }
    )
}

fun ContentDrawScope.drawSpoilerNoise(
    timeSeconds: Float,
    dots: List<SpoilerDot>,
    bounds: Rect
) {
    val boundsWidth = bounds.width
    val boundsHeight = bounds.height
    // An empty area is skipped, which also keeps the modulo below from dividing by zero.
    if (boundsWidth <= 0f || boundsHeight <= 0f) return

    val wrappedTime = timeSeconds

    dots.forEach { dot ->
        val rawX = dot.posX * boundsWidth + dot.velocityX * wrappedTime * 0.55f
        // A dot drifts from its start fraction and wraps into [0, width). For width 100, posX 0.9,
        // velocityX 20 and time 2, the value is 90 + 22 = 112, which wraps to 12. A raw value of
        // -5 becomes 95.
        val x = (rawX % boundsWidth).let { if (it < 0f) it + boundsWidth else it }
        val rawY = dot.posY * boundsHeight + dot.velocityY * wrappedTime * 0.55f
        val y = (rawY % boundsHeight).let { if (it < 0f) it + boundsHeight else it }

        // The flicker stays between 0.35 and 1, so the alpha below ranges from about 0.41 to 0.77.
        val flicker = (sin(dot.twinkle * wrappedTime + dot.phase) + 1f) * 0.5f * 0.65f + 0.35f

        // A wobble of up to 1.8 px can push a dot past the bounds. The caller's clip hides that
        // part.
        val offsetX = 1.8f * cos(1.15f * wrappedTime + dot.phase)
        val offsetY = 1.8f * sin(1.35f * wrappedTime + dot.phase * 1.2f)

        drawCircle(
            color = Color.White.copy(alpha = 0.22f + flicker * 0.55f),
            radius = (0.85f + dot.size * 0.55f).coerceIn(0.9f, 2.4f),
            center = Offset(
                x = bounds.left + x + offsetX,
                y = bounds.top + y + offsetY
            )
        )
    }
}
