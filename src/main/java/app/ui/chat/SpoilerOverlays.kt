/*
 * Draws the moving speckled cover that hides spoiler photos in Compose. SpoilerNoiseOverlay keeps
 * a clock of elapsed seconds that ticks each frame and passes it, with a remembered list of random
 * dots, to drawNoise. drawNoise moves each dot in a straight line, wraps it around the edges and
 * makes it twinkle. SpoilerPhotoLayer drives one Animatable: 0 when hidden and 1 otherwise, with
 * photoAlpha as its complement. While it is below 1, the content is blurred, darkened and covered
 * by the noise; once it settles at 1, only the content is composed.
 */
@file:JvmName("SpoilerOverlays")
package app.ui.chat

import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import kotlin.random.Random

@Composable
fun SpoilerNoiseOverlay(
    modifier: Modifier = Modifier,
    shape: Path? = null,
    density: Int = 110
) {
    val phase = remember { mutableFloatStateOf(0f) }
    // Keyed on Unit, so the clock starts once when the overlay enters composition and runs until
    // it leaves; the first frame's timestamp is the zero point.
    LaunchedEffect(Unit) {
        // advances the noise time in seconds, once per frame
        val start = withFrameNanos { it }
        while (true) {
            withFrameNanos { frameTime ->
                phase.floatValue = (frameTime - start) / 1_000_000_000f
            }
        }
    }
    // The dots are rebuilt only when density changes, so recompositions keep the same pattern.
    val seeds = remember(density) {
        createNoiseSeeds(density)
    }

    // phase is read inside the draw lambda, so each frame's update causes a redraw without
    // recomposing.
    Canvas(modifier) {
        if (shape != null) {
            // With a shape, dots outside the path are clipped; without one, the noise covers the
            // whole canvas.
            clipPath(shape) {
                drawNoise(
                    time = phase.floatValue,
                    seeds = seeds
                )
            }
        } else {
            drawNoise(
                time = phase.floatValue,
                seeds = seeds
            )
        }
    }
}

@Composable
fun SpoilerPhotoLayer(
    hidden: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Only the first value of hidden sets the start point; later changes are animated by the effect
    // below.
    val noiseAlpha = remember {
        Animatable(
            initialValue = if (hidden) 0f else 1f
        )
    }
    LaunchedEffect(hidden) {
        // A change of hidden restarts this effect and cancels any animation still running, so the
        // value turns around from where it is.
        noiseAlpha.animateTo(if (hidden) 0f else 1f)
    }
    // With hidden false and the animation settled (noiseAlpha 1), neither the blur nor the overlays
    // are composed.
    val blurActive = noiseAlpha.value < 0.999f
    // For example, noiseAlpha 0.25 gives photoAlpha 0.75 and a blur radius of 36dp.
    val photoAlpha = (1f - noiseAlpha.value).coerceIn(0f, 1f)
    // Modifier.blur has a visible effect only on Android 12 (API 31) and above.
    val supportsRenderBlur = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    val blurRadius = (48f * photoAlpha).dp

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (blurActive && supportsRenderBlur && photoAlpha > 0.02f) {
                        Modifier.blur(blurRadius)
                    } else {
                        Modifier
                    }
                )
        ) {
            content()
        }
        if (blurActive) {
            // Drawn after the content in the Box, so the dark layer and the noise sit above the
            // photo and fade with photoAlpha.
            Canvas(
                Modifier
                    .fillMaxSize()
                    .alpha(photoAlpha)
            ) {
                // without render-effect blur the photo stays sharp, so the cover is denser
                drawRect(Color.Black.copy(alpha = if (supportsRenderBlur) 0.2f else 0.8f))
            }
            SpoilerNoiseOverlay(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(photoAlpha)
            )
        }
    }
}

fun DrawScope.drawNoise(
    time: Float,
    seeds: List<SpoilerDot>
) {
    val width = size.width
    val height = size.height
    // An empty canvas returns early; this also keeps the % below from dividing by zero, which
    // would give NaN.
    if (width <= 0f || height <= 0f) {
        return
    }

    seeds.forEach { dot ->
        val rawX = dot.posX * width + time * dot.velocityX
        val rawY = dot.posY * height + time * dot.velocityY
        // Float % keeps the sign of rawX, hence the fix-up below. For example, width 100, posX
        // 0.1, velocityX -10, time 2 gives -10, which becomes 90.
        val moduloX = rawX % width
        val moduloY = rawY % height
        val moduloOffsetX = if (moduloX < 0) {
            moduloX + width
        } else {
            moduloX
        }
        val moduloOffsetY = if (moduloY < 0) {
            moduloY + height
        } else {
            moduloY
        }
        // intensity ranges over 0.35..1.0, so the dot alpha stays between 0.4125 and 0.77.
        val intensity = (kotlin.math.sin(time * dot.twinkle + dot.phase) + 1f) * 0.5f * 0.65f + 0.35f
        // The ±2.2px jitter is added after wrapping, so a dot near an edge can be drawn slightly
        // outside the canvas.
        val jitterX = kotlin.math.cos(time * 1.05f + dot.phase) * 2.2f
        val jitterY = kotlin.math.sin(time * 1.25f + dot.phase * 1.3f) * 2.2f
        // Seeds from createNoiseSeeds have size 1.1..3.1, giving radii of 1.45..2.45, so the clamp
        // only affects other inputs.
        drawCircle(
            color = Color.White.copy(alpha = 0.22f + intensity * 0.55f),
            radius = (dot.size * 0.5f + 0.9f).coerceIn(0.9f, 2.6f),
            center = Offset(moduloOffsetX + jitterX, moduloOffsetY + jitterY)
        )
    }
}

/**
 * Uses the default Random, so every call gives a different pattern. A count of 0 gives an empty
 * list; a negative count throws from the ArrayList constructor. Velocities fall in -11..11 px per
 * second, phase in 0..about 2π, twinkle in 0.85..2.45.
 */
fun createNoiseSeeds(count: Int): ArrayList<SpoilerDot> {
    val random = Random
    val seeds = ArrayList<SpoilerDot>(count)
    repeat(count) {
        seeds.add(
            // posX, posY, size, velocityX, velocityY, phase, twinkle (SpoilerDot is Java: no named arguments).
            SpoilerDot(
                random.nextFloat(),
                random.nextFloat(),
                1.1f + random.nextFloat() * 2f,
                (random.nextFloat() - 0.5f) * 22f,
                (random.nextFloat() - 0.5f) * 22f,
                random.nextFloat() * 6.2832f,
                0.85f + random.nextFloat() * 1.6f
            )
        )
    }
    return seeds
}
