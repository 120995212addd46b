package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChatFolder
import app.api.MessageException
import app.chat.ProfileCache

/**
 * Saves a folder from its edit dialog. With folderOverride set, it renames that folder and swaps
 * it in place; otherwise it creates one, appends it and stores its id in stateHolder. On success
 * it clears state, error and value, and saving is cleared in every case.
 */
suspend fun saveFolderTask(
    folderOverride: Int?,
    context: Context,
    apiClient: ApiClient,
    payload: String,
    folders: MutableState<List<ChatFolder>>,
    stateHolder: MutableState<Int?>,
    state: MutableState<Boolean>,
    error: MutableState<ChatFolder?>,
    value: MutableState<String>,
    saving: MutableState<Boolean>,
) {
    try {
        if (folderOverride != null) {
            val folder = renameFolderTask(apiClient, folderOverride, payload)
            // Only the entry with a matching id is replaced, and list order is kept.
            folders.value = folders.value.map { if (it.id == folderOverride) folder else it }
        } else {
            val folder = createFolderTask(apiClient, payload)
            folders.value = folders.value + folder
            stateHolder.value = folder.id
        }
        // These resets are skipped when either request throws, so the dialog keeps its input.
        state.value = false
        error.value = null
        value.value = ""
    } catch (err: Exception) {
        ProfileCache.showErrorIfOnline(
            context,
            err,
            (err as? MessageException)?.message ?: "Не удалось сохранить папку",
        )
    } finally {
        saving.reset()
    }
}

/** Clears a busy flag. */
fun MutableState<Boolean>.reset() { value = false }
