package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.profile.FocusTapCallback

class TapGestureCollector(
    private val pressHandler: Function0<Unit>,
    private val longPressHandler: Function0<Unit>,
) {
    /**
     * Suspends while the pointer input scope is active, so run it inside a pointerInput block.
     */
    public suspend fun collect(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = FocusTapCallback(5, pressHandler),
            onTap = FocusTapCallback(6, longPressHandler)
        )
    }

}
