/*
 * Clears the sending flag 480 ms later, but only if it is set on entry.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ResetSendFlagTask(private val isSending: MutableState<Boolean>) {
    suspend fun run() {
        if (!isSending.value) return
        delay(480L)
        isSending.value = false
    }
}
