/*
 * Turns two callbacks into a pointer-input handler that sends long presses to onHold and taps to
 * onTap; because it is a suspend function of PointerInputScope, it can be passed wherever such a
 * block is expected.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.profile.FocusTapCallback

class TapGestureCollector(
    private val onHold: Function0<Unit>,
    private val onTap: Function0<Unit>,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = collect(scope)

    public suspend fun collect(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = FocusTapCallback(5, onHold),
            onTap = FocusTapCallback(6, onTap)
        )
    }

}
