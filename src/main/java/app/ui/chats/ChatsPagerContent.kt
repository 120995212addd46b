/*
 * Renders one page of the chat list pager per call, choosing what to show from the tab at that
 * page. The class is built once with every list, count map, callback and shared state holder.
 * invoke narrows that data to the page's filter and passes it to chatsFilterPage. Several
 * MutableState holders go to the click, selection and action handlers it creates, so those
 * handlers and the page work on the same menu, dialog, selection and delete state.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.api.ApiClient
import app.api.ChannelHit
import app.api.UserHit
import app.chat.ChatFilter
import app.chat.ChatPreview
import kotlinx.coroutines.CoroutineScope

internal class ChatsPagerContent(
    val tabs: List<ChatFilter>,
    val folder: ChatPreview?,
    val query: String,
    val showBadges: Boolean,
    val unreadCounts: Map<Int, Int>,
    val mutedCounts: Map<Int, Int>,
    val channelItems: List<ChannelHit>,
    val title: String,
    val botItems: List<UserHit>,
    val onChatClick: (ChatPreview) -> Unit,
    val onChatLongClick: (ChatPreview) -> Unit,
    val haptics: HapticFeedback,
    val selectedIds: HashSet<Int>,
    val onSelect: (ChatPreview) -> Unit,
    val coroutineScope: CoroutineScope,
    val repository: ApiClient,
    val onRefresh: (Unit) -> Unit,
    val context: Context,
    val pinnedChats: List<ChatPreview>,
    val allChats: List<ChatPreview>,
    val sortState: MutableState<String>,
    val channelsExpanded: MutableState<Boolean>,
    val botsExpanded: MutableState<Boolean>,
    val scrollPosition: MutableState<Int>,
    val selectedState: MutableState<Set<Int>>,
    val pendingAction: MutableState<String?>,
    val pendingChat: MutableState<ChatPreview?>,
    val showMenu: MutableState<Boolean>,
    val showDialog: MutableState<Boolean>,
    val pendingDelete: MutableState<ChatPreview?>
) {
    /**
     * Called by the pager for each page; page must be a valid index into tabs, or tabs[page]
     * throws.
     */
    @Composable
    operator fun invoke(pageScope: PagerScope, page: Int) {
        val filter = tabs[page]
        // filterChats gets pinned and all chats with the query, sort state and this page's filter,
        // so each tab gets its own list.
        val pageChats = filterChats(pinnedChats, allChats, query, sortState, filter)
        // Folders appear only on the All tab with an empty query; typing one letter on All makes
        // this null and hides them.
        val showFolders = folder?.takeIf {
            filter == ChatFilter.All && query.isEmpty()
        }
        // Channels and bots go only to their own tab; every other tab gets an empty list through
        // orEmpty.
        val visibleChannels = channelItems.takeIf { filter == ChatFilter.Channels }.orEmpty()
        val visibleBots = botItems.takeIf { filter == ChatFilter.Bots }.orEmpty()
        chatsFilterPage(
            filter = filter,
            chats = pageChats,
            folders = showFolders,
            showFolderStats = showBadges,
            query = query,
            unreadCounts = unreadCounts,
            unreadMutedCounts = mutedCounts,
            channelItems = visibleChannels,
            isLoadingMoreChannels = filter == ChatFilter.Channels && channelsExpanded.value,
            channelsLoadError = title,
            botItems = visibleBots,
            isLoadingMoreBots = filter == ChatFilter.Bots && botsExpanded.value,
            listTopPadding = scrollPosition.value,
            selectedIds = selectedState.value,
            onChatClick = onChatClick,
            onChatLongClick = onChatLongClick,
            onEditFeedbackScroll = remember(haptics) {
                // Keyed only on haptics, so the same handler is kept across recompositions while
                // haptics stays the same.
                ChatClickHandler(
                    haptics = haptics,
                    pendingAction = pendingAction,
                    pendingChat = pendingChat,
                    showMenu = showMenu,
                    showDialog = showDialog
                )
            },
            onSelect = remember(selectedIds, onChatClick) {
                SelectionCallback(selectedIds, onChatClick)
            },
            onBotAction = remember(
                selectedIds,
                onChatClick,
                onSelect,
                coroutineScope,
                repository,
                onRefresh,
                context
            ) {
                // Rebuilt only when one of the listed keys changes; the scroll position, selection
                // and pending delete holders are passed as MutableState objects, not as values.
                ChatActionHandler(
                    selectedIds = selectedIds,
                    onChatClick = onChatClick,
                    onUserClick = onSelect,
                    coroutineScope = coroutineScope,
                    listTopPadding = scrollPosition,
                    selectedIds_ = selectedState,
                    onRefresh = onRefresh,
                    context = context,
                    repository = repository,
                    pendingDelete = pendingDelete
                )
            }
        )
    }
}
