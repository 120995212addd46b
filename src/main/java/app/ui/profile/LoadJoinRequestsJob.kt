/*
 * Sets the loading flag, loads the group's join requests on the IO dispatcher into the list state,
 * and clears the flag in finally, even when loading fails.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.JoinRequest
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadJoinRequests(context: Context, loadingState: MutableState<Boolean>, api: ApiClient, groupId: Int, requestsState: MutableState<List<JoinRequest>>) {
    loadingState.value = true
    try {
        // On failure this assignment never happens, so the previous list stays as it was.
        requestsState.value = withContext(Dispatchers.IO) { JoinRequestsLoader(api, groupId).load() }
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось загрузить заявки")
    } finally {
        loadingState.value = false
    }
}
