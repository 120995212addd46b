/*
 * Loads the blocked-user list on the IO dispatcher into Compose state, keeping the loading flag
 * raised for the whole call and setting an error message only for failures other than network
 * errors.
 */
package app.ui.settings

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BlockedUser
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentsLoader(
    repository: ApiClient,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    items: MutableState<List<BlockedUser>>,
) {
    loading.value = true
    error.value = null
    try {
        items.value = withContext(Dispatchers.IO) { FetchBlockedUsers(repository).execute() }
    } catch (e: Exception) {
        // Network errors leave the error message null and keep the current items unchanged.
        if (!ProfileCache.isNetworkError(e)) {
            error.value = ProfileCache.getSafeErrorMessage(e, true) ?: "Не удалось загрузить"
            if (items.value.isEmpty()) items.value = emptyList()
        }
    } finally {
        loading.value = false
    }
}
