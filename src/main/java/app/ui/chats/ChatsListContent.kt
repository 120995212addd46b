/*
 * Builds the rows of a lazy chat list as a function applied to a LazyListScope: the constructor
 * takes a snapshot of every list, loading flag and callback, and invoke emits items from it. When
 * section is ChatFilter.Bots it emits a hero row, then either a loading row, an empty row or one
 * row per folder. For any other section it emits an optional favorites block, then the recent
 * chats, then optional people and public-channel sections, each with a header. A loading row
 * replaces a list only while that list is empty, so results already loaded stay visible during a
 * refresh.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyListScope
import app.api.ChatFolder
import app.chat.ChatFilter
import app.chat.ChatPreview

/**
 * Implements (LazyListScope) -> Unit, so an instance can be passed wherever lazy list content is
 * expected and applied like a lambda.
 */
class ChatsListContent(
    val section: ChatFilter,
    val botsLoading: Boolean,
    val bots: List<ChatFolder>,
    val favorites: ChatPreview?,
    val recentChats: List<ChatPreview>,
    val showPublicChannels: Boolean,
    val showPeople: Boolean,
    val peopleLoading: Boolean,
    val people: List<PersonSearchResult>,
    val publicChannelsLoading: Boolean,
    val publicChannels: List<GlobalSearchResult>,
    val emptyStateText: String,
    val onChatClick: (String) -> Unit,
    val onChatLongClick: (String) -> Unit,
    val unreadBadges: Map<UnreadKey, UnreadBadge>,
    val onFavoriteClick: (ChatPreview) -> Unit,
    val pinnedChats: Map<String, Boolean>,
    val channelTitle: String,
    val maxVisibleChats: Int,
    val selectedIds: Set<String>,
    val onPublicChannelClick: (String) -> Unit,
    val onPublicChannelLongClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Every row gets a key so the list keeps row state and scroll position across recompositions.
     * Fixed keys such as "bots-hero" or "favorites" must therefore differ from every folder or
     * chat id emitted in the same call.
     */
    override fun invoke(scope: LazyListScope): Unit = with(scope) {
        if (section == ChatFilter.Bots) {
            item(key = "bots-hero") {
                ChatsListPlaceholders.BotsHero()
            }
            when {
                // Branch order matters. With botsLoading true and three folders already loaded,
                // this branch is skipped and the else branch shows the three folder rows, not a
                // loading row.
                botsLoading && bots.isEmpty() -> {
                    item(key = "bots-loading") { ChatsListPlaceholders.BotsLoadingItem() }
                }

                // Reached only when bots is empty and botsLoading is false.
                bots.isEmpty() -> {
                    item(key = "bots-empty") { EmptyBotsItem(emptyStateText = emptyStateText) }
                }

                else -> {
                    items(
                        count = bots.size,
                        key = { index -> bots[index].id },
                        contentType = { "folder-item" }
                    ) { index ->
                        FolderListItem(
                            folder = bots[index],
                            onClick = onChatClick,
                            onLongClick = onChatLongClick
                        )
                    }
                }
            }
        } else {
            // The separator lives inside this block, so it appears only when favorites is non-null
            // and at least one section follows. With favorites but no recent chats, people or
            // channels, the favorites row stands alone.
            favorites?.let { fav ->
                item(key = "favorites", contentType = "favorites") {
                    FavoritesItem(
                        favorites = fav,
                        unreadBadges = unreadBadges,
                        onClick = onChatClick,
                        onLongClick = onChatLongClick,
                        onFavoriteClick = onFavoriteClick
                    )
                }
                if (recentChats.isNotEmpty() || showPublicChannels || showPeople) {
                    item(key = "fav-sep", contentType = "sep") {
                        ChatsListPlaceholders.FavoritesSeparator()
                    }
                }
            }

            // Keys are chat ids, which share the key space with the public-channel rows.
            items(
                count = recentChats.size,
                key = { index -> recentChats[index].id },
                contentType = { "chat-item" }
            ) { index ->
                AnimatedListItem(
                    chat = recentChats[index],
                    unreadBadges = unreadBadges,
                    pinnedChats = pinnedChats,
                    onClick = onChatClick,
                    onLongClick = onChatLongClick,
                    onFavoriteClick = onFavoriteClick
                )
            }

            // The header is emitted whenever showPeople is true. If people is empty and not
            // loading, the section shows its header with no rows under it.
            if (showPeople) {
                item(key = "people-hdr") {
                    PeopleHeader(favorites, recentChats)
                }
                if (peopleLoading && people.isEmpty()) {
                    item(key = "people-loading") { ChatsListPlaceholders.PeopleLoadingItem() }
                } else {
                    // The chat id is also used by recentChats, so it is prefixed here to keep a
                    // chat present in both lists from giving two rows the same key.
                    items(
                        count = people.size,
                        key = { index -> "people-" + people[index].chat.id },
                        contentType = { "chat-item" }
                    ) { index ->
                        ChatItem(
                            chat = people[index].chat,
                            showSelected = false,
                            onLongClick = onChatLongClick
                        )
                    }
                }
            }

            if (showPublicChannels) {
                item(key = "pub-ch-hdr") {
                    FilterPageHeader(
                        title = channelTitle,
                        favorites = favorites,
                        recentChats = recentChats
                    )
                }
                // Follows the same rule as the bots and people sections: loading with an empty
                // list shows the placeholder, and loading with existing results keeps those rows.
                if (publicChannelsLoading && publicChannels.isEmpty()) {
                    item(key = "pub-ch-loading") {
                        ChatsListPlaceholders.PublicChannelsLoadingItem()
                    }
                } else {
                    // Selection is checked row by row against selectedIds, so only public-channel
                    // rows can show as selected; people rows always pass showSelected = false.
                    items(
                        count = publicChannels.size,
                        key = { index -> publicChannels[index].chatId },
                        contentType = { "chat-item" }
                    ) { index ->
                        PublicChannelItem(
                            result = publicChannels[index],
                            maxVisibleChats = maxVisibleChats,
                            selected = selectedIds.contains(publicChannels[index].chatId),
                            onClick = onPublicChannelClick,
                            onLongClick = onPublicChannelLongClick
                        )
                    }
                }
            }

        }
    }
}
