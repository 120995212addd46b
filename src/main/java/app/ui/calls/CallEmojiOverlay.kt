/*
 * Draws drifting emoji over the parent box, placing each entry of emojiParticles at a fraction of
 * the box's maximum width and height. A single transition runs from 0 to 1 linearly every 12
 * seconds and then restarts. Each particle turns that value into its own phase, pixel drift and
 * alpha, which EmojiLayerBlock applies to the drawn layer.
 */
package app.ui.calls

import androidx.compose.ui.unit.times

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.sin

object CallEmojiOverlay : @Composable (BoxWithConstraintsScope) -> Unit {
  @Composable
  override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
    val parentScope = boxWithConstraintsScope
    val maxW = parentScope.maxWidth
    val maxH = parentScope.maxHeight
    val density = LocalDensity.current
    val infinite = rememberInfiniteTransition(label = "call-emoji")
    val anim = infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 12_000,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "emoji-t",
    )
    // Each particle moves along a looping sine path and fades between 0.28 and 0.50 alpha.
    for (p in emojiParticles) {
      // Reading the animated state here makes this composition recompose on every animation frame.
      val t = anim.value
      // A particle with period 6000 gets cycles 2, so it completes two sine loops per 12-second
      // run.
      val cycles = 12_000f / p.period
      // For non-negative inputs the modulo keeps phase in [0, 1); for example, cycles 2, t 0.75
      // and phase 0.1 give 1.6, which becomes 0.6.
      val phase = (cycles * t + p.phase) % 1f
      val angle = phase * 2f * PI.toFloat()
      // Amplitude is treated as dp and converted to pixels, because layer translation is in
      // pixels.
      val driftY = with(density) { (sin(angle) * p.amplitude).dp.toPx() }
      // Horizontal drift is 35% of the vertical amplitude, shifted by 1.2 radians so x and y peak
      // at different times.
      val driftX = with(density) { (p.amplitude * 0.35f * sin(1.2f + angle)).dp.toPx() }
      // When the sine term is 0, alpha is 0.28 + 0.22 × 0.5 = 0.39.
      val alpha = 0.28f + 0.22f * (0.5f + 0.5f * sin(angle + p.phase))
      val fontSize = p.fontSize.sp
      // The offset fixes the layout position, while drift and fading happen in the graphics layer.
      // The remember is keyed on all three values, so a new block is built whenever any of them
      // changes.
      Text(
          text = p.text,
          fontSize = fontSize,
          modifier = Modifier
              .offset(x = p.xFraction * maxW, y = p.yFraction * maxH)
              .graphicsLayer(remember(driftX, driftY, alpha) { EmojiLayerBlock(driftX, driftY, alpha) }),
      )
    }
  }
}
