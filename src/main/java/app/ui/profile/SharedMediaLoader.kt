/*
 * Fetches a group invite preview for a link and chat while driving loading, error and result
 * state. A member of a group with a positive id is routed through openJoinedGroup. In every other
 * case the preview goes into result.
 */
package app.ui.profile

import app.chat.ProfileCache.isNetworkError
import app.chat.ProfileCache.getSafeErrorMessage
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupInvitePreview
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SharedMediaLoader(
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val url: String,
    private val repository: ApiClient,
    private val chatId: String,
    private val onResult: (Int) -> Unit,
    private val result: MutableState<GroupInvitePreview?>,
) {
    suspend fun load() {
        // Error is cleared at the start so a message from an earlier attempt does not stay during
        // the new fetch.
        loading.value = true
        error.value = null
        try {
            val resolved = withContext(Dispatchers.IO) {
                repository.getGroupInvitePreview(url, chatId)
            }
            if (resolved.isMember) {
                when {
                    // For example, isMember with groupId 0 does not open a group, and the preview
                    // is stored instead.
                    resolved.groupId > 0 -> openJoinedGroup(resolved.groupId, onResult)
                    else -> result.value = resolved
                }
            } else {
                result.value = resolved
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error. The
            // finally block still clears loading.
            throw e
        } catch (e: Exception) {
            if (!isNetworkError(e)) {
                result.value = null
                // If no safe message can be built, a fixed fallback text is shown.
                error.value = getSafeErrorMessage(e, true)
                    ?: "Ссылка недействительна"
            } else {
                // A network error leaves result unchanged and shows no message here.
                error.value = null
            }
        } finally {
            loading.value = false
        }
    }
}
