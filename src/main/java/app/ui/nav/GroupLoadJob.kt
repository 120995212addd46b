/*
 * Loads one group's topics and opens its main topic. Cached topics come from TopicRegistry, and
 * fresh ones are fetched on the IO dispatcher when isEnabled allows, then stored back. The chosen
 * topic sets the title and subtitle states and is passed to onSelect as a route.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupTopicsResult
import app.chat.TopicRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class GroupLoadJob(
    private val groupId: Int,
    private val isEnabled: () -> Boolean,
    private val onSelect: suspend (String) -> Unit,
    private val repository: ApiClient,
    private val selectedIndex: MutableIntState,
    private val titleState: MutableState<String>,
    private val subtitleState: MutableState<String?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
            val cached = TopicRegistry.getTopics(groupId)
            // A failed fetch becomes null instead of throwing, so cached topics are used.
            val fresh: GroupTopicsResult? = if (!isEnabled()) null else repository.runCatching {
                withContext(Dispatchers.IO) { getGroupTopics(groupId) }
            }.getOrNull()?.also {
                TopicRegistry.putTopics(groupId, it.topics, it.canManage)
            }
            // Fresh topics win only when non-empty; an empty fresh list with three cached topics
            // yields the cached three.
            val topics = fresh?.topics?.takeIf { it.isNotEmpty() }
                ?: cached?.topics
                ?: emptyList()
            val general = topics.find { it.isGeneral } ?: topics.firstOrNull()
            // Nothing is updated if the selection moved away from this group during loading.
            if (selectedIndex.intValue == groupId) {
                if (general == null) {
                    selectedIndex.intValue = 0
                    subtitleState.value = "g_${groupId}"
                    onSelect("g_${groupId}")
                } else {
                    val title = general.title.trim()
                        .takeUnless { it.isBlank() || it.equals("null", ignoreCase = true) } ?: "Основная"
                    titleState.value = title
                    // A non-positive topic id routes to the group itself: group 5 with topic 0
                    // gives g_5, and topic 12 gives g_5_t_12.
                    val route = if (general.id > 0) "g_${groupId}_t_${general.id}" else "g_${groupId}"
                    subtitleState.value = route
                    onSelect(route)
                }
            }
        }
}
