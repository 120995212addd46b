/*
 * Loads quick-reply options from business settings on the IO dispatcher into optionsState, falling
 * back to an empty list.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import app.api.QuickReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.PollOptionsLoader(
    isLoading: Boolean,
    isRefreshing: Boolean,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    optionsState: MutableState<List<QuickReply>>,
    pollRepository: ApiClient
) {
    // Any busy or error flag clears the options and skips the fetch entirely.
    if (isLoading || loadingState.value || isRefreshing || errorState.value) {
        optionsState.value = emptyList()
        return
    }
    // Any thrown exception, including a failed cast to BusinessSettings, becomes null and so
    // yields an empty list.
    val config = runCatching {
        withContext(Dispatchers.IO) {
            RefreshSuspendTask(pollRepository, null).invoke(this, null) as BusinessSettings
        }
    }.getOrNull()?.takeIf { it.enabled }
    optionsState.value = config?.quickReplies.orEmpty()
}
