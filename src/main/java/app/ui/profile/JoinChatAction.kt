/*
 * Suspending join flow that runs the API join on the IO dispatcher and then takes one of three
 * paths based on the result. Each path ends either in a toast or in a hand-off to openJoinedGroup.
 * The loading flag is never set to true here, only cleared in the finally block on every path.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupInviteJoinResult
import app.api.GroupInvitePreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Joins a group or channel and reports the outcome with a toast.
 */
internal class JoinChatAction(
    private val onDone: () -> Unit,
    private val context: Context,
    private val onSuccess: () -> Unit,
    private val chatId: String,
    private val repository: ApiClient,
    private val text: String,
    private val onError: (Int) -> Unit,
    private val membershipState: MutableState<GroupInvitePreview?>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A non-blank chatId joins by username; otherwise the raw text is sent as an invite
            // token.
            val result = withContext(Dispatchers.IO) { if (chatId.isNotBlank()) repository.joinGroup(username = chatId) else repository.joinGroup(token = text) }
            // onDone runs after any request that returns, before the outcome is examined, but not
            // when the request throws.
            onDone.invoke()
            val msg = result.message
            if (result.pending) {
                Toast.makeText(context, if (msg.isNullOrEmpty()) "Заявка отправлена администратору" else msg, Toast.LENGTH_LONG).show()
                onSuccess.invoke()
            } else if (result.groupId > 0) {
                openJoinedGroup(result.groupId, onError)
            } else {
                Toast.makeText(context, if (msg.isNullOrEmpty()) (if (membershipState.value?.isChannel == true) "Вы подписались на канал" else "Вы вступили в группу") else msg, Toast.LENGTH_SHORT).show()
                onSuccess.invoke()
            }
        } catch (t: Exception) {
            // Failures show the exception's message, or else a channel or group wording chosen
            // from the current preview.
            Toast.makeText(
                context,
                t.message ?: (if (membershipState.value?.isChannel == true) "Не удалось подписаться" else "Не удалось вступить"),
                Toast.LENGTH_SHORT
            ).show()
        } finally {
            loadingState.value = false
        }
    }
}
