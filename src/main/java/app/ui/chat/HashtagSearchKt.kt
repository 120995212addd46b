/*
 * Shows a full-screen search for posts that carry a hashtag, with filter tabs taken from
 * HashtagSearchFilter that change the chat id and scope sent to the server. HashtagSearchScreen
 * keeps the query, selected tab, loading flag, error text and hits in Compose state. A
 * LaunchedEffect keyed on query and tab calls ApiClient.searchHashtag and writes the outcome back
 * into that state. The body then shows a spinner, an error message, an empty message or a list of
 * HashtagSearchResultRow items, and adds a footer under the current-chat filter. Clicks on rows or
 * on the footer go to the caller's navigation callbacks.
 */
@file:JvmName("HashtagSearchKt")
package app.ui.chat

import app.api.AvatarUrls
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.HashtagSearchHit
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgSecondary
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive

/**
 * Draws one search hit: a 44 dp avatar, then a column with the chat title and a short date on one
 * line and up to four lines of message text beneath.
 */
@Composable
private fun HashtagSearchResultRow(
    hit: HashtagSearchHit,
    onClick: () -> Unit
) {
    val f = FlicktyThemeColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null or blank avatar falls back to an AvatarBubble built from the chat title;
        // otherwise AvatarUrls.resolve turns the stored value into a loadable URL, and the image
        // is cropped to a circle.
        val avatar = hit.chatAvatar
        if (avatar.isNullOrBlank()) {
            AvatarBubble(hit.chatTitle, brandColor, size = 44.dp)
        } else {
            AsyncImage(
                model = AvatarUrls.resolve(avatar),
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes the remaining width through weight, so the date label keeps its
                // natural size and a long title is cut with an ellipsis.
                Text(
                    hit.chatTitle,
                    modifier = Modifier.weight(1f),
                    color = f.textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Try the known timestamp formats; fall back to the first 10 characters.
                val dateLabel = hit.createdAt.trim().let { raw ->
                    if (raw.isBlank()) return@let ""
                    // Each pattern is tried in turn. A parse failure is swallowed by runCatching
                    // and the loop moves on, while return@let leaves the whole let block with the
                    // first successful result. Text that matches none of the patterns, such as
                    // "yesterday", reaches the fallback below and is shown cut to 10 characters.
                    for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
                        runCatching {
                            val parsed = SimpleDateFormat(pattern, Locale.getDefault()).parse(raw) ?: return@let ""
                            // A successful parse is shown as the day plus an abbreviated month
                            // name under the Russian locale, whatever device locale was used for
                            // parsing.
                            return@let SimpleDateFormat("d MMM", Locale("ru", "RU")).format(parsed)
                        }
                    }
                    raw.take(10)
                }
                Text(
                    dateLabel,
                    modifier = Modifier.padding(start = 8.dp),
                    color = TgSecondary,
                    fontSize = 13.sp,
                )
            }
            val text = hit.text
            // Blank message text leaves out the body line entirely, so the row is only as tall as
            // the avatar and title.
            if (!text.isBlank()) {
                Text(
                    text,
                    modifier = Modifier.padding(top = 4.dp),
                    color = f.accent,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    lineHeight = 19.sp,
                )
            }
        }
    }
}

