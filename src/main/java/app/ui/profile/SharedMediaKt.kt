/*
 * Shows a chat's shared attachments screen: a header with back button, avatar and title, a row of
 * tabs, and for the Media tab a paged three-column grid that opens a full-screen photo viewer. All
 * loading state lives in remembered holders inside SharedMediaScreen and is handed to a coroutine
 * launched through the local load function. Scroll position feeds a derived flag, and an effect
 * keyed on that flag and the loading state asks for the next page. Which body is shown depends on
 * the loading, error and item-count state, checked in a fixed order.
 */
@file:JvmName("SharedMediaKt")
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import android.support.v4.media.session.b_2
import app.ui.chat.PhotoViewerDialog
import app.ui.chat.PhotoViewerItem
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

/**
 * Centered placeholder with a large faded icon and a title. The retry link appears only when
 * showRetry is true and a callback is supplied, so passing just one of them shows no link.
 */
@Composable
private fun AttachmentsEmptyState(
    icon: ImageVector,
    title: String,
    showRetry: Boolean = false,
    onRetry: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = tgSecondary.copy(alpha = 0.55f),
                modifier = Modifier.size(72.dp)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = title,
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // Both conditions are needed because onRetry is nullable; the smart cast lets it be
            // passed as a non-null click handler.
            if (showRetry && onRetry != null) {
                Spacer(Modifier.height(14.dp))
                Text(
                    text = "Повторить",
                    color = brandColor,
                    fontWeight = FontWeight.SemiBold,
                    modifier = clickableNoRipple(Modifier, onRetry)
                )
            }
        }
    }
}

/**
 * Entry composable for the attachments screen of one chat. Header text starts from the title and
 * subtitle arguments and is kept in state holders that the loader also receives, while the item
 * list, paging counters and error text are filled in by that loader.
 */
