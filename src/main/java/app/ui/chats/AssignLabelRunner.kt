/*
 * Runs the label assignment request on the IO dispatcher, then calls onAssigned back on the
 * caller's context. An exception from the request skips the callback and goes to
 * ProfileCache.showErrorIfOnline with a fallback message.
 */
package app.ui.chats

import android.content.Context
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssignLabelRunner(
    val onAssigned: () -> Unit,
    val context: Context,
    val api: ApiClient,
    val partnerId: Int,
    val labelId: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, AssignLabelContinuation(api, partnerId, labelId))
            onAssigned()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось назначить метку")
        }
    }
}
