/*
 * Ends a call that is still connecting after 30 seconds.
 */
package app.call

import app.util.TurnServers
import kotlinx.coroutines.delay

internal class ConnectTimeoutCheck(private val call: CallManager) {
    suspend fun run() {
        delay(30_000)
        if (call.state.value.phase == CallPhase.Connecting) {
            // The end reason depends on whether usable TURN servers are configured, which
            // separates a general failure from a missing relay.
            val msg = if (TurnServers.isUsable(call.turnServers)) "Не удалось установить связь" else "Нет TURN-сервера — звонки через разные сети нестабильны"
            call.terminate(msg)
        }
    }
}
