/*
 * Moves offset straight to target with no animation; swipeGesture calls this for each drag step.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun swipeSnap(offset: Animatable<Float, AnimationVector1D>, target: Float) {
    offset.snapTo(target)
}
