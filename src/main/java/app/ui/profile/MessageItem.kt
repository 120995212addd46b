/*
 * Loads group details for userId on the IO dispatcher, caches them in ChatDetailsCache, then
 * publishes them to Compose state, with loading and error state set around the request.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupDetails
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun messageItem(
    userData: MutableState<GroupDetails?>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    repository: ApiClient,
    userId: Int
) {
    // With data already shown, the refresh is silent: no spinner, and a failure keeps the old data
    // without an error.
    val hadData = userData.value != null
    if (!hadData) {
        isLoading.value = true
    }
    errorMessage.value = null
    try {
        val details = withContext(Dispatchers.IO) {
            repository.getGroupDetails(userId)
        }
        ChatDetailsCache.putDetails(details)
        userData.value = details
    } catch (e: Exception) {
        if (!hadData) {
            // Network errors set no message.
            errorMessage.value = if (ProfileCache.isNetworkError(e)) null else (e.message ?: "Не удалось загрузить")
        }
    } finally {
        isLoading.value = false
    }
}
