/*
 * Unblocks one user on the IO dispatcher, then updates the Compose states the caller passes in. On
 * success the user leaves the blocked list and a toast confirms it. Any exception goes to
 * ProfileCache for reporting instead.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyBlockedUser
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UnblockUserAction(
    private val context: Context,
    private val api: ApiClient,
    private val target: TwintyBlockedUser,
    private val blockedUsers: MutableState<List<TwintyBlockedUser>>,
    private val loading: MutableState<Boolean?>,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                UnblockUserCall(api, target)()
            }
            // Runs on the caller's context after the call returns and drops every entry sharing
            // the target's id; the returned flag is not checked.
            blockedUsers.value = blockedUsers.value.filter { it.id != target.id }
            Toast.makeText(context, "Разблокирован", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось разблокировать")
        } finally {
            // Clearing loading in finally ends the pending state on success and failure alike.
            loading.value = null
        }
    }
}
