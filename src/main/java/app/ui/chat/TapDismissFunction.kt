/*
 * Installs tap detection on the pointer scope, passing presses to a PressFocusHandler built from
 * the focus manager and keyboard controller.
 */
package app.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun tapDismissFunction(
    scope: PointerInputScope,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
) {
    scope.detectTapGestures(onPress = PressFocusHandler(focusManager, keyboardController, null, 0))
}
