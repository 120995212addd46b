/*
 * Runs DeleteAction3 with the given parameters under a 45-second withTimeout and returns its
 * result. On expiry it throws TimeoutCancellationException to the caller.
 */
package app.ui.chat

import app.api.ApiClient
import kotlinx.coroutines.withTimeout

class SendWithTimeout2(
    private val api: ApiClient,
    private val text: String,
    private val payload: ByteArray,
    private val kind: Int,
    private val replyId: Int?,
    private val tags: List<String>
) : ChatEventCollector {
    override suspend fun run(): Any? {
        return withTimeout(45_000L) {
            DeleteAction3(api, text, payload, kind, replyId, tags).run()
        }
    }
}
