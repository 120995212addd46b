/*
 * Drives a fade on a shared alpha Animatable: either an instant reset to zero or a 380 ms eased
 * rise to full opacity.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun fadeAnimator(show: Boolean, alpha: Animatable<Float, AnimationVector1D>) {
                if (show) {
                    alpha.snapTo(0f)
                } else if (alpha.value < 1f) {
                    // The animation starts from the current partial alpha, so an interrupted fade
                    // continues from where it stopped.
                    alpha.animateTo(1f, tween(380, easing = FastOutSlowInEasing))
                } else {
                    // Already fully visible — keep full opacity (snapTo, not animateTo).
                    alpha.snapTo(1f)
                }
            }
