/*
 * Extension on CallManager that passes the "reset" event to transition.
 */
package app.call

internal suspend fun CallManager.callResetCoroutine() {
    transition("reset")
}
