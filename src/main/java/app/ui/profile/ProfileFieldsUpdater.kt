/*
 * Fetches chat details for userId on the IO dispatcher and caches them. It then merges the title,
 * avatar, invite link and manage permission into shared state, keeping current values wherever the
 * response has nulls or blanks. Errors are swallowed, and loading is cleared in finally.
 */
package app.ui.profile

import app.api.ApiClient
import app.chat.ChatDetailsCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProfileFieldsUpdater(
    private val onInviteUrl: (String) -> Unit,
    private val inviteUrlState: androidx.compose.runtime.MutableState<String>,
    private val titleState: androidx.compose.runtime.MutableState<String>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val apiClient: ApiClient,
    private val userId: Int,
    private val avatarState: androidx.compose.runtime.MutableState<String?>,
    private val canManageState: androidx.compose.runtime.MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            // When both the link and the title are already known, the spinner is dropped before
            // the network call, so cached content shows at once.
            if (!inviteUrlState.value.isNullOrBlank() && !titleState.value.isNullOrBlank()) {
                loadingState.value = false
            }
            val d = withContext(Dispatchers.IO) {
                apiClient.getChatDetails(chatId = userId)
            }
            ChatDetailsCache.putDetails(d)
            val invite = d.inviteUrl
            // A null or blank title keeps the current one; for example, a title of "" leaves
            // titleState unchanged.
            val t = d.title?.takeIf { it.isNotBlank() } ?: titleState.value
            titleState.value = t
            avatarState.value = d.avatarUrl ?: avatarState.value
            // The state and the callback are updated only for a non-blank link, so a missing link
            // never erases the stored one.
            if (!invite.isNullOrBlank()) {
                inviteUrlState.value = invite
                onInviteUrl(invite)
            }
            // Either explicit invite rights or being the creator is enough to manage.
            canManageState.value = d.canManageInvite || d.iAmCreator
        } catch (_: Exception) {
            // Keep the cached values when the update fails.
        } finally {
            loadingState.value = false
        }
    }
}
