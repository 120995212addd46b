package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates a new invite link for the group, stores it in [linkState] and in the cached group
 * details, passes it to [onLinkUpdated] and shows a toast. A failure is reported to the user.
 * [loadingState] is cleared in every case.
 */
suspend fun LinkCreateJob(
    groupId: Int,
    context: Context,
    repository: ApiClient,
    linkState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    onLinkUpdated: (String) -> Unit,
) {
    try {
        // Only the request runs on IO; the state writes, callback and toast below run back on the
        // caller's dispatcher.
        val link = withContext(Dispatchers.IO) { repository.rotateGroupInvite(groupId) }
        linkState.value = link
        onLinkUpdated(link)
        // The cache is patched only when details for this group are already cached; it is never
        // populated here.
        ChatDetailsCache.getDetails(groupId)?.let { ChatDetailsCache.putDetails(it.copy(inviteUrl = link)) }
        Toast.makeText(context, "Новая ссылка создана", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось обновить ссылку")
    } finally {
        // In finally, so a failure or cancellation still clears the loading flag.
        loadingState.value = false
    }
}
