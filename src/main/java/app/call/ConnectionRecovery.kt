/*
 * Loads TURN servers, connects peers without fallback and marks the call connected; any exception
 * in these steps terminates the call with its description.
 */
package app.call

import app.util.describe

internal class ConnectionRecovery(private val call: CallManager) {
    suspend fun run() {
        try {
            call.loadTurnServers()
            call.connectPeers(fallback = false)
            call.markConnected()
        } catch (e: Exception) {
            call.terminate(e.describe())
        }
    }
}
