/*
 * Terminates the call with the reason string "hangup".
 */
package app.call

internal class HangupRequest(private val call: CallManager) {
    suspend fun run() {
        call.terminate("hangup")
    }
}
