/*
 * Makes a group member an admin from a coroutine. SetGroupAdminAction runs on the IO dispatcher,
 * then a toast naming the member and onDone follow. Any exception goes to
 * ProfileCache.showErrorIfOnline with a generic message.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MakeAdminAction(
    private val context: Context,
    private val user: GroupMember,
    private val onDone: Function0<Unit>,
    private val api: ApiClient,
    private val groupId: Int,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { SetGroupAdminAction(api, groupId, user).setAdmin() }
            Toast.makeText(context, user.displayName + " теперь админ", Toast.LENGTH_SHORT).show()
            onDone()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Ошибка")
        } finally {
            // This is cleared in finally so loading stops whether the request succeeded or failed.
            loading.value = false
        }
    }
}
