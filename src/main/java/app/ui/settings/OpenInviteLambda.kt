/*
 * Opens an invite through inviteFriends and reports any failure as a toast via ProfileCache,
 * including whether the network is reachable. Whatever happens, it sets the loading flag back to
 * false when done.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import app.ui.profile.inviteFriends

internal class OpenInviteLambda(
    private val context: Context,
    private val inviteId: String,
    private val inviteSecret: String,
    private val inviteToken: String,
    private val inviteSource: ApiClient,
    private val inviteFlags: Int,
    private val loadingState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            // A blank id, including one made only of spaces, falls back to the secret as the id to
            // open; for example, inviteId " " gives openId = inviteSecret.
            val openId = if (inviteId.isBlank()) inviteSecret else inviteId
            inviteFriends(
                context,
                openId,
                inviteSecret,
                inviteToken,
                inviteSource,
                inviteFlags
            )
        } catch (e: Exception) {
            ProfileCache.showErrorToast(
                context,
                e,
                "Не удалось открыть приглашение",
                ProfileCache.isNetworkAvailable(context)
            )
        } finally {
            cardGradient
            // Clearing the flag in finally means loading ends after success and after any failure,
            // caught or not.
            loadingState.value = false
        }
    }
}
