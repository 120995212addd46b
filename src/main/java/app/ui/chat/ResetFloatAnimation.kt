/*
 * Springs a float animation back to zero with damping ratio 0.82 and stiffness 420.
 */
package app.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun ResetFloatAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(0.0f, spring(0.82f, 420.0f))
}
