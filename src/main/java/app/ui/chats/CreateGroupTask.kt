/*
 * Creates a group with the given member ids from a dialog. An optional avatar is loaded on the IO
 * dispatcher, then the creation request runs there, and its id reaches onCreated with a g_ prefix.
 * The dialog closes whatever the outcome.
 */
package app.ui.chats

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createGroupTask(
    onCreated: (String) -> Unit,
    context: Context,
    avatarUri: MutableState<Uri?>,
    apiClient: ApiClient,
    members: List<Int>,
    saving: MutableState<String>,
    filePayload: MutableState<String>,
    stats: MutableState<Any?>,
    dialogOpen: MutableState<Boolean>,
) {
    try {
        // A null Uri skips avatar loading and passes null on.
        val avatarFile =
            avatarUri.value?.let { uri ->
                withContext(Dispatchers.IO) {
                    loadGroupAvatarSuspend(context, uri)
                }
            }
        val id =
            withContext(Dispatchers.IO) {
                sendMediaSuspend(
                    apiClient = apiClient,
                    selectedMembers = members,
                    avatarFile = avatarFile,
                    saving = saving,
                    filePayload = filePayload,
                    widthHeightSize = stats,
                )
            }
        // Reached only when both IO steps return; an id of 7 becomes "g_7".
        onCreated("g_$id")
    } catch (err: Exception) {
        // Any Exception from avatar loading, the request or onCreated is reported here with a
        // fixed fallback message.
        ProfileCache.showErrorIfOnline(context, err, "Не удалось создать группу")
    } finally {
        // Clears the dialog flag on success and failure alike.
        dialogOpen.value = false
    }
}
