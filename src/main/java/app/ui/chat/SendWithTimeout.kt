/*
 * Wraps one sendMessage call with fixed arguments. If the call has not finished within 20 seconds,
 * withTimeout cancels it and throws TimeoutCancellationException to the caller.
 */
package app.ui.chat

import app.api.ApiClient
import kotlinx.coroutines.withTimeout

private class SendWithTimeout(
    private val api: ApiClient,
    private val token: String,
    private val chatId: String,
    private val peerId: Int?,
    private val text: String,
    private val attachments: ArrayList<*>,
    private val disableForwardLabel: Boolean,
    private val viewOnce: Boolean
) {
    suspend operator fun invoke() = withTimeout(20_000) {
        api.sendMessage(token, chatId, peerId, text, attachments, disableForwardLabel, viewOnce)
    }
}
