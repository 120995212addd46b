/*
 * Renders the tab section of a channel card: a horizontally scrolling tab strip, then a panel for
 * the selected tab showing media thumbnails, links, polls or similar channels. Each tab switch
 * starts a coroutine that loads only that tab's data on the IO dispatcher. Media, links and polls
 * come from paging back through channel history with scanChannelMessages, and similar channels
 * come from a single API call. Each tab keeps its own list in composition state, so a tab that
 * already has items keeps showing them while it reloads. Tapping a thumbnail opens a photo viewer
 * over the full media list, not just the visible grid.
 */
@file:JvmName("ChannelProfileTabs")
package app.ui.profile

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.ChannelHit
import app.api.ChatMessage
import app.ui.components.AvatarBubble
import app.ui.components.VerifiedMark
import app.ui.chat.PhotoViewerDialog
import app.ui.chat.PhotoViewerItem
import app.ui.chat.StableCachedMedia
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.Brand as tgAccent
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Вкладки карточки канала. */
@Composable
@JvmName("ChannelProfileTabsSection_1YH7lEI")
fun ChannelProfileTabsSection(
    chatId: String,
    channelId: Int,
    channelTitle: String,
    channelDescription: String,
    twintyApi: ApiClient,
    backgroundColor: Color,
    onOpenChannel: (ChannelHit) -> Unit,
    onTabSelected: () -> Unit = {},
) {
    val colors = flicktyThemeColors
    val context = LocalContext.current
    // Not keyed to the chat, so the chosen tab survives a change of chatId; the first composition
    // starts on Media.
    var selectedTab by remember { mutableStateOf(GroupBottomAction.Media) }
    // Keyed to chatId, so switching to another chat drops the old list and the grid cannot show
    // the previous channel's images while the new ones load.
    var mediaItems by remember(chatId) { mutableStateOf<List<ChannelMediaItem>>(emptyList()) }
    var linkItems by remember(chatId) { mutableStateOf<List<ChannelLinkItem>>(emptyList()) }
    var polls by remember(chatId) { mutableStateOf<List<ChannelPollItem>>(emptyList()) }
    // Keyed only to channelId, although the query also sends the title and description; a change
    // in those alone reloads through the effect but keeps the old list until the new one arrives.
    var similarChannels by remember(channelId) { mutableStateOf<List<ChannelHit>>(emptyList()) }
    // Recreated as true on every tab switch or chat change, and set false only by the effect
    // below, so each selection starts in the loading state.
    var loading by remember(selectedTab, chatId) { mutableStateOf(true) }
    // Index into the whole mediaItems list, not the 30 shown cells; null means the viewer is
    // closed.
    var photoViewerIndex by remember { mutableStateOf<Int?>(null) }

    // Any key change cancels the running load and starts a new one. Only the selected tab is
    // fetched, so tabs the user never opens make no requests.
    LaunchedEffect(selectedTab, chatId, channelId, channelTitle, channelDescription) {
        when (selectedTab) {
            // The message loaders page through up to twelve history requests, so they run on the
            // IO dispatcher and only the finished list is assigned back in the effect.
            GroupBottomAction.Media ->
                mediaItems = withContext(Dispatchers.IO) { loadChannelMedia(twintyApi, chatId) }

            GroupBottomAction.Links ->
                linkItems = withContext(Dispatchers.IO) { loadChannelLinks(twintyApi, chatId) }

            GroupBottomAction.Polls ->
                polls = withContext(Dispatchers.IO) { loadChannelPolls(twintyApi, chatId) }

            GroupBottomAction.Similar ->
                similarChannels = withContext(Dispatchers.IO) {
                    twintyApi.findSimilarChannels(channelId, channelTitle, channelDescription)
                }
        }
        // Reached only after the selected list has been assigned, so when the spinner condition
        // clears the list already holds the result; an empty result then shows the empty state.
        loading = false
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(backgroundColor)
            .padding(vertical = 12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The enum's declaration order fixes the order of the tabs in the strip.
            GroupBottomAction.entries.forEach { tab ->
                val selected = selectedTab == tab
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            if (selected) Color(if (colors.isDark) 0xFF2A3340 else 0xFFE8EEF5)
                            else Color.Transparent,
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { selectedTab = tab }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = tab.label,
                        color = if (selected) tgText else tgSecondary,
                        fontSize = 13.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        maxLines = 1,
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        when (selectedTab) {
            // The spinner appears only when loading and nothing is cached; a tab revisited with
            // items shows them at once while the effect refreshes them.
            GroupBottomAction.Media -> if (loading && mediaItems.isEmpty()) {
                ChannelTabLoading()
            } else if (mediaItems.isEmpty()) {
                ChannelTabEmpty(Icons.Outlined.Collections, "Пока что здесь пусто")
            } else {
                // The grid shows at most 30 thumbnails in rows of three, for example 7 items give
                // rows of 3, 3 and 1.
                val shownItems = mediaItems.take(30)
                val rows = shownItems.chunked(3)
                Column(
                    modifier = Modifier.padding(horizontal = 10.dp),
                ) {
                    rows.forEachIndexed { rowIndex, rowItems ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            rowItems.forEach { item ->
                                val itemIndex = shownItems.indexOf(item)
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .aspectRatio(1f)
                                        .clip(RoundedCornerShape(10.dp))
                                        .clickable { photoViewerIndex = itemIndex },
                                ) {
                                    StableCachedMedia(
                                        item.url,
                                        "Фото",
                                        Modifier.fillMaxSize(),
                                        480,
                                        ContentScale.Crop,
                                    )
                                }
                            }
                            // Pads a short last row with empty weighted cells so its thumbnails
                            // keep the same width as full rows; with 7 items the last row gets 2
                            // spacers.
                            repeat(3 - rowItems.size) {
                                Spacer(Modifier.weight(1f))
                            }
                        }
                        // Adds a gap only between rows, never after the last one.
                        if (rowIndex < rows.lastIndex) {
                            Spacer(Modifier.height(4.dp))
                        }
                    }
                }
                // Appears only when more than 30 images were found and calls onTabSelected with
                // the full count in its label; it does not open the viewer.
                if (mediaItems.size > 30) {
                    Text(
                        text = "Показать все (" + mediaItems.size + ")",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onTabSelected)
                            .padding(top = 10.dp, bottom = 4.dp),
                        color = tgAccent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            GroupBottomAction.Links -> if (loading && linkItems.isEmpty()) {
                ChannelTabLoading()
            } else if (linkItems.isEmpty()) {
                ChannelTabEmpty(Icons.Outlined.Link, "Ссылок в канале пока нет")
            } else {
                Column(
                    modifier = Modifier.padding(horizontal = 4.dp),
                ) {
                    // At most 40 links are listed, and a thin divider is drawn before every row
                    // except the first.
                    linkItems.take(40).forEachIndexed { index, item ->
                        if (index > 0) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(tgSecondary.copy(alpha = 0.2f)),
                            )
                        }
                        Text(
                            text = item.url,
                            color = tgAccent,
                            fontSize = 14.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Any exception from startActivity is swallowed, for example
                                    // when no installed app handles the link, so the tap does
                                    // nothing instead of crashing.
                                    runCatching {
                                        context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(item.url),
                                            ),
                                        )
                                    }
                                }
                                .padding(horizontal = 12.dp, vertical = 11.dp),
                        )
                    }
                }
            }

            GroupBottomAction.Polls -> if (loading && polls.isEmpty()) {
                ChannelTabLoading()
            } else if (polls.isEmpty()) {
                ChannelTabEmpty(Icons.Outlined.BarChart, "Опросов в канале пока нет")
            } else {
                Column(modifier = Modifier.padding(horizontal = 4.dp)) {
                    // Polls are not capped or de-duplicated, so every poll message found in the
                    // scanned history gets a row.
                    polls.forEachIndexed { index, poll ->
                        if (index > 0) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(tgSecondary.copy(alpha = 0.2f)),
                            )
                        }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 11.dp),
                        ) {
                            // A blank question falls back to a generic label so the row never
                            // shows an empty title.
                            Text(text = poll.question.ifBlank { "Опрос" }, color = tgText, fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = buildString {
                                    append(
                                        when {
                                            // Chooses the Russian plural form from the count's
                                            // last digits: 0 or less gives the no-votes text, 112
                                            // ends in 12 and takes the genitive plural, 21 takes
                                            // the singular, 3 the paucal form, 25 the genitive
                                            // plural.
                                            poll.totalVotes <= 0 -> "Нет голосов"
                                            poll.totalVotes % 100 in 11..14 -> "${poll.totalVotes} голосов"
                                            poll.totalVotes % 10 == 1 -> "${poll.totalVotes} голос"
                                            poll.totalVotes % 10 in 2..4 -> "${poll.totalVotes} голоса"
                                            else -> "${poll.totalVotes} голосов"
                                        },
                                    )
                                    // The closed marker and the time are appended only when
                                    // present, each with a dot separator.
                                    if (poll.isClosed) append(" · завершён")
                                    if (poll.time.isNotBlank()) append(" · ${poll.time}")
                                },
                                color = tgSecondary,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }

            GroupBottomAction.Similar -> if (loading && similarChannels.isEmpty()) {
                ChannelTabLoading()
            } else if (similarChannels.isEmpty()) {
                ChannelTabEmpty(Icons.Outlined.Collections, "Похожих каналов пока нет")
            } else {
                Column(
                    modifier = Modifier.padding(horizontal = 4.dp),
                ) {
                    similarChannels.forEachIndexed { index, channel ->
                        if (index > 0) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(tgSecondary.copy(alpha = 0.2f)),
                            )
                        }
                        // The whole row is clickable and hands the tapped channel to
                        // onOpenChannel.
                        SimilarChannelRow(channel) { onOpenChannel(channel) }
                    }
                }
            }
        }
    }

    // The viewer is built from every loaded image, so swiping can go past the 30 shown in the
    // grid; closing it resets the index to null.
    photoViewerIndex?.let { index ->
        val viewerItems = mediaItems.map { item ->
            PhotoViewerItem(
                id = item.messageId,
                url = item.url,
                time = item.time,
            )
        }
        PhotoViewerDialog(viewerItems, index, { photoViewerIndex = null })
    }
}

