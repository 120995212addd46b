/*
 * Packs three sheet-related callbacks into one function chosen by mode: modes 0 and 1 shrink an
 * Int offset to a signed fifth, mode 2 returns the negated flag regardless of the sheet value, and
 * any other mode paints a black scrim.
 */
package app.ui.profile

import androidx.compose.material3.SheetValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

private class SheetOffsetFunction(
    private val inverted: Boolean,
    private val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0, 1 -> {
                val raw = p1 as Int
                // mode 0 negates unless inverted, mode 1 negates only when inverted
                val base = if ((mode == 0) != inverted) -raw else raw
                // Integer division truncates toward zero, so raw 12 in mode 0 when not inverted
                // gives -2.
                base / 5
            }
            2 -> {
                (p1 as SheetValue)
                !inverted
            }
            else -> {
                val scope = p1 as DrawScope
                scope.drawRect(color = Color.Black.copy(alpha = if (inverted) 0.28f else 0.88f))
                Unit
            }
        }
    }
}
