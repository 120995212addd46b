/*
 * Runs ForwardMessagesJob over the two lists under a 60-second limit. withTimeoutOrNull returns
 * null on timeout instead of throwing.
 */
package app.ui.chat

import app.api.ApiClient
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CoroutineScope

class PageLoadTimeout(
    private val api: ApiClient,
    private val firstList: List<Pair<Long, Long>>,
    private val secondList: List<Long>
) {
    suspend operator fun invoke(scope: CoroutineScope) = withTimeoutOrNull(
        timeMillis = 60_000L,
        block = ForwardMessagesJob(api, firstList, secondList)
    )
}
