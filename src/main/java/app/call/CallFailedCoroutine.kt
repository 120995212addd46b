/*
 * Extension on CallManager that passes the "failed" event to transition.
 */
package app.call

internal suspend fun CallManager.callFailedCoroutine() {
    transition("failed")
}
