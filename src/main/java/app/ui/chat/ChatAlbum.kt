/*
 * Turns a flat chat message list into display items and draws photo albums as chat bubbles.
 * prepareChatItems does three things in order: it removes duplicate ids, groups runs of
 * uncaptioned photos into automatic albums, and gathers each album's photos into one Album item
 * with a DateSeparatorItem before each new day. It uses sanitizeIdentifier to decide which album
 * ids count. PhotoAlbumBubble passes the photos to AlbumGrid, which picks a layout by count and
 * draws each photo through AlbumCell and AlbumThumb. The caption, reactions and time go below the
 * grid, or into a pill on the last photo when there is no caption. messagesContentHash folds the
 * displayed fields of a message list into one Int.
 */
@file:JvmName("ChatAlbum")
package app.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatMessage
import app.ui.icons.Icons2
import app.ui.theme.SelectionBorderColor
import app.ui.theme.FlicktyThemeColors
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * Gap between album cells, used for both the rows and the columns of AlbumGrid.
 */
val spacing: Dp = 1.5.dp
/**
 * Border width of an unselected bubble; a selected album uses 2.5.dp instead.
 */
val borderWidth: Dp = 1.5.dp

/** A deleted message leaves the list (ChatScreen's delete), so none that prepareChatItems gets is deleted. */
private val ChatMessage.isDeleted: Boolean get() = false

/**
 * Draws photo number index as a tappable thumbnail, with an upload overlay and, on the last cell
 * only, the time pill. It returns without drawing when index is outside count or the list, so a
 * grid slot past the real photos stays empty. Long and double presses go to the bubble-wide
 * handlers.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AlbumCell(
    photos: List<ChatMessage>,
    index: Int,
    count: Int,
    caption: String,
    time: String,
    isOutgoing: Boolean,
    isRead: Boolean,
    isChannel: Boolean = false,
    viewCount: Int = 0,
    onViewsClick: (() -> Unit)? = null,
    isSelected: Boolean,
    onOpenPhoto: (Int) -> Unit,
    onLongClick: (() -> Unit)?,
    onDoubleClick: (() -> Unit)? = null,
    onCancelUpload: (ChatMessage) -> Unit = {},
    revealedSpoilers: Set<String> = emptySet(),
    onRevealSpoiler: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    if (index >= count || index >= photos.size) return
    val photo = photos[index]
    val upload = photo.uploadProgress
    val last = index == count - 1
    // A spoiler photo stays hidden until its id is in revealedSpoilers; the first tap reveals it,
    // and later taps open it.
    val spoiled = photo.isSpoiler && !revealedSpoilers.contains(photo.id)
    // Keyed on spoiled, so the lambda is rebuilt once the photo is revealed and the next tap goes
    // to onOpenPhoto.
    val onTap = remember(onRevealSpoiler, spoiled, photo, onOpenPhoto, index) {
        { if (spoiled) onRevealSpoiler(photo.id) else onOpenPhoto(index) }
    }
    // combinedClickable is used only when a long or double press handler exists; otherwise a plain
    // clickable handles the tap.
    val clickModifier = if (onLongClick == null && onDoubleClick == null) {
        Modifier.clickable(onClick = onTap)
    } else {
        Modifier.combinedClickable(onLongClick = onLongClick, onDoubleClick = onDoubleClick, onClick = onTap)
    }
    Box(modifier = modifier.then(clickModifier)) {
        // A null image URL becomes an empty model string.
        AlbumThumb(photo.imageUrl ?: "", spoiled)
        if (upload != null) {
            // Remembered per photo so the overlay gets a cancel lambda that passes this exact
            // message.
            val onCancel = remember(onCancelUpload, photo) { { onCancelUpload(photo) } }
            PhotoUploadOverlay(upload, onCancel, 44.dp)
        }
        // Only the last cell carries the pill, and only when the caption is blank and the album is
        // not selected; with a caption, the caption block shows the time instead.
        if (last && caption.isBlank() && !isSelected) {
            // The clock is shown while this or any other photo of the album is still being sent.
            val hasPending = upload != null || photo.isPending ||
                photos.any { it.isPending || it.uploadProgress != null }
            AlbumTimePill(
                time,
                isOutgoing,
                isRead,
                hasPending,
                isChannel,
                viewCount,
                onViewsClick,
                Modifier.align(Alignment.BottomEnd).padding(5.dp)
            )
        }
    }
}

/**
 * Chooses the layout from count, which the caller caps at 10. Two photos sit side by side, and
 * three become one tall photo beside two stacked ones. Any other count becomes rows of equal
 * squares taken from the table below.
 */
