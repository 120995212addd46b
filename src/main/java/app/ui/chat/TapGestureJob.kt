/*
 * Waits for taps in the pointer scope and passes onTap wrapped by FocusTapCallback with the value
 * 8.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.profile.FocusTapCallback

internal suspend fun TapGestureJob(
    pointerScope: PointerInputScope,
    onTap: () -> Unit
) {
    pointerScope.detectTapGestures(onTap = FocusTapCallback(8, onTap))
}
