/*
 * Draws one chat row for a grouped photo album in Jetpack Compose, with an animated selection
 * marker, an optional sender avatar and a column holding the album bubble and its decorations. The
 * class captures every value the row needs as constructor properties and acts as the composable
 * body through invoke, which runs AlbumRow. AlbumRow reads the album, the flags and several
 * MutableState values, then builds remembered handler objects that receive those same states and
 * lists. The handlers go to the modifiers, the avatar and PhotoAlbumBubble, so taps, long presses
 * and selection changes write back into state held outside this class and trigger recomposition.
 */
package chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import avatars.AvatarCallbacks
import callbacks.ActionWrapper
import app.ui.components.AvatarBubble
import gallery.FooterAction
import handlers.ReactionLookup
import handlers.SelectionToggleAction
import media.MediaCallbacks
import model.ChatColors
import app.chat.ChatMessage

/**
 * The class only reads its properties. Writes to the MutableState, SnapshotStateList and ArrayList
 * arguments happen only inside the handler objects that AlbumRow builds and passes on.
 */
class PhotoAlbumRowContent(
    val chatAlbum: AlbumGroup,
    val showPad: Boolean,
    val albumSelected: Boolean,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController,
    val selectedItems: SnapshotStateList<Any?>,
    val pickedItems: ArrayList<Any?>,
    val onAlbumClick: () -> Unit,
    val selectionState: MutableState<Any?>,
    val hapticFeedback: HapticFeedback,
    val avatarCallbacks: AvatarCallbacks,
    val mediaCallbacks: MediaCallbacks,
    val pageTitle: String,
    val onPhotoClick: (Any?) -> Unit,
    val onPhotoLongClick: (Any?) -> Unit,
    val scrollState: MutableState<Any?>,
    val context: Context,
    val onAddPhoto: () -> Unit,
    val messages: List<ChatMessage>,
    val unreadCount: Int,
    val modifierBase: Modifier.Companion,
    val selectingState: MutableState<Boolean>,
    val expandedState: MutableState<Boolean>,
    val focusedItemState: MutableState<Any?>,
    val itemMenuState: MutableState<Any?>,
    val menuPositionState: MutableState<Any?>,
    val menuExpandedState: MutableState<Any?>,
    val replyToState: MutableState<Any?>,
    val showThumbs: Boolean,
    val showBadge: Boolean,
    val albumItems: ArrayList<ChatMessage>,
    val onItemTap: (Any?) -> Unit,
    val onItemLongTap: (Any?) -> Unit,
    val accentBrush: Brush,
    val isDarkTheme: Boolean,
    val colorScheme: ChatColors,
    val maxWidth: Dp,
    val hasFooter: Boolean,
    val pressState: MutableState<Any?>,
    val extraBubbles: ArrayList<Any?>,
    val reactionMap: Map<Any?, Any?>,
    val scrollCallback: (Any?) -> Unit,
    val onLongPress: (Any?) -> Unit,
    val selectedIds: MutableState<Set<Any?>>,
    val flagState: MutableState<Boolean>,
    val tapState: MutableState<Any?>,
    val focusState: MutableState<Any?>,
    val dismissState: MutableState<Any?>,
) : Function2<Composer, Int, Unit> {

    // The Compose compiler lowers this lambda to a (Composer, Int) function, which invoke forwards to.
    private val content: @Composable () -> Unit = { AlbumRow() }

    // Compose passes the Composer as p1 and the changed-flags integer as p2. Both are forwarded
    // unchanged, so each invocation composes AlbumRow once with the caller's composer.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        (content as (Composer, Int) -> Unit).invoke(p1, p2)
    }

    // Renders one photo album row: selection marker, sender avatar and the album bubble column.
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun AlbumRow() {
        // hasSelection is true only for outgoing albums outside channel view. It later picks end
        // alignment, the outgoing bubble color and the handling of the avatar and sender header,
        // so the name is used as it stands.
        val album = chatAlbum
        val hasSelection = album.isOutgoing && !isChannelView(selectingState)
        val containerLabel = "albumSelectionPadTop"
        // Animates the top pad between 52.dp when showPad is set and 10.dp otherwise, over 220 ms.
        // The State object, not its value, goes to SelectionIndicatorContent, so the indicator
        // reads the animated value during its own composition.
        val padTop: State<Dp> = animateDpAsState(
            targetValue = if (showPad) 52.dp else 10.dp,
            animationSpec = tween(220, 0, FastOutSlowInEasing),
            label = containerLabel
        )
        // Keyed on album.id, so the same interaction source survives recompositions of this row
        // and a new one is created only when the row shows a different album.
        val interaction = remember(album.id) { MutableInteractionSource() }
        // Reading expandedState.value during composition subscribes the row to that state, so
        // expanding or collapsing the bubble recomposes it and re-picks the click modifier below.
        val isBubbleExpanded = expandedState.value

        // Three cases. An expanded bubble gets no row-level click handling. A selected album
        // toggles selection on a single tap. Otherwise a long press wraps onAlbumClick, a double
        // tap runs the album gesture action and a single tap goes to DismissKeyboardAction.
        // Because of remember semantics, arguments that are not listed as keys, such as
        // focusedItemState and itemMenuState, stay as captured when the key set last changed.
        val modifier: Modifier =
            if (isBubbleExpanded) {
                Modifier
            } else if (albumSelected) {
                Modifier.clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = remember(focusManager, keyboardController, selectedItems, pickedItems) {
                        SelectionToggleAction(
                            pickedItems, focusManager, keyboardController, selectedItems,
                            focusedItemState, itemMenuState
                        )
                    })
            } else {
                Modifier.combinedClickable(
                    interactionSource = interaction,
                    indication = null,
                    onLongClick = remember(onAlbumClick) { ActionWrapper(4, onAlbumClick) },
                    onDoubleClick = remember(
                        album, selectedItems, selectionState, hapticFeedback, avatarCallbacks, mediaCallbacks,
                        pageTitle, onPhotoClick, onPhotoLongClick, scrollState, context, onAddPhoto
                    ) {
                        // The same action type is built again further down with final argument 1
                        // for the bubble's own action. This instance passes 0.
                        AlbumGestureAction(
                            album, selectedItems, hapticFeedback, avatarCallbacks, selectionState,
                            focusedItemState, itemMenuState, menuPositionState, menuExpandedState,
                            mediaCallbacks, pageTitle, replyToState, onPhotoClick, onPhotoLongClick,
                            scrollState, context, onAddPhoto, 0
                        )
                    },
                    onClick = remember(focusManager, keyboardController) {
                        DismissKeyboardAction(1, focusManager, keyboardController)
                    })
            }
        // The index passed is the last message index minus the unread count. For example, with 10
        // messages and 2 unread it passes 9 - 2 = 7. The pair that comes back decides whether the
        // sender header (first) and the avatar (second) are shown.
        val edges = groupEdges(messages.lastIndex - unreadCount, messages)
        val showsHeader = edges.first
        val showsAvatar = edges.second
        // Order matters. The click modifier sits outside the vertical padding, so the 3.dp bands
        // above and below also respond to taps. fillMaxWidth makes the whole row width clickable,
        // not just the bubble.
        val rowModifier = modifierBase.fillMaxWidth().then(modifier).padding(vertical = 3.dp)
        val arrangement: Arrangement.Horizontal = Arrangement.Start
        val verticalAlignment: Alignment.Vertical = Alignment.Bottom
        Row(
            modifier = rowModifier, horizontalArrangement = arrangement,
            verticalAlignment = verticalAlignment
        ) {
            // The selection marker enters with a 160 ms fade, a horizontal expand from the start
            // over 220 ms and a bouncy scale from 0.7. It leaves with shorter fade, shrink and
            // scale timings toward the start edge. Its content is the remembered
            // SelectionIndicatorContent, which also receives showBadge and the animated pad.
            AnimatedVisibility(
                visible = albumSelected,
                enter = fadeIn(tween(160)) + expandHorizontally(
                    expandFrom = Alignment.Start,
                    animationSpec = tween(220, 0, FastOutSlowInEasing)
                ) + scaleIn(
                    initialScale = 0.7f,
                    animationSpec = spring(
                        dampingRatio = 0.5f,
                        stiffness = 400f
                    )
                ),
                exit = fadeOut(tween(110)) + shrinkHorizontally(
                    animationSpec = tween(160),
                    shrinkTowards = Alignment.Start
                ) + scaleOut(tween(110), targetScale = 0.7f),
                content = rememberComposableLambda(
                    1669374315, true, SelectionIndicatorContent(showBadge, padTop)
                ) as (@Composable AnimatedVisibilityScope.() -> Unit)
            )
            // The avatar slot is a fixed 32.dp box and appears only for rows that are not
            // hasSelection, have showThumbs set and are outside channel view. When showsAvatar is
            // false the empty box still keeps incoming bubbles aligned.
            if (!hasSelection && showThumbs && !isChannelView(selectingState)) {
                Box(
                    modifier = Modifier.padding(end = 8.dp, bottom = 2.dp)
                        .size(32.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    if (showsAvatar) {
                        // The sender is taken from the first album item. If albumItems is empty,
                        // sender is null and every sender-derived value falls back below.
                        val sender = albumItems.firstOrNull()
                        // The value passed as initials is the sender name itself, or "?" when the
                        // name is null or blank.
                        val initials = sender?.senderName?.takeIf { it.isNotBlank() } ?: "?"
                        // A positive sender id yields a seed such as "u_42" for id 42. A missing,
                        // zero or negative id falls back to the album id, so the seed is never
                        // null.
                        val seed = sender?.senderId?.takeIf { it > 0 }?.let { "u_$it" } ?: album.id
                        val avatarColor = android.support.v4.media.session.b_2.d(seed)
                        AvatarBubble(
                            initials,
                            avatarColor,
                            32.dp,
                            avatarUrl = sender?.avatarUrl,
                            avatarVersion = sender?.avatarVersion ?: 0,
                            onClick = remember(
                                albumSelected, selectedItems, pickedItems, sender, onItemTap, onItemLongTap
                            ) {
                                // The avatar tap handler gets albumSelected, so its behavior can
                                // follow the row's selection mode. It is rebuilt when that flag or
                                // any other listed key changes.
                                AvatarClickAction(
                                    albumSelected, pickedItems, sender, onItemTap, onItemLongTap,
                                    selectedItems, focusedItemState, itemMenuState
                                )
                            }
                        )
                    }
                }
            }
            // weight(1f) lets the column take all row width left after the marker and avatar.
            // animateContentSize anchors resizing at the bottom corner on the same side as the
            // alignment, so height changes grow upward from the bubble's base.
            val columnAlignment: Alignment.Horizontal = if (hasSelection) Alignment.End else Alignment.Start
            Column(
                modifier = Modifier.weight(1f).animateContentSize(
                    spring(0.88f, 420f),
                    if (hasSelection) Alignment.BottomEnd else Alignment.BottomStart
                ),
                horizontalAlignment = columnAlignment
            ) {
                val padVisible = showPad
                // The pad slides in from the bottom over 220 ms with a spring scale from 0.86. It
                // exits with a 150 ms vertical shrink and a scale to 0.92, so it appears and
                // disappears with showPad above the bubble.
                val enter = fadeIn(tween(160, 0, FastOutSlowInEasing)) + expandVertically(
                    expandFrom = Alignment.Bottom,
                    animationSpec = tween(220, 0, FastOutSlowInEasing)
                ) + scaleIn(
                    initialScale = 0.86f,
                    animationSpec = spring(
                        dampingRatio = 0.78f,
                        stiffness = 420f
                    )
                )
                val exit = fadeOut(tween(110)) + shrinkVertically(
                    animationSpec = tween(150),
                    shrinkTowards = Alignment.Bottom
                ) + scaleOut(tween(110), targetScale = 0.92f)
                AnimatedVisibility(
                    visible = padVisible,
                    enter = enter,
                    exit = exit,
                    content = rememberComposableLambda(
                        -1789011871, true,
                        AlbumPadContent(
                            album, albumItems, selectedItems, selectionState, hapticFeedback, avatarCallbacks,
                            mediaCallbacks, pageTitle, onPhotoClick, onPhotoLongClick, scrollState, context,
                            onAddPhoto, focusedItemState, itemMenuState, menuPositionState, menuExpandedState,
                            replyToState
                        )
                    ) as (@Composable AnimatedVisibilityScope.() -> Unit)
                )

                // First item carrying a signature, shown without its leading "@".
                val signer = albumItems.firstOrNull { !it.signature.isNullOrBlank() }
                // Surrounding spaces are trimmed before a single leading "@" is removed. For
                // example, " @editor " becomes "editor", while a value of just "@" becomes blank
                // and yields null, so no signature is drawn.
                val signature = signer?.signature?.trim()?.removePrefix("@")?.takeIf { it.isNotBlank() }
                val bubbleColors = colorScheme.bubble
                if (signature != null) {
                    // Outgoing albums draw the signature with accentBrush and no color. Incoming
                    // ones get no brush and a color, which is a fixed color in dark theme and the
                    // scheme's incoming bubble color otherwise. The verified flag comes from the
                    // same item the text was taken from.
                    AlbumSignature(
                        signature,
                        album.isOutgoing,
                        isDarkTheme,
                        false,
                        signer != null && signer.signatureVerified,
                        if (album.isOutgoing) accentBrush else null,
                        if (!album.isOutgoing) (if (isDarkTheme) Color(0xFFE8EAED) else bubbleColors.incoming) else null,
                        Modifier.widthIn(max = maxWidth).padding(bottom = 4.dp)
                    )
                }

                // Prefers the first pinned or edited item and otherwise falls back to the first
                // item. Because of that fallback, the inner check is still needed before drawing
                // the marks.
                val markedItem = albumItems.firstOrNull { it.isPinned || it.isEdited } ?: albumItems.firstOrNull()
                if (isChannelView(selectingState) && markedItem != null) {
                    if (markedItem.isPinned || markedItem.isEdited) {
                        ChannelPostContentMarks(
                            markedItem.isPinned,
                            markedItem.isEdited,
                            isDarkTheme,
                            Modifier.widthIn(max = maxWidth).padding(bottom = 6.dp)
                        )
                    }
                }

                val headerText = album.bubbleText
                // lastTime is empty when the album has no messages. allDelivered is true for an
                // empty list, since all() holds vacuously. views is the largest view count among
                // the items, or 0 when there are none.
                val lastTime = album.messages.lastOrNull()?.timeText ?: ""
                val allDelivered = album.messages.all { it.isDelivered }
                val channelView = isChannelView(selectingState)
                val views = albumItems.maxOfOrNull { it.viewCount } ?: 0
                // Uses the same conditions as the avatar slot plus showsHeader from groupEdges. A
                // header therefore only appears on incoming, non-channel rows with thumbnails
                // enabled.
                val senderHeader =
                    if (!hasSelection && showThumbs && !isChannelView(selectingState) && showsHeader) {
                        rememberComposableLambda(
                            1919974271, true,
                            AlbumSenderContent(
                                albumItems, albumSelected, selectedItems, pickedItems, onItemTap, onItemLongTap,
                                focusedItemState, itemMenuState
                            )
                        ) as (@Composable () -> Unit)
                    } else {
                        null
                    }
                // The footer action is built only when hasFooter is set and is remembered against
                // pressState, so press tracking persists across recompositions of the same album.
                val footerAction = if (hasFooter) {
                    remember(hasFooter, pressState, album, albumItems) {
                        FooterAction(album, albumItems, hasFooter, pressState)
                    }
                } else {
                    null
                }
                // Outgoing-style rows use the first entry of the scheme's outgoing colors, which
                // must therefore be non-empty. Other rows use the fixed dark-theme color or the
                // incoming color, matching the signature color above.
                val bubbleColor = if (hasSelection) {
                    bubbleColors.outgoing.first()
                } else {
                    if (isDarkTheme) Color(0xFFE8EAED) else bubbleColors.incoming
                }
                // Mirrors the row-level rule. The bubble's own gesture action exists only while
                // the bubble is neither expanded nor selected, and it is null otherwise.
                val albumAction = if (!expandedState.value && !albumSelected) {
                    remember(
                        album, selectedItems, selectionState, hapticFeedback, avatarCallbacks, mediaCallbacks,
                        pageTitle, onPhotoClick, onPhotoLongClick, scrollState, context, onAddPhoto
                    ) {
                        AlbumGestureAction(
                            album, selectedItems, hapticFeedback, avatarCallbacks, selectionState,
                            focusedItemState, itemMenuState, menuPositionState, menuExpandedState,
                            mediaCallbacks, pageTitle, replyToState, onPhotoClick, onPhotoLongClick,
                            scrollState, context, onAddPhoto, 1
                        )
                    }
                } else {
                    null
                }
                // Reading the value here subscribes the row to selectedIds, so changing the
                // selected set recomposes the bubble with the new snapshot.
                val selectedIdsValue = selectedIds.value
                // Extra bubbles are composed only when the list is non-empty. An empty list passes
                // null, so PhotoAlbumBubble receives no slot at all.
                val extraContent = if (extraBubbles.isNotEmpty()) {
                    rememberComposableLambda(
                        -518647119, true,
                        ExtraBubblesContent(
                            extraBubbles, album, selectionState, hasSelection, isDarkTheme, selectedItems,
                            hapticFeedback, avatarCallbacks, mediaCallbacks, pageTitle, onPhotoClick,
                            onPhotoLongClick, scrollState, context, onAddPhoto, focusedItemState, itemMenuState,
                            menuPositionState, menuExpandedState, replyToState
                        )
                    ) as (@Composable () -> Unit)
                } else {
                    null
                }
                // Channel footer is only offered for the lead item when it has no caption.
                val channelFooter = if (isChannelView(selectingState) && flagState.value) {
                    val lead = album.leadMessage ?: albumItems.firstOrNull()
                    if (lead != null && lead.caption.isNullOrBlank()) {
                        rememberComposableLambda(
                            522275468, true, ChannelFooterContent(lead, isDarkTheme, albumItems, tapState)
                        ) as (@Composable () -> Unit)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // Each of the handlers below is remembered against its listed keys, so
                // PhotoAlbumBubble receives the same instances across recompositions until a key
                // changes. States that are not listed are captured at creation.
                val itemSelectAction = remember(albumItems, albumSelected, selectedItems, pickedItems) {
                    AlbumItemSelectAction(
                        albumItems, albumSelected, pickedItems, selectedItems, focusedItemState, itemMenuState,
                        focusState
                    )
                }
                val reactionLookup = remember(reactionMap, selectedItems) {
                    ReactionLookup(15, reactionMap, selectedItems)
                }
                val openAction = remember(context, scrollCallback, onItemLongTap, onLongPress) {
                    AlbumOpenAction(context, scrollCallback, onItemLongTap, onLongPress, 1)
                }
                val keyboardAction = remember(focusManager, keyboardController) {
                    KeyboardStateAction(focusManager, keyboardController, dismissState, 1)
                }
                val selectedIdsUpdate = remember(selectedIds) { SelectedIdsUpdate(8, selectedIds) }
                // The bubble receives the computed texts, flags, colors, handlers and optional
                // slots in one call. Nullable slots (footerAction, albumAction, extraContent,
                // senderHeader, channelFooter) carry the on/off decisions made above.
                PhotoAlbumBubble(
                    albumItems, maxWidth, hasSelection, headerText, lastTime, allDelivered, channelView, views,
                    footerAction, showBadge, bubbleColor, itemSelectAction, onAlbumClick, albumAction,
                    reactionLookup, openAction, keyboardAction, selectedIdsValue, selectedIdsUpdate,
                    extraContent, senderHeader, channelFooter
                )
            }
        }
    }
}
