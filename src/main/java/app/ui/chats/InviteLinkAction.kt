package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Пригласить по ссылке": shares the invite for this user through OpenInviteTask. [busy] is true
 * while the invite is prepared, so repeated taps are ignored. Kind 0 is the only one.
 */
class InviteLinkAction(
    private val displayName: String,
    private val context: Context,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val username: String,
    private val avatarUrl: String,
    private val api: ApiClient,
    private val userId: Int,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (busy.value) return
        busy.value = true
        scope.launch { OpenInviteTask(context, displayName, username, avatarUrl, api, userId, busy).run() }
    }
}
