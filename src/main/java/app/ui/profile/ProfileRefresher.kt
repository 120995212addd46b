/*
 * Re-fetches chat details on the IO dispatcher and caches them. It copies the five member
 * permission flags into state only while the screen is idle and shows no error. Any Throwable is
 * swallowed, leaving all state untouched.
 */
package app.ui.profile

import app.api.ApiClient
import app.chat.ChatDetailsCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProfileRefresher(
    private val apiClient: ApiClient,
    private val userId: Int,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val canEditState: androidx.compose.runtime.MutableState<Boolean>,
    private val canAddState: androidx.compose.runtime.MutableState<Boolean>,
    private val canPinState: androidx.compose.runtime.MutableState<Boolean>,
    private val canCallState: androidx.compose.runtime.MutableState<Boolean>,
    private val inviteEnabledState: androidx.compose.runtime.MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            val d = withContext(Dispatchers.IO) { apiClient.getChatDetails(chatId = userId) }
            ChatDetailsCache.putDetails(d)

            // An in-flight load or a visible error blocks the flag update. The loading flag is
            // still cleared afterwards, so the next refresh can apply the flags.
            if (!isLoading.value && errorState.value == null) {
                canEditState.value = d.membersCanEdit
                canAddState.value = d.membersCanAdd
                canPinState.value = d.membersCanPin
                canCallState.value = d.membersCanCall
                inviteEnabledState.value = d.inviteEnabled
            }
            // Reached only after a successful fetch; on failure, isLoading keeps its value.
            isLoading.value = false
        } catch (_: Throwable) {
            // Refresh is best-effort; failures are ignored.
        }
    }
}
