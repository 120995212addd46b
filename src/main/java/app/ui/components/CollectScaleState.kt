/*
 * Watches snapshot state through the block ClearAction(scale, 0) builds, and passes each changed
 * value to a ScaleStateCollector holding the flag, alpha, threshold and callbacks.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun CollectScaleState(
    scale: ObserverSource,
    state: MutableState<Boolean>,
    alpha: Animatable<Float, AnimationVector1D>,
    scaleMinThreshold: Float,
    onScaleChange: (Float) -> Unit,
    updateRotation: () -> Unit
) {
    // snapshotFlow never completes, so this suspends until its coroutine is cancelled.
    snapshotFlow(ClearAction(scale, 0))
        .distinctUntilChanged()
        .collect(ScaleStateCollector(state, alpha, scaleMinThreshold, onScaleChange, updateRotation))
}
