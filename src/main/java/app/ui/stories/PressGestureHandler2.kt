/*
 * Handles a single press on the story viewer. It marks the press as held, waits for it to end, and
 * clears the mark. If the press ended in a release under 220 ms, it advances by calling
 * goToNextStory with every state it was built with.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class PressGestureHandler2(
    val pressedState: MutableState<Boolean>,
    val onTap: () -> Unit,
    val visibleState: MutableState<Boolean>,
    val startIndexState: MutableIntState,
    val endIndexState: MutableIntState,
    val viewModel: kotlinx.coroutines.CoroutineScope,
    val highlightState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val pressAnimatable: Animatable<*, *>
) {
    /**
     * Example: a 250 ms hold computes 250, which is not below 220. The press only toggles
     * pressedState and does not advance.
     */
    suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // The monotonic nanosecond clock is used, so wall-clock changes do not affect the measured
        // press length.
        val start = System.nanoTime()
        pressedState.value = true
        // A cancelled gesture does not advance. 219.9 ms truncates to 219 and advances.
        val released = scope.tryAwaitRelease()
        // This is reset whether the press was released or cancelled, so the pressed flag never
        // stays set.
        pressedState.value = false
        // A press released within 220 ms counts as a tap
        if (released && (System.nanoTime() - start) / 1000000L < 220L) {
            goToNextStory(
                onTap,
                visibleState,
                startIndexState,
                endIndexState,
                viewModel,
                highlightState,
                selectionState,
                pressAnimatable
            )
        }
    }
}
