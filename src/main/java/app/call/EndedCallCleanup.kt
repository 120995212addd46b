/*
 * After 1.8 seconds, resets state to the idle defaults, but only if the call is still Ended.
 */
package app.call

import kotlinx.coroutines.delay

internal class EndedCallCleanup(private val call: CallManager) {
    suspend fun run() {
        delay(1800)
        if (call.state.value.phase == CallPhase.Ended) call.updateState(CallUiState())
    }
}
