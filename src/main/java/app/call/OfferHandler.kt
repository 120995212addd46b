/*
 * Handles an incoming offer under offerLock, so offers are processed one at a time; failures are
 * swallowed.
 */
package app.call

import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

internal class OfferHandler(private val owner: CallManager, private val payload: JSONObject) {
    suspend fun run() {
        owner.offerLock.withLock {
            runCatching { owner.handleOffer(payload) }
        }
    }
}
