/*
 * Blocks a user from a coroutine. The blockUser call runs on the IO dispatcher, then a toast and
 * onBlocked follow. Any exception goes to ProfileCache.showErrorIfOnline instead.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BlockUserAction(
    private val context: Context,
    private val onBlocked: Function0<Unit>,
    private val api: ApiClient,
    private val groupId: Int,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { api.blockUser(groupId) }
            Toast.makeText(context, "Пользователь заблокирован", Toast.LENGTH_SHORT).show()
            onBlocked()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(
                context,
                e,
                "Не удалось заблокировать"
            )
        } finally {
            // This runs after both success and a caught failure, so the loading flag is reset
            // either way.
            loading.value = false
        }
    }
}
