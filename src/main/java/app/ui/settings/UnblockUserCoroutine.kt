package app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyBlockedUser
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine [InitOnceAction] launches for one unblock: runs [UnblockUserAction], which drops
 * the user from the list on success and clears the pending id either way.
 */
class UnblockUserCoroutine(
    private val context: Context,
    private val api: ApiClient,
    private val user: TwintyBlockedUser,
    private val users: MutableState<List<TwintyBlockedUser>>,
    private val pendingId: MutableState<Boolean?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UnblockUserAction(context, api, user, users, pendingId)()
    }
}
