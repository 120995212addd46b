/*
 * Fills recentChats from the repository, but only while the "recent" tab is selected. Any other
 * tab leaves the list unchanged.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import model.EmojiRepository

fun loadRecentChatsJob(
    repository: EmojiRepository,
    selectedTab: MutableState<String>,
    recentChats: MutableState<List<String>>
) {
    if (selectedTab.value != "recent") return

    recentChats.value = repository.loadRecent()
}
