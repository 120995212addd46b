/*
 * Adapts a Callback to a pointer-input block: each detected tap calls onTap, and the tap position
 * is ignored.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureSuspend(
    private val onTap: Callback,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { onTap() })
    }
}
