package app.ui.profile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input block: [onTap] runs on a long press, [onPress] on a tap.
 */
internal class TapGestureHandler(
    private val onTap: () -> Unit,
    private val onPress: () -> Unit
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // Suspends while the pointer input stays active; both callbacks ignore the press offset.
        pointerScope.detectTapGestures(
            onLongPress = FocusTapCallback(0, onTap),
            onTap = FocusTapCallback(1, onPress)
        )
    }
}
