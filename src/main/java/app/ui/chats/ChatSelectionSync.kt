package app.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.ApiClient
import app.api.ChannelHit
import app.chat.ChatFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the new selection and, on the channels tab, moves channels that were just
 * deselected to the top of the list with their membership cleared. Channels that are
 * not in the list yet are loaded from the repository.
 */
internal suspend fun ChatSelectionSync(
    selectedIds: HashSet<Int>,
    selectedState: MutableState<Set<Int>>,
    loadingState: MutableState<Boolean>,
    filterState: State<ChatFilter>,
    chatsState: MutableState<List<ChannelHit>>,
    repository: ApiClient
) {
    val normalizedSelected = selectedIds.toSet()
    // Computed before the overwrite below, because the previous selection is lost once the new set
    // is stored.
    val removedIds = selectedState.value.minus(normalizedSelected)
    selectedState.value = normalizedSelected
    if (removedIds.isEmpty()) {
        return
    }
    // The new selection is still stored while loading or on other tabs; only the channel list is
    // left untouched.
    if (loadingState.value || filterState.value != ChatFilter.Channels) {
        return
    }
    val selectedHits = chatsState.value
        .filter { it.groupId in removedIds }
        .map { it.copy(isMember = false) }
    val otherChats = chatsState.value.filterNot { it.groupId in removedIds }
    if (selectedHits.isNotEmpty()) {
        // Deselected channels go first, marked as non-members. The list is reassigned only when at
        // least one of them was present.
        chatsState.value = selectedHits + otherChats
    }
    // Deselected ids that have no entry in the current list
    val missingIds = removedIds.filter { id -> chatsState.value.none { it.groupId == id } }
    if (missingIds.isEmpty()) {
        return
    }
    val loaded = withContext(Dispatchers.IO) {
        repository.loadChannels()
    }.filter { !it.isMember && it.groupId in missingIds }
    if (loaded.isEmpty()) {
        return
    }
    // Loaded channels are prepended and any entries with the same groupId are dropped, so no
    // channel appears twice.
    chatsState.value = loaded + chatsState.value.filterNot { existing ->
        loaded.any { it.groupId == existing.groupId }
    }
}
