/*
 * Runs LoadBalanceJob on the IO dispatcher. Only when it returns a positive value and the group id
 * is positive does it run SnapshotListEffect on IO, with that value, the chat, the messages, the
 * message id and the bookmarked set.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChatInfo
import app.chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadVoiceStatusJob(
    private val groupId: Int,
    private val api: ApiClient,
    private val chat: ChatInfo,
    private val messages: SnapshotStateList<ChatMessage>,
    private val messageId: Int,
    private val bookmarkedSet: MutableState<Set<String>>
) {
    suspend operator fun invoke() {
        val ok = withContext(Dispatchers.IO) { LoadBalanceJob(api).invoke() }
        if (ok <= 0) return
        if (groupId <= 0) return
        withContext(Dispatchers.IO) {
            SnapshotListEffect(chat, ok, groupId, messages, messageId, bookmarkedSet).invoke()
        }
    }
}
