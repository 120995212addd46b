/*
 * Loads chat details on the IO dispatcher, caches them in ChatDetailsCache, and replaces
 * itemsState with the members who are neither admin nor creator. loadingState is cleared in every
 * outcome.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ChatDetailsCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChannelMessagesTask(
    private val itemsState: MutableState<List<GroupMember>>,
    private val loadingState: MutableState<Boolean>,
    private val repository: ApiClient,
    private val chatId: Int
) {
    suspend fun run() {
        // Captured before the request, so the catch branch decides based on the list as it was
        // before loading.
        val hasItems = !itemsState.value.isEmpty()
        // Show the loading indicator only when nothing is displayed yet
        if (!hasItems) {
            loadingState.value = true
        }
        try {
            val details = withContext(Dispatchers.IO) {
                repository.getChatDetails(chatId)
            }
            ChatDetailsCache.putDetails(details)
            val members = details.members
            // For example, members [admin A, creator B, C] become [C].
            itemsState.value = members.filter { !it.isAdmin && !it.isCreator }
        } catch (e: Exception) {
            // On failure an already shown list is kept, and an empty one is set to emptyList.
            if (!hasItems) {
                itemsState.value = emptyList()
            }
        } finally {
            loadingState.value = false
        }
    }
}
