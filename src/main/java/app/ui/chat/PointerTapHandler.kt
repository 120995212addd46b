/*
 * Any press in the pointer area clears focus and hides the soft keyboard at once. tryAwaitRelease
 * then suspends until the finger lifts or the gesture is cancelled.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun PointerInputScope.PointerTapHandler(focusManager: FocusManager, keyboardController: SoftwareKeyboardController) = detectTapGestures(
    onPress = { _ ->
        focusManager.clearFocus()
        keyboardController?.hide()
        tryAwaitRelease()
    }
)
