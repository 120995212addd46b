/*
 * Listens for taps inside a pointer input scope and sets isPressed to false on each tap; run
 * suspends while detection continues.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectTapGestures

/** Фоновое детектирование тапа и проброс его в состояние. */
private class TapGestureCoroutine(
    private val isPressed: androidx.compose.runtime.MutableState<Boolean>
) {
    suspend fun run(scope: androidx.compose.ui.input.pointer.PointerInputScope) {
        scope.detectTapGestures(
            onTap = {
                isPressed.value = false
            }
        )
    }
}
