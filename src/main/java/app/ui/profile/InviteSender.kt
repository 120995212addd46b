/*
 * Builds invite text from the group name and invite link and sends it as a separate message to
 * each recipient chat on the IO dispatcher. It then hides the sending state and shows a toast.
 * Errors go to ProfileCache.showError, and the in-progress flag is cleared in every outcome.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.SendMessageRequestDto
import app.chat.ChatPreview
import app.chat.ProfileCache
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InviteSender(
    private val context: Context,
    private val groupNameState: MutableState<String>,
    private val inviteLinkState: MutableState<String>,
    private val recipients: List<ChatPreview>,
    private val repository: ApiClient,
    private val sendingState: MutableState<Boolean>,
    private val inProgressState: MutableState<Boolean>
) {
    suspend fun send() {
        try {
            val inviteText = buildString {
                append("Присоединяйся к группе «")
                append(groupNameState.value)
                append("» в Lumo:\n")
                append(inviteLinkState.value)
            }
            withContext(Dispatchers.IO) {
                // Sends run one after another, each with a fresh random client message id. A
                // failure stops the remaining sends, keeps the earlier ones and leaves
                // sendingState unchanged.
                recipients.forEach { chat ->
                    repository.sendMessage(
                        chat.chatId,
                        SendMessageRequestDto(client_message_id = UUID.randomUUID().toString(), content = inviteText)
                    )
                }
            }
            sendingState.value = false
            Toast.makeText(context, "Ссылка отправлена", Toast.LENGTH_SHORT).show()
        } catch (error: Exception) {
            ProfileCache.showError(context, error, "Не удалось отправить")
        } finally {
            inProgressState.value = false
        }
    }
}
