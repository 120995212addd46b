/*
 * Accepts an incoming call from peerId. It loads TURN servers, accepts through the API,
 * renegotiates, signals ready, then applies any offer that arrived early. On an exception it
 * cleans up, asks the API to end the call and reports failure.
 */
package app.call

import app.util.describe

internal class RemoteSessionSetup(
    private val call: CallManager,
    private val peerId: String,
) {
    suspend fun run() {
        val remoteUserId = peerId
        try {
            call.loadTurnServers()
            val session = call.api.acceptCall(remoteUserId)
            // ICE servers from the session replace the loaded ones only when the list is
            // non-empty.
            if (session.iceServers.isNotEmpty()) call.turnServers = session.iceServers
            call.renegotiate(false)
            runCatching { call.api.sendCallSignal(peerId, "ready") }
            call.pendingOffer?.let { offer ->
                call.pendingOffer = null
                call.handleRemoteOffer(offer)
            }
        } catch (e: Exception) {
            call.cleanup()
            runCatching { call.api.endCall(remoteUserId) }
            call.fail(e.describe())
        }
    }
}
