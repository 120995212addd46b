/*
 * Rotates a group's invite link, writes the new link to Compose state and to cached group details,
 * and confirms with a toast.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ProfileCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshInviteLink(groupId: Int, context: Context, api: ApiClient, linkState: MutableState<String?>, loadingState: MutableState<Boolean>) {
    // The outer finally clears the loading flag after success, a reported failure or cancellation.
    try {
        try {
            val link = withContext(Dispatchers.IO) { api.rotateGroupInvite(groupId) }
            linkState.value = link
            // The cache is changed only if details for this group are already cached, and a new
            // link also marks invites as enabled there.
            ChatDetailsCache.getDetails(groupId)?.let { ChatDetailsCache.putDetails(it.copy(inviteUrl = link, inviteEnabled = true)) }
            Toast.makeText(context, "Новая ссылка создана", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) { ProfileCache.showErrorIfOnline(context, e, "Не удалось обновить ссылку") }
    } finally { loadingState.value = false }
}
