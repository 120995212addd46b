/*
 * Suspend action that opens the friend invite through inviteFriends and reports any Exception
 * through ProfileCache.showErrorIfOnline. loadingState is cleared in the finally block, so the
 * caller's spinner stops after success and failure alike.
 */
package app.ui.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import app.ui.profile.inviteFriends

class OpenInviteSuspend(
    val context: Context,
    val name: String,
    val fallbackName: String,
    val link: String,
    val request: ApiClient,
    val mode: Int,
    val loadingState: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // A blank name, such as "  ", is replaced by fallbackName, which is also passed on as
            // its own argument.
            val rawName = if (name.isBlank()) fallbackName else name
            inviteFriends(context, rawName, fallbackName, link, request, mode)
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось открыть приглашение")
        } finally {
            loadingState.value = false
        }
    }
}
