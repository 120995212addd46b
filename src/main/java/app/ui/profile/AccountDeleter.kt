/*
 * Deletes the account on the IO dispatcher using the password held in deletePassword. On success
 * it closes the menu, clears the password, shows a toast and calls onFullyLogout. Any exception
 * goes to ProfileCache.showErrorIfOnline instead. Either way, deleting is reset to false at the
 * end.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Удаляет аккаунт на сервере, затем вызывает [onFullyLogout]. */
class AccountDeleter(
    private val context: Context,
    private val onFullyLogout: () -> Unit,
    private val api: ApiClient,
    private val myUserId: String,
    private val menuExpanded: MutableState<Boolean>,
    private val deletePassword: MutableState<String>,
    private val deleting: MutableState<Boolean>,
) {
    suspend fun deleteAccount() {
        try {
            // The state writes below run only after withContext returns, back on the caller's
            // context rather than on the IO thread.
            withContext(Dispatchers.IO) {
                DeleteAccountRequest(api, deletePassword.value)
            }
            // Reached only after the server confirms deletion. A failed request throws, which
            // skips the logout.
            menuExpanded.value = false
            deletePassword.value = ""
            Toast.makeText(context, "Аккаунт удалён", Toast.LENGTH_SHORT).show()
            onFullyLogout()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось удалить аккаунт")
        } finally {
            // This runs after both success and failure, so the deleting flag is cleared whichever
            // way the request ends.
            deleting.value = false
        }
    }
}
