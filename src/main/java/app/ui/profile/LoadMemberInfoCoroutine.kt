/*
 * Fetches group details off the main thread, stores them in ChatDetailsCache and then publishes
 * the pending join request count and member data into two caller-owned states. It runs as a
 * suspend call on a CoroutineScope receiver.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatDetailsCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadMemberInfoCoroutine(
    private val groupId: Int,
    private val countValue: MutableState<Int>,
    private val labelState: MutableState<Any?>,
    private val repository: ApiClient,
) {
    suspend operator fun CoroutineScope.invoke() {
        // Failures are swallowed; the states keep their previous values.
        runCatching {
            // The network call runs on Dispatchers.IO. The remaining steps run back on the
            // caller's dispatcher, where Compose state writes belong.
            val store = withContext(Dispatchers.IO) {
                repository.getGroupDetails(groupId)
            }
            // The cache is written before the states. If getGroupDetails throws, neither changes,
            // and if putDetails throws, both states keep their old values.
            ChatDetailsCache.putDetails(store)
            countValue.value = store.pendingJoinRequests
            labelState.value = store.members
        }
    }
}
