/*
 * Runs a SubmitPostJob built from the stored request fields under a 20-second limit. If the job
 * does not finish in time, withTimeout cancels it and throws TimeoutCancellationException.
 */
package app.ui.chat

import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

class TimedRequestSuspend(
    private val api: ApiClient,
    private val url: String,
    private val body: String,
    private val limit: Int?,
    private val items: ArrayList<Any>,
    private val includeDeleted: Boolean,
    private val retry: Boolean,
) {
    suspend fun run(): Any? = withTimeout(20_000L, SubmitPostJob(api, url, body, limit, items, includeDeleted, retry, null) as suspend CoroutineScope.() -> Any?)
}
