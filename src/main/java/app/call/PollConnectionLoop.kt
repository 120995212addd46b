/*
 * Retries a manual reconnect every 2.2 seconds while the call is still connecting and reconnecting
 * is permitted.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CallManager.pollConnectionLoop(scope: CoroutineScope) {
    var attempts = 0
    if (!scope.isActive) return
    delay(2200L)
    while (state.value.phase == CallPhase.Connecting && canReconnect && !closing && !released) {
        // The sixth pass breaks, so there are at most five reconnects.
        if (++attempts > 5) break
        reconnect(manual = true)
        if (!scope.isActive) return
        delay(2200L)
    }
}
