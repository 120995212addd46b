/*
 * Runs the archive delete request on the IO dispatcher, then updates the Compose states back on
 * the caller's context. On success, it drops the story from the list, clears the selection and
 * posts a confirmation message. On failure, it checks connectivity and posts the failure text only
 * if the device looks online.
 */
package app.ui.profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ArchiveStory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a post from the archive and updates the archive list state.
 * A failure message is shown only while the device reports an internet connection.
 */
internal suspend fun deleteArchivedPost(
    context: Context,
    api: ApiClient,
    story: ArchiveStory,
    isDeleting: MutableState<Boolean>,
    stories: MutableState<List<ArchiveStory>>,
    selectedIndex: MutableIntState,
    selectedStory: MutableState<ArchiveStory?>,
    message: MutableState<String?>,
) {
    val deleted: Boolean = withContext(Dispatchers.IO) { api.deleteArchiveStory(story) }
    isDeleting.value = false
    if (deleted) {
        // Matches by id rather than by object identity, so every list entry with that id is
        // removed.
        stories.value = stories.value.filter { it.id != story.id }
        // Writes -1 only when the index is not already negative, which avoids a state write when
        // nothing was selected.
        if (selectedIndex.intValue >= 0) {
            selectedIndex.intValue = -1
        }
        selectedStory.value = null
        message.value = "Публикация удалена из архива"
    } else {
        // Starts as true so the failure message still appears when no ConnectivityManager can be
        // obtained.
        var online = true
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (manager != null) {
            val activeNetwork = manager.activeNetwork
            // Once the manager exists, the device counts as offline unless an active network with
            // the INTERNET capability is found.
            online = false
            if (activeNetwork != null) {
                val capabilities = manager.getNetworkCapabilities(activeNetwork)
                if (capabilities != null) {
                    online = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
        }
        if (online) {
            message.value = "Не удалось удалить публикацию"
        }
    }
}
