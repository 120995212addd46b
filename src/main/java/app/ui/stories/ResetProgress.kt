/*
 * Jumps the progress animatable to 0 at once, stopping any running animation.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun ResetProgress(animatable: Animatable<Float, AnimationVector1D>) {

    animatable.snapTo(0.0f)

}
