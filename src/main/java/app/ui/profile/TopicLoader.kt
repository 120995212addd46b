/*
 * Loads a group's topics into the topics and list states. Offline, it falls back to the topics
 * stored in TopicRegistry. Online, it fetches the group profile on the IO dispatcher; if that
 * fails, it again falls back to stored topics before reporting an error. The loading flag is
 * raised only for a first, non-refresh load and is cleared at the end of each path.
 */
package app.ui.profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import app.chat.TopicRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TopicLoader(
    private val isRefreshing: Boolean,
    private val context: Context,
    private val topicId: Int,
    private val topics: MutableState<List<TopicRoomPreview>>,
    private val loading: MutableState<Boolean>,
    private val listState: MutableState<List<TopicRoomPreview>>,
    private val repository: ApiClient,
) {
    suspend fun load() {
        // Only an initial load with nothing on screen sets loading; a refresh, or a list that
        // already has topics, keeps the current content shown.
        if (!isRefreshing && topics.value.isEmpty()) loading.value = true
        val cm = context.applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isOnline =
            if (cm == null) true else {
                val network = cm.activeNetwork
                network != null && cm.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
        // Без сети показываем сохранённые темы, если они есть.
        if (!isOnline) {
            // Stored topics are applied only when non-empty, so an empty cache leaves the current
            // list as it is.
            TopicRegistry.getTopics(topicId)?.takeIf { it.topics.isNotEmpty() }?.let {
                GroupTopicsUi.updateTopics(topicId, listState, topics, it.topics, it.canManage)
            }
            loading.value = false
            return
        }
        // runCatching turns both a thrown exception and a failed result from getOrThrow into one
        // failure value, so the method always reaches the final loading reset.
        val profile = runCatching { withContext(Dispatchers.IO) { repository.getGroupProfile(topicId).getOrThrow() } }
        profile.onSuccess { loaded -> GroupTopicsUi.updateTopics(topicId, listState, topics, loaded.topics, loaded.canManage) }
        profile.onFailure {
            TopicRegistry.getTopics(topicId)?.takeIf { it.topics.isNotEmpty() }?.let {
                GroupTopicsUi.updateTopics(topicId, listState, topics, it.topics, it.canManage)
            } ?: run { ProfileCache.showErrorIfOnline(context, it, "Не удалось загрузить темы") }
        }
        loading.value = false
    }
}