/** Экран поиска постов по хештегу с вкладками-фильтрами. */
@Composable
fun HashtagSearchScreen(
    initialTag: String,
    currentChatId: String,
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onOpenInChat: (String) -> Unit,
    onOpenChatAtMessage: (String, String) -> Unit,
) {
    val f = FlicktyThemeColors
    val ctx = LocalContext.current
    // Keyed on initialTag, so a new tag from the caller resets the field. Surrounding spaces and
    // one leading '#' are stripped, so " #news " becomes "news", because the field already shows a
    // fixed '#' prefix.
    var query by remember(initialTag) { mutableStateOf(initialTag.trim().removePrefix("#")) }
    // This is an index into HashtagSearchFilter.entries and starts at the first entry.
    var tabIndex by remember { mutableIntStateOf(0) }
    var isLoading by remember { mutableStateOf(false) }
    var errMsg by remember { mutableStateOf<String?>(null) }
    var hits by remember { mutableStateOf(listOf<HashtagSearchHit>()) }

    val tabs = HashtagSearchFilter.entries
    // An out-of-range index falls back to Chats instead of throwing.
    val filter = tabs.getOrElse(tabIndex) { HashtagSearchFilter.Chats }

    // Both keys restart the effect: each keystroke or tab change cancels the running request and
    // starts a new one, so only the latest query's result is written to hits.
    LaunchedEffect(query, tabIndex) {
        val tag = query.trim()
        // A blank query clears the results and the error without a network call, and the body then
        // shows an empty list.
        if (tag.isBlank()) {
            hits = emptyList()
            errMsg = null
            isLoading = false
            return@LaunchedEffect
        }
        isLoading = true
        errMsg = null
        try {
            // Only the Chat filter limits the search to currentChatId; the other filters send
            // null.
            val chatIdForApi = when (filter) {
                HashtagSearchFilter.Chat -> currentChatId.trim()
                else -> null
            }
            // Public maps to scope "public"; every other filter, Chat included, sends "local".
            val scope = when (filter) {
                HashtagSearchFilter.Public -> "public"
                else -> "local"
            }
            hits = twintyApi.searchHashtag(tag, chatIdForApi, scope).hits
        } catch (c: CancellationException) {
            throw c
        } catch (t: Throwable) {
            // Any other failure becomes a user-visible message from ErrorUtils and clears old
            // hits, so the error branch below replaces the list.
            errMsg = ErrorUtils.withServiceTag(ctx, ErrorUtils.BACKEND_SEND, t)
            hits = emptyList()
        } finally {
            // A cancelled run skips this step, so it cannot clear the spinner that the newer run
            // has already switched on.
            if (isActive) isLoading = false
        }
    }

    val chatIdTrimmed = remember(currentChatId) { currentChatId.trim() }
    // Finds the first hit from the chat the screen was opened from, compared without regard to
    // case; it decides whether the footer appears under the Chat filter.
    val currentChatHit = remember(hits, chatIdTrimmed) {
        hits.firstOrNull { h -> h.chatId.equals(chatIdTrimmed, ignoreCase = true) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(f.background)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = f.textPrimary,
                )
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(f.surface)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("#", color = brandColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                // Each edit writes query directly, which restarts the search effect above.
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 4.dp),
                    textStyle = TextStyle(color = f.textPrimary, fontSize = 16.sp),
                    singleLine = true,
                )
                // The clear icon appears only when the field has non-blank text. Tapping it
                // empties the query, which the effect treats as a reset.
                if (!query.isBlank()) {
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = "Очистить",
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { query = "" },
                        tint = f.accent,
                    )
                }
            }
            Spacer(Modifier.width(4.dp))
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Chips are built in enum order, so a chip's index is its tabIndex value; tapping one
            // restarts the search with the new filter.
            tabs.forEachIndexed { index, t ->
                val selected = tabIndex == index
                Text(
                    t.label,
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(
                            if (selected) {
                                // Only the selected chip gets a background, chosen by the theme's
                                // dark flag; the other chips stay transparent.
                                if (f.isDark) androidx.compose.ui.graphics.Color(0xFF2A3039)
                                else androidx.compose.ui.graphics.Color(0xFFE4E7EC)
                            } else {
                                androidx.compose.ui.graphics.Color.Transparent
                            },
                        )
                        .clickable { tabIndex = index }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (selected) f.textPrimary else TgSecondary,
                    fontSize = 14.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }

        HorizontalDivider(color = f.divider.copy(alpha = 0.5f))

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Branch order sets priority: loading hides any error or results, and an error hides
            // results.
            when {
                isLoading -> CircularProgressIndicator(color = brandColor)
                errMsg != null -> Text(
                    errMsg!!,
                    modifier = Modifier.padding(24.dp),
                    color = androidx.compose.ui.graphics.Color(0xFFE53935),
                    textAlign = TextAlign.Center,
                )
                // The "nothing found" block appears only for a non-blank query; a blank query
                // falls through to the else branch and shows an empty list.
                hits.isEmpty() && !query.isBlank() && !isLoading && errMsg == null -> {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            Icons.Outlined.Search,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = f.accent,
                        )
                        Spacer(Modifier.size(12.dp))
                        // The Public filter names the tag in its message; every other filter uses
                        // a generic message.
                        val emptyLabel = when {
                            filter == HashtagSearchFilter.Public ->
                                "Нет публичных постов с #$query"
                            else ->
                                "Ничего не найдено"
                        }
                        Text(
                            emptyLabel,
                            color = f.accent,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each key is the refid, or the messageId when refid is null, and keys must be
                    // unique across hits or LazyColumn throws.
                    items(hits, key = { h -> h.refid ?: h.messageId }) { hit ->
                        val refid = hit.refid.orEmpty().trim()
                        HashtagSearchResultRow(
                            hit = hit,
                            onClick = {
                                if (!refid.isBlank()) {
                                    // A hit with a blank refid ignores clicks. A hit from the
                                    // current chat closes this screen and jumps to the message
                                    // there by refid and chat id; a hit from another chat is
                                    // passed to onOpenInChat with the refid alone.
                                    if (hit.chatId.trim().equals(chatIdTrimmed, ignoreCase = true)) {
                                        onBack()
                                        onOpenChatAtMessage(refid, hit.chatId.trim())
                                    } else {
                                        onOpenInChat(refid)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }

        // The footer needs the Chat filter and at least one hit whose chat matches the current
        // one.
        if (filter == HashtagSearchFilter.Chat &&
            currentChatHit != null &&
            hits.isNotEmpty()
        ) {
            HorizontalDivider(color = f.divider.copy(alpha = 0.5f))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Closes the search and opens the matching hit's refid, which is an empty
                        // string when that hit has none.
                        onBack()
                        onOpenInChat(currentChatHit.refid.orEmpty().trim())
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.Search,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = brandColor,
                )
                Spacer(Modifier.width(12.dp))
                // Picks the Russian plural form of the word for "result". A count whose last two
                // digits are 11 to 14 always takes the plural form; otherwise the last digit
                // decides. So 1 and 21 get the singular, 3 and 42 the form used for two to four,
                // and 12, 25 and 111 the plural.
                val count = hits.size.coerceAtLeast(0)
                Text(
                    when {
                        count == 0 -> "Нет результатов"
                        count % 100 in 11..14 -> "$count результатов"
                        count % 10 == 1 -> "$count результат"
                        count % 10 in 2..4 -> "$count результата"
                        else -> "$count результатов"
                    },
                    modifier = Modifier.weight(1f),
                    color = f.textPrimary,
                    fontSize = 15.sp,
                )
                // The trailing label in the brand color marks the footer as a jump into the chat.
                Text("В чате", color = brandColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}
