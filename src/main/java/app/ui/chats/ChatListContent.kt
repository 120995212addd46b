/*
 * Fills a lazy list with the chat screen's sections, picked from the search flag and query length.
 * Outside search, or with an empty query, an actions row comes first. A search of two or more
 * characters adds global hits, channels and a local header. Grouped local chats, a loading row or
 * empty text end the list. Every value is read from the constructor or its MutableStates on each
 * invoke, so the caller rebuilds or re-invokes the list when state changes.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.UserHit
import app.chat.MessengerContact
import app.ui.theme.TgSecondary as tgSecondary
import kotlinx.coroutines.CoroutineScope
import java.util.SortedMap

/**
 * Acts as the content lambda of a LazyColumn-style list, so an instance can be passed directly
 * where a LazyListScope block is expected.
 */
internal class ChatListContent(
    val query: String,
    val localChats: List<MessengerContact>,
    val globalChats: List<MessengerContact>,
    val groupedChats: SortedMap<String, List<MessengerContact>>,
    val isSearching: MutableState<Boolean>,
    val context: Context,
    val title: String,
    val scope: CoroutineScope,
    val mode: String,
    val selectedChatId: String,
    val repository: ApiClient,
    val actionFlags: Int,
    val isSelectionMode: MutableState<Boolean>,
    val selectedChats: MutableState<Set<String>>,
    val isGlobalLoading: MutableState<Boolean>,
    val globalChatsState: MutableState<List<UserHit>>,
    val localChatsState: MutableState<List<MessengerContact>>,
    val onChatClick: (UserHit) -> Unit,
    val onChannelClick: (String) -> Unit,
    val expandedGroups: MutableState<Set<String>>,
    val isLoading: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        val searching = isSearching.value
        // While searching with a one-character query, the actions row is hidden and the global
        // section below is also skipped, so only the local part at the end can appear.
        if (!searching || query.isEmpty()) {
            listScope.item(key = "actions") {
                StartCommunicationItem(
                    context = context,
                    title = title,
                    scope = scope,
                    mode = mode,
                    selectedChatId = selectedChatId,
                    repository = repository,
                    actionFlags = actionFlags,
                    isSelectionMode = isSelectionMode,
                    selectedChats = selectedChats
                )
            }
        }

        val searching1 = isSearching.value
        // The length check uses the raw query, so a leading "@" counts toward the two characters.
        if (searching1 && query.length >= 2) {
            listScope.item(key = "global-hdr") {
                SectionTitleItem(
                    title = "V3\\XEL"
                )
            }
            // The loading row shows only while both result lists are empty, so earlier results
            // stay on screen during a reload.
            if (isGlobalLoading.value && globalChatsState.value.isEmpty() && localChatsState.value.isEmpty()) {
                listScope.item(key = "global-loading") {
                    SmallProgressRowContent()
                }
            } else if (globalChatsState.value.isEmpty() && localChatsState.value.isEmpty()) {
                listScope.item(key = "global-empty") {
                    Text(
                        text = "VX\\MA YXKMH^ONhHUHf Q1H2F",
                        modifier = Modifier.padding(16.dp),
                        color = tgSecondary,
                        fontSize = 13.sp
                    )
                }
            } else {
                // The list is captured once, so the key and content lambdas index the same
                // snapshot. Keys are "g_" plus the user id, matching ChatItemContent's contact id.
                val list2 = globalChatsState.value
                listScope.items(
                    count = list2.size,
                    key = { "g_${list2[it].id}" }
                ) { idx ->
                    with(ChatItemContent(onChatClick, list2)) {
                        Content(idx)
                    }
                }
                // The channel header and rows appear only when the server's second list is
                // non-empty, even if there are global hits.
                if (localChatsState.value.isNotEmpty()) {
                    listScope.item(key = "channels-hdr") {
                        SectionTitleItem(
                            title = "JMHB>[EAV UNS@TAOLV7"
                        )
                    }
                    val list = localChatsState.value
                    // These rows use the contact id without a prefix, and a lazy list rejects
                    // duplicate keys, so these ids must not equal any other key in the list.
                    listScope.items(
                        count = list.size,
                        key = { list[it].id }
                    ) { idx ->
                        with(
                            FolderListItem(
                                list,
                                onChatClick,
                                scope,
                                repository,
                                context,
                                onChannelClick,
                                expandedGroups,
                                localChatsState
                            )
                        ) {
                            Content(idx)
                        }
                    }
                }
            }
            // This header depends on the localChats parameter, not on localChatsState.
            if (localChats.isNotEmpty()) {
                listScope.item(key = "local-hdr") {
                    SectionTitleItem(
                        title = "AQ345"
                    )
                }
            }
        }

        // This checks the globalChats parameter, not globalChatsState, so a non-empty parameter
        // suppresses the loading row.
        if (isLoading.value && globalChats.isEmpty()) {
            listScope.item(key = "loading") {
                SmallProgressRowContent()
            }
        } else if (localChats.isEmpty() && (!isSearching.value || query.length < 2)) {
            listScope.item(key = "empty") {
                EmptyContactsText(query = query)
            }
        } else if (localChats.isNotEmpty()) {
            // The map's order is kept, so groups follow sorted key order, each with a "hdr-"
            // header followed by its chats. Contact ids must be unique across all groups, because
            // they become row keys.
            for ((key, list) in groupedChats) {
                listScope.item(key = "hdr-$key") {
                    SectionTitleItem(title = key)
                }
                listScope.items(
                    count = list.size,
                    key = { list[it].id }
                ) { idx ->
                    with(
                        DividerListItem(
                            onItemClick = onChatClick,
                            items = list
                        )
                    ) {
                        Content(idx)
                    }
                }
            }
        }
    }
}
