/*
 * Each run loads stories on the IO dispatcher, then filters, marks seen stories and groups them on
 * the caller's context. The result goes to both listState and the shared StoryStateHolder.groups
 * before notifyGroupsChanged.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyFeedStory
import app.chat.ChatPreview
import app.ui.contacts.ContactSortComparator
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryTrayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Пересобирает ленту историй: загружает истории, убирает заблокированные и исключённые,
// группирует по авторам (группа пользователя limit идёт первой) и сохраняет результат.
internal class ChatListRefreshJob(
  private val chats: List<Any>, private val messages: List<ChatPreview>,
  private val excludedIds: Set<Int>, private val limit: Int,
  private val username: String, private val displayName: String,
  private val repository: ApiClient,
  private val blockedIdsState: MutableState<Set<Int>>, private val listState: MutableState<List<StoryTrayItem>>,
) {
  suspend fun run() {
      // Собеседники личных чатов не исключаются из ленты.
      val selfEx = messages.filter { !it.isGroup && !it.isChannel && !it.isFavorites && !it.isService }
          .mapNotNullTo(HashSet()) { it.chatId.toIntOrNull()?.takeIf { id -> id > 0 } }
      // For example, excludedIds {5, 7} with a private chat whose chatId is "7" gives em = {5}.
      val em = HashSet(excludedIds.filterNot { it in selfEx })
      val rawStories = withContext(Dispatchers.IO) { loadFeedStories(repository, chats, em) }
          .filter { it.id !in blockedIdsState.value && it.userId !in em }
      // Истории пользователя limit из сохранённых групп, которых нет среди загруженных, идут в начало.
      val stories = if (limit > 0) {
          // Deduplication is by story id, so a cached story that the server also returned appears
          // once.
          val loadedIds = rawStories.map { it.id }.toHashSet()
          val own = StoryStateHolder.groups.asSequence().filter { it.userId == limit }
              .flatMap { it.stories }.filter { it.id !in loadedIds }.toList()
          if (own.isNotEmpty()) own + rawStories else rawStories
      } else rawStories
      // This filter runs again because the prepended cached stories never went through the blocked
      // and excluded check.
      var visible = stories.filter { it.id !in blockedIdsState.value && it.userId !in em }
      if (StoryStateHolder.seenStoryIds.isNotEmpty())
          visible = visible.map { if (it.id in StoryStateHolder.seenStoryIds) it.copy(isSeen = true) else it }
      var groups: List<StoryTrayItem> = emptyList()
      // With limit > 0 the tray is built even when nothing is visible, so the limit slot still
      // appears with an empty list.
      if (visible.isNotEmpty() || limit > 0) {
          // LinkedHashMap keeps authors in the order of their first story. Stories with userId <=
          // 0 or a blank image are skipped.
          val byUser = LinkedHashMap<Int, MutableList<TwintyFeedStory>>()
          for (story in visible)
              if (story.userId > 0 && !story.image.isBlank())
                  byUser.getOrPut(story.userId) { ArrayList() }.add(story)
          for (list in byUser.values)
              if (list.size > 1) list.sortWith(ContactSortComparator(11))
          val result = ArrayList<StoryTrayItem>()
          // The limit group is removed from the map so it is added once, first, and skipped by the
          // loop below.
          val own = byUser.remove(limit) ?: emptyList()
          if (limit > 0) result.add(StoryTrayItem(limit, username, username, displayName, true, own))
          for ((id, list) in byUser) {
              val first = list.firstOrNull() ?: continue
              // The display name falls back to username when fullName is blank.
              val name = if (first.fullName.isBlank()) first.username else first.fullName
              result.add(StoryTrayItem(id, first.username, name, first.avatar, false, list))
          }
          groups = result
      }
      // A group whose userId is in em is kept only while hasUnseen is true.
      val groups2 = groups.filter { it.hasUnseen || it.userId !in em }
      listState.value = groups2
      StoryStateHolder.groups = groups2.map { s -> s.copy(stories = s.stories.map { if (it.id in StoryStateHolder.seenStoryIds) it.copy(isSeen = true) else it }) }
      // Called after the assignment so that listeners read the new groups.
      StoryStateHolder.notifyGroupsChanged()
  }
}
