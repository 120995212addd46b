/*
 * Two-argument callback whose constructor fields mean different things per kind. Kinds 0 and 1
 * treat pointerScope as a three-argument function and pass callback as its first string. Every
 * other kind consumes a pointer change and reports its vertical progress to callback.
 */
package app.ui.nav

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

class PointerDragLambda(
    private val kind: Int,
    private val pointerScope: Any?,
    private val callback: Any?
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // Kind 1 below takes the same path; first must be a Boolean and second a String.
            0 -> (pointerScope as (String, Boolean, String) -> Any?)(callback as String, first as Boolean, second as String)
            1 -> (pointerScope as (String, Boolean, String) -> Any?)(callback as String, first as Boolean, second as String)
            else -> {
                (first as PointerInputChange).consume()
                // Pointer height within the area, mapped to 1 at the top and 0 at the bottom
                val progress = (1f - (
                    (first as PointerInputChange).position.y /
                        (pointerScope as PointerInputScope).size.height
                    ).coerceIn(0f, 1f))
                ((callback as (Float) -> Any?))(progress)
            }
        }
        // On an area 200 high, a pointer at y 50 gives 1 - 0.25 = 0.75, and positions outside the
        // area clamp to 0 or 1.
        return Unit
    }
}
