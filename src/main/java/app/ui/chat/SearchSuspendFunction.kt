/*
 * Fetches mention candidates for the trimmed query on the IO dispatcher and stores them in
 * resultState.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Debounced search; queries shorter than two characters clear the result.
suspend fun searchSuspendFunction(
    draft: MentionQuery?,
    skipQuery: Boolean,
    resultState: MutableState<List<MentionCandidate>>,
    api: ApiClient,
) {
    val q = draft?.query?.trim().orEmpty()
    // For example, a draft of " a " trims to "a", which is too short.
    if (skipQuery || draft == null || q.length < 2) {
        resultState.value = emptyList()
        return
    }
    // Cancellation during this 220 ms wait ends the call before any request is sent.
    delay(220)
    resultState.value = withContext(Dispatchers.IO, FetchByNameCoroutine(null, q, api) as suspend CoroutineScope.() -> List<MentionCandidate>)
}
