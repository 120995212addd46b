/*
 * Opens the invite flow for one chat as a suspend step, using link unless it is blank and
 * fallbackLink otherwise. Any exception from inviteFriends goes to ProfileCache.showErrorIfOnline
 * with a fixed message.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import app.ui.profile.inviteFriends

class OpenInviteTask(
    private val context: Context,
    private val link: String,
    private val fallbackLink: String,
    private val str: String,
    private val selectedChat: ApiClient,
    private val selectedChatId: Int,
    private val snackbarHostState: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            try {
                val fallback = if (link.isBlank()) fallbackLink else link
                inviteFriends(context, fallback, fallbackLink, str, selectedChat, selectedChatId)
            } catch (e: Exception) {
                ProfileCache.showErrorIfOnline(context, e, "Не удалось открыть приглашение")
            }
        } finally {
            // This runs after both success and failure, so the flag is cleared once the attempt
            // ends.
            snackbarHostState.value = false
        }
    }
}
