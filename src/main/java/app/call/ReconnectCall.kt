/*
 * Retries the call connection directly, with no phase or timing checks.
 */
package app.call

internal class ReconnectCall(private val call: CallManager) {
    suspend fun run() {
        call.retryConnection()
    }
}
