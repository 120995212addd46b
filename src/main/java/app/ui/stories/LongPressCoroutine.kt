/*
 * Installs a tap listener on the pointer input scope and passes each tap to the handler that
 * FieldUpdater builds from 26 and isPausedState.
 */
package app.ui.stories

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.profile.FieldUpdater

private suspend fun PointerInputScope.LongPressCoroutine(
    isPausedState: MutableState<Boolean>
) {
    detectTapGestures(
        onTap = FieldUpdater(26, isPausedState)
    )
}
