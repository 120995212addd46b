/*
 * Adds each positive drag delta to the shared float state; zero and negative deltas leave it
 * unchanged.
 */
package app.ui.stories

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class DispatchLambda(
    private val s: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(p0: PointerInputChange, p1: Float) {
        if (p1 > 0f) {
            s.floatValue += p1
        }
    }
}
