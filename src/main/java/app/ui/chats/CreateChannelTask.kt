/*
 * Creates a channel from a dialog. An optional avatar is prepared on the IO dispatcher, then the
 * creation request runs there too, and its id reaches onCreated with a g_ prefix. The dialog flag
 * is cleared whatever the outcome.
 */
package app.ui.chats

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createChannelTask(
    onCreated: (String) -> Unit,
    context: Context,
    avatarUri: MutableState<Uri?>,
    apiClient: ApiClient,
    saving: MutableState<String>,
    filePayload: MutableState<String>,
    stats: MutableState<String>,
    dialogOpen: MutableState<Boolean>,
) {
    try {
        // A null Uri skips this step, so avatarFile is passed on as null.
        val avatarFile =
            avatarUri.value?.let { uri ->
                withContext(Dispatchers.IO) {
                    saveAvatarCoroutine(context, uri)
                }
            }
        val id =
            withContext(Dispatchers.IO) {
                sendInviteSuspend(
                    apiClient = apiClient,
                    avatarFile = avatarFile,
                    saving = saving,
                    filePayload = filePayload,
                    widthHeightSize = stats,
                )
            }
        // Reached only if both steps return without throwing; an id of 42 becomes "g_42".
        onCreated("g_$id")
    } catch (err: Exception) {
        // Exceptions from the avatar step, the request or onCreated all land here, paired with a
        // fixed fallback message.
        ProfileCache.showErrorIfOnline(context, err, "Не удалось создать канал")
    } finally {
        // Runs on success and failure alike, so the dialog closes either way.
        dialogOpen.value = false
    }
}