@Composable
private fun AlbumGrid(
    photos: List<ChatMessage>,
    count: Int,
    caption: String,
    time: String,
    isOutgoing: Boolean,
    isRead: Boolean,
    isChannel: Boolean = false,
    viewCount: Int = 0,
    onViewsClick: (() -> Unit)? = null,
    isSelected: Boolean,
    onOpenPhoto: (Int) -> Unit,
    onLongClick: (() -> Unit)?,
    onDoubleClick: (() -> Unit)? = null,
    onCancelUpload: (ChatMessage) -> Unit,
    revealedSpoilers: Set<String> = emptySet(),
    onRevealSpoiler: (String) -> Unit = {}
) {
    val s = spacing
    when (count) {
        2 -> {
            Row(
                Modifier.fillMaxWidth().aspectRatio(1.15f),
                horizontalArrangement = Arrangement.spacedBy(s)
            ) {
                AlbumCell(
                    photos, 0, count, caption, time, isOutgoing, isRead, isChannel, viewCount, onViewsClick,
                    isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload, revealedSpoilers,
                    onRevealSpoiler, modifier = Modifier.weight(1f).fillMaxHeight()
                )
                AlbumCell(
                    photos, 1, count, caption, time, isOutgoing, isRead, isChannel, viewCount, onViewsClick,
                    isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload, revealedSpoilers,
                    onRevealSpoiler, modifier = Modifier.weight(1f).fillMaxHeight()
                )
            }
        }
        3 -> {
            Row(
                Modifier.fillMaxWidth().aspectRatio(1.05f),
                horizontalArrangement = Arrangement.spacedBy(s)
            ) {
                AlbumCell(
                    photos, 0, count, caption, time, isOutgoing, isRead, isChannel, viewCount, onViewsClick,
                    isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload, revealedSpoilers,
                    onRevealSpoiler, modifier = Modifier.weight(1f).fillMaxHeight()
                )
                Column(
                    Modifier.weight(1f).fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(s)
                ) {
                    // The middle photo of three is never the last cell, so it never draws the
                    // pill; the views handler it gets is null.
                    AlbumCell(
                        photos, 1, count, caption, time, isOutgoing, isRead, isChannel, viewCount, null,
                        isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload, revealedSpoilers,
                        onRevealSpoiler, modifier = Modifier.weight(1f).fillMaxWidth()
                    )
                    AlbumCell(
                        photos, 2, count, caption, time, isOutgoing, isRead, isChannel, viewCount, onViewsClick,
                        isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload, revealedSpoilers,
                        onRevealSpoiler, modifier = Modifier.weight(1f).fillMaxWidth()
                    )
                }
            }
        }
        else -> {
            // Row sizes per count; for example, 7 gives rows of 2, 2 and 3. Counts above 10 use
            // the 10 layout, and 0 is treated as 1, which gives one row whose only slot is skipped
            // by the i < count check.
            val rows = when (count.coerceIn(1, 10)) {
                1 -> listOf(1)
                2 -> listOf(2)
                3 -> listOf(3)
                4 -> listOf(2, 2)
                5 -> listOf(2, 3)
                6 -> listOf(3, 3)
                7 -> listOf(2, 2, 3)
                8 -> listOf(2, 3, 3)
                9 -> listOf(3, 3, 3)
                else -> listOf(2, 2, 3, 3)
            }
            Column(verticalArrangement = Arrangement.spacedBy(s)) {
                // idx runs across all rows, so each cell takes the next photo index in reading
                // order.
                var idx = 0
                for (n in rows) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(s)) {
                        repeat(n) {
                            val i = idx++
                            if (i < count) {
                                // Cells are weighted equally and kept square, so a row of 2 has
                                // larger squares than a row of 3.
                                AlbumCell(
                                    photos, i, count, caption, time, isOutgoing, isRead, isChannel, viewCount, onViewsClick,
                                    isSelected, onOpenPhoto, onLongClick, onDoubleClick, onCancelUpload,
                                    revealedSpoilers, onRevealSpoiler,
                                    modifier = Modifier.weight(1f).aspectRatio(1f)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fills the cell and crops the image to it; the spoiler layer covers it while hidden is true.
 */
@Composable
private fun AlbumThumb(path: String, hidden: Boolean = false) {
    SpoilerPhotoLayer(hidden, Modifier.fillMaxSize()) {
        AsyncImage(
            model = path,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Translucent dark pill showing the time over the last photo. Channels show the views prefix and
 * no ticks. Outgoing non-channel messages show a clock while pending, a double tick once read, and
 * a single tick otherwise.
 */
@Composable
private fun AlbumTimePill(
    time: String,
    isOutgoing: Boolean,
    isRead: Boolean,
    isPending: Boolean = false,
    isChannel: Boolean = false,
    viewCount: Int = 0,
    onViewsClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Black.copy(alpha = 0.45f))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isChannel) {
            ChannelViewsPrefix(viewCount, Color.White, isPending, 12.dp, onClick = onViewsClick)
        }
        Text(time, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Medium)
        if (!isChannel && isOutgoing) {
            val icon = when {
                isPending -> Icons.Filled.Schedule
                isRead -> Icons.Filled.DoneAll
                else -> Icons.Filled.Done
            }
            Icon(icon, null, Modifier.size(13.dp), Color.White)
        }
    }
}

/**
 * Shows an icon, the formatted view count and, unless showDot is false, a middle-dot separator
 * before the time. While pending it shows only a clock icon 1.dp larger than iconSize and drops
 * the click handler, so a message still being sent can't be tapped for views.
 */
@Composable
@JvmName("ChannelViewsPrefix__Y3NcCM")
fun ChannelViewsPrefix(
    viewCount: Int,
    color: Color,
    isPending: Boolean = false,
    iconSize: Dp = 13.dp,
    fontSize: TextUnit = 11.sp,
    showDot: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    Row(
        if (onClick != null && !isPending) Modifier.clickable(onClick = onClick) else Modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isPending) {
            Icon(Icons.Filled.Schedule, null, Modifier.size(1.dp + iconSize), color)
        } else {
            Icon(Icons2.getShareIcon(), null, Modifier.size(iconSize), color)
            // lineHeight matches fontSize so the line is no taller than the glyph size.
            Text(formatCount(viewCount), color = color, fontSize = fontSize, lineHeight = fontSize)
            if (showDot) {
                Text("\u00b7", color = color, fontSize = fontSize, lineHeight = fontSize)
            }
        }
    }
}

/**
 * Draws an album with an optional header, caption, reactions and footer. When there is nothing but
 * photos, the bubble frame is dropped and the grid alone gets the border and a translucent tint.
 * Otherwise the whole column is clipped, bordered and filled with the bubble background. The 6.dp
 * tail corner is bottom-end for outgoing messages and bottom-start for incoming ones.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@JvmName("PhotoAlbumBubble_FY5ag_4")
fun PhotoAlbumBubble(
    photos: List<ChatMessage>,
    maxWidth: Dp,
    isOutgoing: Boolean,
    caption: String,
    time: String,
    isRead: Boolean,
    isChannel: Boolean = false,
    viewCount: Int = 0,
    onViewsClick: (() -> Unit)? = null,
    isSelected: Boolean = false,
    bubbleColor: Color = Color(if (isOutgoing) 0xFF7A5CA8 else 0xFF2A2D38),
    onOpenPhoto: (Int) -> Unit,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onCancelUpload: (ChatMessage) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    onMentionClick: (String) -> Unit = {},
    revealedSpoilers: Set<String> = emptySet(),
    onRevealSpoiler: (String) -> Unit = {},
    reactions: (@Composable () -> Unit)? = null,
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null
) {
    val flicktyThemeColors = FlicktyThemeColors
    val shape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomEnd = if (isOutgoing) 6.dp else 16.dp,
        bottomStart = if (isOutgoing) 16.dp else 6.dp
    )
    // The grid lays out at most 10 photos; for example, 12 photos give gridSize 10 and the 2, 2,
    // 3, 3 layout.
    val gridSize = photos.size.coerceAtMost(10)
    val borderColor = if (isSelected) SelectionBorderColor else bubbleColor
    val captionBlank = caption.isBlank()
    val hasReactions = reactions != null
    val hasFooter = footer != null
    // needsBubble is false only when the caption is blank and header, reactions and footer are all
    // absent.
    val needsBubble = !(captionBlank && !hasReactions && !hasFooter && header == null)
    // Outgoing bubbles are filled with bubbleColor and incoming ones with the theme's incoming
    // color, while the border uses bubbleColor unless selected.
    val background = if (isOutgoing) bubbleColor else flicktyThemeColors.incomingBubble
    // Dark text and a darker link color are used only for incoming messages in a light theme.
    val textColor = if (!isOutgoing && !flicktyThemeColors.isDark) Color(0xFF1A1D24) else Color.White
    val linkColor = Color(if (!isOutgoing && !flicktyThemeColors.isDark) 0xFF2A6BFF else 0xFFB7D0FF)
    val metaColor = if (isOutgoing) Color.White.copy(alpha = 0.75f) else flicktyThemeColors.secondaryText
    val stableId = photos.firstOrNull()?.id
    val isDark = flicktyThemeColors.isDark
    // Rebuilt when the caption, colors, spoiler state or the first photo's id changes; a blank
    // caption gives null, so no caption block is drawn.
    val captionText = remember(
        onLinkClick, caption, textColor, linkColor, onMentionClick, onRevealSpoiler, revealedSpoilers,
        stableId, isOutgoing, isDark
    ) {
        if (caption.isBlank()) {
            null
        } else {
            // The album's first photo id is passed as the id argument, matching stableId in the
            // remember keys.
            ChatLinks.buildMessageAnnotatedString(
                caption,
                textColor,
                linkColor,
                "",
                onLinkClick,
                onMentionClick,
                {},
                photos.firstOrNull()?.id ?: "",
                revealedSpoilers,
                onRevealSpoiler
            )
        }
    }
    val inlineContent: Map<String, InlineTextContent> = emptyMap()
    // The caption area takes long and double presses without a ripple, and onClick is an empty
    // remembered lambda because combinedClickable requires one. With no handlers the caption is
    // not clickable at all.
    val captionModifier = if (onLongClick == null && onDoubleClick == null) {
        Modifier
    } else if (onDoubleClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        val onTap = remember { {} }
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = onLongClick,
            onDoubleClick = onDoubleClick,
            onClick = onTap
        )
    } else {
        val interactionSource = remember { MutableInteractionSource() }
        val onTap = remember { {} }
        Modifier.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = onLongClick,
            onClick = onTap
        )
    }
    val bubbleModifier = if (needsBubble) {
        Modifier
            .clip(shape)
            .border(if (isSelected) 2.5.dp else borderWidth, borderColor, shape)
            .background(background)
    } else {
        Modifier
    }
    // Width is 92% of the available space, capped at maxWidth; children align to the sender's
    // side.
    Column(
        Modifier.widthIn(max = maxWidth).fillMaxWidth(0.92f).then(bubbleModifier),
        horizontalAlignment = if (isOutgoing) Alignment.End else Alignment.Start
    ) {
        if (header != null) {
            Box(Modifier.fillMaxWidth().padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 4.dp)) {
                header()
            }
        }
        // Only one of this box and the outer column carries the border: this box does so only when
        // needsBubble is false, tinting the grid with bubbleColor at 35% alpha.
        Box(
            Modifier.fillMaxWidth().then(
                if (needsBubble) {
                    Modifier
                } else {
                    Modifier
                        .clip(shape)
                        .border(if (isSelected) 2.5.dp else borderWidth, borderColor, shape)
                        .background(bubbleColor.copy(alpha = 0.35f))
                }
            )
        ) {
            AlbumGrid(
                photos,
                gridSize,
                caption,
                time,
                isOutgoing,
                isRead,
                isChannel,
                viewCount,
                onViewsClick,
                isSelected,
                onOpenPhoto,
                onLongClick,
                onDoubleClick,
                onCancelUpload,
                revealedSpoilers,
                onRevealSpoiler
            )
            // When selected, a dark layer covers the whole grid area above the photos.
            if (isSelected) {
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.18f)))
            }
        }
        // Caption block: text, then reactions if there are any, then a right-aligned row with
        // views, time and read ticks, since the photo pill is hidden when a caption exists.
        if (!captionBlank && captionText != null) {
            Column(Modifier.fillMaxWidth().then(captionModifier).padding(horizontal = 10.dp, vertical = 8.dp)) {
                Text(
                    captionText,
                    Modifier.fillMaxWidth(),
                    textColor,
                    15.sp,
                    inlineContent = inlineContent
                )
                // Reactions get 6.dp above and below; without them, only 4.dp separates the
                // caption from the time row.
                if (hasReactions) {
                    Spacer(Modifier.height(6.dp))
                    reactions!!()
                    Spacer(Modifier.height(6.dp))
                } else {
                    Spacer(Modifier.height(4.dp))
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (isChannel) {
                            ChannelViewsPrefix(viewCount, metaColor, onClick = onViewsClick)
                        }
                        Text(time, color = metaColor, fontSize = 11.sp, lineHeight = 11.sp)
                        if (!isChannel && isOutgoing) {
                            Icon(
                                if (isRead) Icons.Filled.DoneAll else Icons.Filled.Done,
                                null,
                                Modifier.size(14.dp),
                                metaColor
                            )
                        }
                    }
                }
            }
        } else if (hasReactions) {
            // With no caption, reactions sit in their own row under the grid, and the time stays
            // in the pill on the last photo.
            Row(
                Modifier.fillMaxWidth().then(captionModifier).padding(horizontal = 10.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                reactions!!()
            }
        }
        // The footer is drawn last, outside the caption padding.
        if (hasFooter) {
            footer!!()
        }
    }
}

/**
 * Drops duplicate message ids (preferring sent copies and finished uploads), joins runs of
 * consecutive photos without an album id into automatic albums and inserts day separators.
 */
fun prepareChatItems(messages: List<ChatMessage>): ArrayList<ChatItem> {
    // source is replaced only when duplicates were found, so a list without duplicates passes
    // through unchanged.
    var source: List<ChatMessage> = messages
    if (messages.size >= 2) {
        // Maps each id to the index of the copy kept so far; the kept indices are sorted
        // afterwards.
        val byId = LinkedHashMap<String, Int>(messages.size)
        messages.forEachIndexed { i, m ->
            val prev = byId[m.id]
            if (prev == null) {
                byId[m.id] = i
            } else {
                val pm = messages[prev]
                // A later copy replaces the kept one only if it is not pending while the kept one
                // is, or has no upload progress while the kept one does; otherwise the earlier
                // copy stays.
                if (!m.isPending && pm.isPending || m.uploadProgress == null && pm.uploadProgress != null) {
                    byId[m.id] = i
                }
            }
        }
        // Sorting the kept indices puts each id at its kept copy's position. For example, [A
        // pending, B, A sent] keeps indices 1 and 2 and gives [B, A sent].
        if (byId.size != messages.size) {
            source = byId.values.sorted().map { messages[it] }
        }
    }

    // Auto-grouping step: each run of 2 to 10 consecutive photo messages with no valid album id
    // and no sticker gets the albumId "auto-" followed by the first photo's id.
    if (source.size >= 2) {
        val grouped = source.toMutableList()
        source = grouped
        var start = 0
        while (start < grouped.size) {
            val first = grouped[start]
            if (!first.isDeleted) {
                val url = first.imageUrl
                // A run may start only at a photo that is not a sticker and has no valid album id;
                // the first photo's own text is not checked, only that of the photos after it.
                if (url != null && !url.isBlank() && first.stickerId == null && sanitizeIdentifier(first.albumId) == null) {
                    var end = start + 1
                    val next = end
                    // end - start < 10 caps a run at 10 photos, so an 11th consecutive photo
                    // starts a new run.
                    while (end < grouped.size && end - start < 10) {
                        val other = grouped[end]
                        if (other.isDeleted) break
                        val otherUrl = other.imageUrl
                        // A following photo with text ends the run, so a captioned photo is never
                        // joined to the photo before it. For example, [P1, P2, P3 with text, P4]
                        // gives P1 and P2 as one album and P3 and P4 as another.
                        if (otherUrl == null || otherUrl.isBlank() || other.stickerId != null ||
                            other.isDeleted != first.isDeleted || sanitizeIdentifier(other.albumId) != null ||
                            !other.text.isBlank()
                        ) {
                            break
                        }
                        end++
                    }
                    if (end - start >= 2) {
                        // Since "auto-" takes 5 characters, this id passes sanitizeIdentifier
                        // below only if the first id fits its pattern within 59 characters;
                        // otherwise these photos stay single items.
                        val autoId = "auto-" + first.id
                        while (start < end) {
                            grouped[start] = grouped[start].copy(albumId = autoId)
                            start++
                        }
                        start = end
                        continue
                    }
                    // A lone photo is left as it is, and the scan resumes at the very next
                    // message.
                    start = next
                    continue
                }
            }
            start++
        }
    }

    // Album collection step: a message with a valid album id and an image starts an album.
    val items = ArrayList<ChatItem>(source.size)
    var index = 0
    while (index < source.size) {
        val message = source[index]
        val albumId = sanitizeIdentifier(message.albumId)
        if (albumId != null) {
            val url = message.imageUrl
            if (url != null && !url.isBlank()) {
                val photos = ArrayList<ChatMessage>()
                var cursor = index
                // Takes consecutive members with the same album id until 10 photos are gathered,
                // keeping only those with an image; members without one are passed over and not
                // emitted.
                while (cursor < source.size && sanitizeIdentifier(source[cursor].albumId) == albumId &&
                    photos.size < 10
                ) {
                    val photoUrl = source[cursor].imageUrl
                    if (photoUrl != null && !photoUrl.isBlank()) photos.add(source[cursor])
                    cursor++
                }
                // Further members with the same id after the tenth photo are skipped too, so they
                // appear neither in the album nor as single items.
                while (cursor < source.size && sanitizeIdentifier(source[cursor].albumId) == albumId) cursor++
                if (photos.size >= 2) {
                    // With fewer than 2 photos, the code falls through: the message becomes a
                    // single item and the scan goes on from the next index, so the rest of the run
                    // is tried again.
                    items.add(Album(albumId, photos))
                    index = cursor
                    continue
                }
            }
        }
        items.add(SingleMessageItem(message))
        index++
    }

    // Capacity leaves some room for the separators added in this step.
    val out = ArrayList<ChatItem>(items.size + 8)
    // prevKey holds the last non-blank day key, and blank keys leave it unchanged, so an undated
    // item between two same-day items adds no second separator.
    var prevKey = ""
    for (item in items) {
        // An album takes its day from its first photo's date.
        val key = when (item) {
            is SingleMessageItem -> item.message.date.trim()
            is Album -> (item.photos.firstOrNull()?.date ?: "").trim()
            is DateSeparatorItem -> ""
        }
        if (!key.isBlank() && key != prevKey) {
            val label = if (key.isBlank()) {
                ""
            } else {
                // Keys are compared as text with dd.MM.yyyy strings in the default locale and time
                // zone, so only dates written in that form match today or yesterday.
                val today = todayDateString()
                val calendar = Calendar.getInstance()
                // Going back one day of the year also handles crossing into the previous year.
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                val yesterday = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(calendar.time)
                // Today's and yesterday's keys get fixed labels; other dates are reformatted with
                // full month names in the Russian locale.
                if (key == today) {
                    "\u0421\u0435\u0433\u043e\u0434\u043d\u044f"
                } else if (key == yesterday) {
                    "\u0412\u0447\u0435\u0440\u0430"
                } else {
                    // SimpleDateFormat parsing is lenient by default and reads only a leading
                    // date, so out-of-range days roll over; a key that doesn't parse at all is
                    // shown as its own label.
                    val date = runCatching { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(key) }
                        .getOrNull()
                    if (date != null) {
                        SimpleDateFormat("d MMMM yyyy", Locale("ru")).format(date)
                    } else {
                        key
                    }
                }
            }
            // The separator is added just before the first item of each new day.
            out.add(DateSeparatorItem(key, label))
            prevKey = key
        }
        out.add(item)
    }
    return out
}

/**
 * Today's date in the dd.MM.yyyy form that the separator keys are compared against, using the
 * default time zone and locale.
 */
fun todayDateString(): String {
    return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
}

/** Combined hash of the fields of [messages] that the chat UI shows. */
fun messagesContentHash(messages: SnapshotStateList<ChatMessage>): Int {
    // The hash is seeded with the size, and each message's result feeds into the next through hash
    // * 31, so reordering messages changes the result. Int overflow wraps silently, and equal
    // results do not prove equal content.
    var hash = messages.size
    for (message in messages) {
        var h = (hash * 31 + message.id.hashCode()) * 31
        h = (h + (message.albumId?.hashCode() ?: 0)) * 31
        h = (h + (message.imageUrl?.hashCode() ?: 0)) * 31
        h = (h + message.text.hashCode()) * 31
        h = (h + message.date.hashCode()) * 31
        h = (h + message.isEdited.hashCode()) * 31
        h = (h + message.isPending.hashCode()) * 31
        // The raw bits of the progress value are hashed, so any change in the fraction changes
        // this term; null contributes 0.
        h = (h + (message.uploadProgress?.toRawBits() ?: 0)) * 31
        val reactionList = message.reactions
        // The reaction count is added before the reactions themselves, and each reaction folds in
        // its emoji, its count and whether the user reacted.
        h += reactionList.size
        for (reaction in reactionList) {
            h = ((h * 31 + reaction.emoji.hashCode()) * 31 + reaction.count) * 31 + reaction.me.hashCode()
        }
        h = (h * 31 + (message.replyToId?.hashCode() ?: 0)) * 31
        h = (h + (message.forwardedFromUsername?.hashCode() ?: 0)) * 31
        h = (h + message.senderUsername.hashCode()) * 31
        h = (h + message.viewsCount) * 31
        // isRead is added last, without a multiplier.
        hash = message.isRead.hashCode() + h
    }
    return hash
}

/**
 * Returns the trimmed value when it is 1 to 64 letters, digits, dots, underscores or hyphens, and
 * null otherwise, including for null, blank, "null" or "undefined" in any case. For example, "
 * ab-1 " gives "ab-1" and "a b" gives null.
 */
fun sanitizeIdentifier(value: String?): String? {
    val s = value?.trim().orEmpty()
    if (s.isEmpty()) return null
    if (s.equals("null", ignoreCase = true) || s.equals("undefined", ignoreCase = true)) return null
    // The pattern is compiled again on every call.
    if (!Pattern.compile("^[A-Za-z0-9._-]{1,64}$").matcher(s).matches()) return null
    return s
}