@Composable
fun SharedMediaScreen(
    chatId: String,
    twintyApi: ApiClient,
    title: String = "",
    subtitle: String? = null,
    onBack: () -> Unit
) {
    // The scope is tied to this composition, so a load started through it is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    var tab by remember { mutableStateOf(ChatAction.Media) }
    // Remembered without a key, so only the first title passed in seeds the header. A blank title
    // falls back to the built-in default string, and later changes to the argument are not picked
    // up here.
    val headerTitle = remember {
        mutableStateOf(if (title.isBlank()) "\u0412\u043b\u043e\u0436\u0435\u043d\u0438\u044f" else title)
    }
    val headerSubtitle = remember { mutableStateOf(subtitle) }
    val items = remember { mutableStateOf<List<SharedMediaItem>>(emptyList()) }
    // Starts as true so the spinner branch shows before the first load has run.
    val isLoading = remember { mutableStateOf(true) }
    val hasLoaded = remember { mutableStateOf(false) }
    val errorText = remember { mutableStateOf<String?>(null) }
    val loadedPage = remember { mutableIntStateOf(0) }
    val hasMore = remember { mutableStateOf(true) }
    // Index into items of the photo being viewed; null means the viewer dialog is closed.
    val selectedViewerIndex = remember { mutableStateOf<Int?>(null) }

    val gridState = rememberLazyGridState()
    // Keyed on chatId, so the value is recomputed only when the argument changes. For example "
    // a:b " becomes "a_b".
    val normalizedChatId = remember(chatId) {
        chatId.trim().replace(':', '_')
    }

    // Recomputed only when the normalized id changes, and passed to the loader together with the
    // normalized string.
    val numericChatId = remember(normalizedChatId) {
        b_2.w(normalizedChatId)
    }

    // Avatar color picked from a fixed palette by the title's hash
    val avatarColor = remember(headerTitle.value) {
        val gradient = listOf(
            Color(0xFF5B8DEF),
            Color(0xFF6C5CE7),
            Color(0xFF00B894),
            Color(0xFFE17055),
            Color(0xFFFD79A8),
            Color(0xFF0984E3)
        )
        // ushr 1 clears the sign bit, so the index can never be negative even for a negative hash.
        // For example, a hash of 13 gives 13 ushr 1 = 6, and 6 % 6 = 0, which picks the first
        // color.
        gradient[(headerTitle.value.hashCode() ushr 1) % gradient.size]
    }

    // Launches one loader coroutine that receives every state holder it may update. reset is true
    // for the first load and for retry, and false when asking for the next page.
    fun load(reset: Boolean) {
        scope.launch(
            block = LoadSharedMediaSideEffect(
                reset,
                numericChatId,
                title,
                subtitle,
                isLoading,
                errorText,
                hasMore,
                loadedPage,
                hasLoaded,
                twintyApi,
                headerTitle,
                headerSubtitle,
                normalizedChatId,
                items
            )
        )
    }

    // Keyed on the normalized id, so ids that differ only in surrounding spaces or in ':' versus
    // '_' do not trigger a second initial load.
    LaunchedEffect(normalizedChatId) {
        load(true)
    }

    // True near the end of the grid, at most four items from the last loaded one. Example: with 30
    // items, the first visible index at 20 and 7 items on screen, 27 >= 26, so the flag is true.
    // It is never true on an empty list or when a tab other than Media is open.
    val shouldLoadMore = remember {
        derivedStateOf {
            tab == ChatAction.Media &&
                items.value.isNotEmpty() &&
                gridState.firstVisibleItemIndex + gridState.layoutInfo.visibleItemsInfo.size >= items.value.size - 4
        }
    }

    // The effect restarts whenever any of the four keys changes. The guard allows a page load only
    // after the first load has finished, while no load is running and while more pages remain, so
    // a visible threshold does not start overlapping requests.
    LaunchedEffect(shouldLoadMore.value, hasLoaded.value, isLoading.value, hasMore.value) {
        if (shouldLoadMore.value && hasLoaded.value && !isLoading.value && hasMore.value) {
            load(false)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(end = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Clipped to a circle before the click modifier is added, so the touch area matches
            // the round 44dp target.
            Box(
                modifier = clickableNoRipple(
                    Modifier.size(44.dp).clip(CircleShape), onBack
                ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "\u041d\u0430\u0437\u0430\u0434",
                    tint = tgText
                )
            }

            AvatarBubble(
                title = headerTitle.value,
                avatarColor = avatarColor,
                size = 34.dp,
                avatarUrl = headerSubtitle.value
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = headerTitle.value,
                color = tgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // One tab per enum entry, in declaration order. Tapping a tab only changes tab; it
            // does not start a load.
            ChatAction.entries.forEach { item ->
                val selected = tab == item
                Column(
                    modifier = clickableNoRipple(
                        Modifier, { tab = item }
                    ).padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = item.label,
                        fontSize = 15.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        color = if (selected) tgText else tgSecondary
                    )
                    Spacer(Modifier.height(8.dp))
                    // Unselected tabs keep a zero-width underline, so every tab has the same
                    // height and the row does not shift when the selection changes.
                    Box(
                        modifier = Modifier
                            .height(2.dp)
                            .width(
                                if (selected) 28.dp else 0.dp
                            )
                            .clip(RoundedCornerShape(1.dp))
                            .background(
                                if (
                                    selected
                                ) brandColor else androidx.compose.ui.graphics.Color.Transparent
                            )
                    )
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(tgSecondary.copy(alpha = 0.25f))
        )

        // Only the Media tab shows loaded data; every other entry falls through to the empty
        // placeholder.
        when (tab) {
            ChatAction.Media -> {
                when {
                    // The spinner is shown only while nothing is loaded yet. Once items exist, the
                    // grid stays visible during later page loads.
                    isLoading.value && items.value.isEmpty() -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(28.dp),
                                color = brandColor
                            )
                        }
                    }

                    // An error is shown full-screen only when there is nothing to display. If a
                    // later page fails, the items already loaded remain in the grid.
                    errorText.value != null && items.value.isEmpty() -> {
                        AttachmentsEmptyState(
                            icon = Icons.Outlined.Collections,
                            title = errorText.value ?: "",
                            showRetry = true,
                            onRetry = { load(true) }
                        )
                    }

                    items.value.isEmpty() -> {
                        AttachmentsEmptyState(
                            icon = Icons.Outlined.Collections,
                            title = "Пока что здесь пусто"
                        )
                    }

                    else -> {
                        // The grid shares gridState with shouldLoadMore, so scrolling here is what
                        // drives paging. Items and the viewer index holder go to the builder,
                        // which fills the cells.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier.fillMaxSize(),
                            state = gridState,
                            contentPadding = PaddingValues(2.dp),
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            content = MembersGridBuilder(
                                items,
                                selectedViewerIndex,
                                hasLoaded,
                                0
                            )
                        )
                    }
                }
            }

            // These tabs always show the empty placeholder regardless of the loaded items.
            ChatAction.Files, ChatAction.Voice, ChatAction.Links -> {
                AttachmentsEmptyState(
                    icon = Icons.Outlined.Collections,
                    title = "Пока что здесь пусто"
                )
            }
        }
    }

    // Drawn after the main column, so the viewer sits on top of the screen. srcIndex refers to the
    // full items list, which is mapped in the same order so the index still matches. A missing
    // time becomes an empty string.
    selectedViewerIndex.value?.let { srcIndex ->
        val images = items.value.map { item ->
            PhotoViewerItem(
                id = item.messageId,
                url = item.url,
                time = item.time.orEmpty()
            )
        }
        // The dismiss callback resets the index to null, which removes the dialog on the next
        // composition.
        PhotoViewerDialog(images, srcIndex
        ) { selectedViewerIndex.value = null }
    }
}

/**
 * A click modifier without the ripple indication. Because it calls remember, each call site keeps
 * its own interaction source across recompositions, and it can be called only from composable
 * code.
 */
@Composable
private fun clickableNoRipple(modifier: Modifier, onClick: () -> Unit): Modifier {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // indication = null turns off the visual press feedback; clicks still go to onClick.
    return modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}