/**
 * Empty-state panel: a large tinted icon with a centred caption; the icon has no content
 * description because the caption carries the meaning.
 */
@Composable
private fun ChannelTabEmpty(icon: ImageVector, title: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = tgSecondary.copy(alpha = 0.55f),
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = title,
            color = tgSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Loading panel with the same 28 dp vertical padding as the empty state, so the card height
 * changes little when loading ends.
 */
@Composable
private fun ChannelTabLoading() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = brandColor,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * One similar-channel row with avatar, title, optional badge and a caption taken from the
 * description or the subscriber count.
 */
@Composable
private fun SimilarChannelRow(channel: ChannelHit, onClick: () -> Unit) {
    val memberCount = channel.memberCount
    // Подпись с числом подписчиков по правилам русского склонения
    val subscribers = if (memberCount <= 0) {
        "Канал"
    } else {
        // The last two digits are checked first so that 11 to 14 take the genitive plural despite
        // ending in 1 to 4; for example 1011 gives the genitive plural, 1021 the singular, 42 the
        // paucal form.
        val lastTwo = memberCount % 100
        val lastDigit = memberCount % 10
        val word = when {
            lastTwo in 11..14 -> "подписчиков"
            lastDigit == 1 -> "подписчик"
            lastDigit in 2..4 -> "подписчика"
            else -> "подписчиков"
        }
        "$memberCount $word"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarBubble(
            title = channel.title,
            avatarColor = Color(0xFF5B8DEF),
            size = 44.dp,
            photoUrl = channel.avatarUrl,
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = channel.title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = tgText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The badge is shown if either flag is set; when both are set the official style
                // wins, because the grey style is passed only when isVerified is false.
                if (channel.isVerified || channel.isVerifiedGrey) {
                    Spacer(Modifier.width(4.dp))
                    VerifiedMark(
                        isOfficial = channel.isVerified,
                        isVerified = !channel.isVerified && channel.isVerifiedGrey,
                        size = 14.dp,
                    )
                }
            }
            Spacer(Modifier.height(2.dp))
            // A blank description is replaced by the subscriber caption, so channels without a
            // description still show a second line.
            Text(
                text = channel.description.ifBlank { subscribers },
                color = tgSecondary,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Collects image messages, keeping only the first message seen for each image URL in scan order.
 */
private suspend fun loadChannelMedia(api: ApiClient, chatId: String): List<ChannelMediaItem> {
    val seen = LinkedHashSet<String>()
    val items = ArrayList<ChannelMediaItem>()
    scanChannelMessages(api, chatId) { message ->
        val imageUrl = message.imageUrl
        // seen.add returns false for a repeated URL, so a duplicate image is skipped in the same
        // check that records it.
        if (!imageUrl.isNullOrBlank() && seen.add(imageUrl)) {
            items.add(ChannelMediaItem(messageId = message.id, url = imageUrl, time = message.time))
        }
    }
    return items
}

/**
 * Finds web addresses in each message's text with the platform URL pattern; a message may yield
 * several links, and each distinct match string is kept once, tied to the first message it
 * appeared in.
 */
private suspend fun loadChannelLinks(api: ApiClient, chatId: String): List<ChannelLinkItem> {
    val seen = LinkedHashSet<String>()
    val items = ArrayList<ChannelLinkItem>()
    scanChannelMessages(api, chatId) { message ->
        val matcher = Patterns.WEB_URL.matcher(message.text)
        while (matcher.find()) {
            val url = matcher.group()
            if (seen.add(url)) {
                // Unlike the media and poll items, links are stamped with message.date rather than
                // message.time.
                items.add(ChannelLinkItem(url, message.id, message.date))
            }
        }
    }
    return items
}

/**
 * Collects every message that carries a poll, copying the fields the Polls tab displays.
 */
private suspend fun loadChannelPolls(api: ApiClient, chatId: String): List<ChannelPollItem> {
    val items = ArrayList<ChannelPollItem>()
    scanChannelMessages(api, chatId) { message ->
        message.poll?.let { poll ->
            items.add(
                ChannelPollItem(
                    messageId = message.id,
                    question = poll.question,
                    totalVotes = poll.totalVotes,
                    isClosed = poll.isClosed,
                    time = message.time,
                ),
            )
        }
    }
    return items
}

/**
 * Листает историю канала страницами по [GROUP_TAB_FETCH_LIMIT] сообщений (не больше
 * [GROUP_TAB_MAX_PAGES] страниц) и передаёт в [onMessage] сообщения без служебного типа.
 */
private suspend fun scanChannelMessages(api: ApiClient, chatId: String, onMessage: (ChatMessage) -> Unit) {
    // Null on the first request, which is sent without a cursor; later requests pass the smallest
    // id from the previous page.
    var beforeId: Int? = null
    // The page limit bounds one scan at 12 requests, whatever the history length.
    for (page in 0 until GROUP_TAB_MAX_PAGES) {
        // Only ChatMessage entries from the response are kept; any other entry type is dropped
        // before filtering and paging.
        val messages = api.getMessages(chatId, GROUP_TAB_FETCH_LIMIT, beforeId).messages.filterIsInstance<ChatMessage>()
        // An empty page ends the scan, since there is nothing older to page from.
        if (messages.isEmpty()) break
        for (message in messages) {
            // Service messages (a group event) never reach onMessage; the thread lists no deleted ones.
            if (message.groupEvent.isBlank()) {
                onMessage(message)
            }
        }
        // The next cursor is the smallest id that parses as an Int; ids that do not parse are
        // ignored, and if none parse the result is 0.
        val oldestId = messages.mapNotNull { it.id.toIntOrNull() }.minOrNull() ?: 0
        // Stops when there is no usable cursor or the page came back short; for example 80
        // messages with ids from 900 down to 821 continue with beforeId 821, while a page of 79
        // ends the scan.
        if (oldestId <= 0 || messages.size < GROUP_TAB_FETCH_LIMIT) break
        beforeId = oldestId
    }
}

/**
 * Messages requested per page; a page shorter than this is taken as the end of history.
 */
private const val GROUP_TAB_FETCH_LIMIT = 80
/**
 * Together with the page size, caps one scan at 80 × 12 = 960 messages, so older content never
 * appears in these tabs.
 */
private const val GROUP_TAB_MAX_PAGES = 12
