/*
 * Polls the server every 1.5 seconds while the given call stays current. It answers an outgoing
 * call that the server reports active, and finishes a call that is rejected, ended or missed.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CallManager.watchCallStatus(callId: String, scope: CoroutineScope) {
    if (!scope.isActive) return
    delay(1500L)
    while (true) {
        val current = state.value
        // The watcher ends once another call replaces this one in state.
        if (current.callId != callId) break
        val phase = current.phase
        if (phase == CallPhase.Outgoing || phase == CallPhase.Connecting) {
            // A failed lookup yields null and is retried on the next round.
            val remote = runCatching { api.getCall(callId) }.getOrNull()
            if (remote != null) {
                when (remote.status) {
                    "active" -> if (phase == CallPhase.Outgoing) answer(callId)
                    "rejected", "ended", "missed" -> finish(0, callId)
                }
            }
        }
        if (!scope.isActive) break
        delay(1500L)
    }
}
