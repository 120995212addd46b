/*
 * Loads the Sticker list for a folder into filesState and empties the list when isActive is false.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadFilesSuspend(
    isActive: Boolean,
    folderId: String,
    filesState: MutableState<List<Sticker>>,
    repository: ApiClient
) {
    if (!isActive) {
        filesState.value = emptyList()
        return
    }

    // A folderId that is not an integer, such as "abc", returns early and leaves filesState
    // unchanged, unlike the inactive case, which empties it.
    val id = folderId.toIntOrNull() ?: return
    val result = withContext(Dispatchers.IO) {
        repository.fetchClassmates(folderId = id)
    }
    filesState.value = result
}
