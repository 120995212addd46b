/*
 * Runs a GIF search and throws TimeoutCancellationException if it takes longer than 20 seconds.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.GifItem
import kotlinx.coroutines.withTimeout

suspend fun TimedRequest(api: ApiClient, query: String, type: GifItem, limit: Int?) =
    withTimeout(20000L) { GifItemSearch(api, query, type, limit) }
