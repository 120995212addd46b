/*
 * Sets readyState to true after count milliseconds, or at once when count is zero or negative.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ReadyFlagSetter(
    private val count: Int,
    private val readyState: MutableState<Boolean>,
) {
    suspend fun run() {
        if (count > 0) delay(count.toLong())
        readyState.value = true
    }
}
