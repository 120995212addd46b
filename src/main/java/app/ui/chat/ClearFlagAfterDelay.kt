/*
 * Hides a visibility flag 400 ms after being called.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearFlagAfterDelay(visibleFlag: MutableState<Boolean>) {
    delay(400L)
    visibleFlag.value = false
}
