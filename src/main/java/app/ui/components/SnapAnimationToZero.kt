/*
 * Instantly resets alpha to zero and reports 0f through onScaleChange, but only when disabled,
 * when alpha is nonzero and when state is false.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

private suspend fun SnapAnimationToZero(
    enabled: Boolean,
    alpha: Animatable<Float, AnimationVector1D>,
    state: MutableState<Boolean>,
    onScaleChange: (Float) -> Unit
) {
    if (enabled) return
    if (alpha.value == 0f) return
    if (state.value) return

    alpha.snapTo(0f)
    onScaleChange.invoke(0f)
}
