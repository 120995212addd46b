/*
 * Waits 7 seconds, then retries a call that is still connecting without remote audio, but only if
 * TURN servers are usable and no fallback was tried.
 */
package app.call

import app.util.TurnServers
import kotlinx.coroutines.delay

internal class ConnectRetryCheck(private val call: CallManager) {
    suspend fun run() {
        delay(7_000)
        if (call.state.value.phase == CallPhase.Connecting && !call.remoteAudioReady) {
            if (TurnServers.isUsable(call.turnServers) && !call.fallbackTried) call.retryConnection()
        }
    }
}
