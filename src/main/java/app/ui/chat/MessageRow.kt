/*
 * Draws one chat message row with Jetpack Compose: an animated selection indicator, a 32 dp avatar
 * slot for incoming messages, and a content column whose body depends on what the message carries.
 * The column checks poll, file, video note, voice, sticker, GIF, photo with caption, and bare
 * photo in that order, and draws only the first one present. After that chain, a story-reply card
 * and a text bubble each appear under their own conditions, so a voice, video-note or GIF message
 * with body text also gets a text bubble below. Photo size comes from an aspect ratio that starts
 * from cachedAspectRatio and is replaced when PhotoContent reports one, which resizes the bubble
 * through photoBubbleSize. The text bubble records its measured width so the buttons and comments
 * under it can match it, and the footer list is kept in remembered state so the last items stay
 * visible while the footer animates out.
 */
package app.ui.chat

import app.ui.chat.ChatLinks.ChatLinkPreviewCard
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AvatarBubble
import app.chat.ChatMessage
import app.chat.ChatMessageReply
import app.chat.ChatStoryReply

/**
 * Most of what the row needs arrives ready-made from the caller: shapes, colours, the gradient,
 * the annotated body and its link spans, and every callback. The `text` parameter is not the
 * message body. It is only passed to ForwardedHeader, while the body is read from message.text and
 * drawn from annotatedText. Likewise `attachment` feeds ReplyQuote and `replyPreview` feeds
 * StoryReplyCard. The only state kept here is remembered: the pad animation, the photo aspect
 * ratio, the measured bubble width and the footer list.
 */
@Composable
fun MessageRow(
    selectionPad: Boolean,
    modifier: Modifier,
    tightTop: Boolean,
    tightBottom: Boolean,
    selectionVisible: Boolean,
    isOutgoing: Boolean,
    showAvatar: Boolean,
    showMeta: Boolean,
    selected: Boolean,
    message: ChatMessage,
    onAvatarClick: () -> Unit,
    maxBubbleWidth: Dp,
    replyPreview: ChatStoryReply?,
    bubbleShape: RoundedCornerShape,
    borderColor: Color,
    gradient: Brush,
    bubbleColor: Color,
    showBorder: Boolean,
    hasReactions: Boolean,
    header: String?,
    text: String?,
    showTimestamp: Boolean,
    isHighlighted: Boolean,
    attachment: ChatMessageReply?,
    onAttachmentTap: (ChatMessageReply) -> Unit,
    bubbleModifier: Modifier,
    chatTitle: String?,
    onReact: (ChatMessage) -> Unit,
    onMessageAction: (ChatMessage) -> Unit,
    onMenu: (ChatMessage) -> Unit,
    context: Context,
    onRetry: (() -> Unit)?,
    onEdit: (ChatMessage) -> Unit,
    onDelete: () -> Unit,
    onCopy: (ChatMessage) -> Unit,
    onReadMore: (ChatMessage) -> Unit,
    onOpen: (ChatMessage) -> Unit,
    textColor: Color,
    textSize: TextUnit,
    extraModifier: Modifier,
    isEditing: Boolean,
    onLongClick: (() -> Unit)?,
    annotatedText: AnnotatedString,
    linkSpans: Map<String, String>,
    highlightColor: Color,
    onSelect: (ChatStoryReply) -> Unit,
    onToggleSelect: (ChatMessage) -> Unit,
    onDismiss: (ChatMessage) -> Unit
) {
    // Moves between 10 dp and 52 dp over 220 ms. selectionPad also shows MessageSelectionHeader
    // above the content, so the indicator slides down 42 dp while the header opens instead of
    // staying pinned to the top.
    val selectionPadTop = animateDpAsState(
        targetValue = if (selectionPad) 52.dp else 10.dp,
        animationSpec = tween(durationMillis = 220, easing = FastOutSlowInEasing),
        label = "selectionPadTop"
    )

    // Amber outline drawn around highlighted bubbles
    fun highlightBorder(shape: Shape): Modifier =
        if (showBorder) Modifier.border(2.dp, Color(0xFFFFC107), shape) else Modifier

    // Outer padding is 5 dp on each side flagged tight and 1 dp otherwise. Bottom alignment keeps
    // the indicator, avatar and bubble lined up along their lower edges whatever height the
    // content has.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .padding(top = if (tightTop) 5.dp else 1.dp, bottom = if (tightBottom) 5.dp else 1.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // The indicator fades in over 160 ms, grows from the start edge over 220 ms and springs up
        // from 0.7 scale. On exit it fades and scales in 110 ms and shrinks in 160 ms, so it
        // leaves faster than it arrives.
        AnimatedVisibility(
            visible = selectionVisible,
            enter = fadeIn(tween(durationMillis = 160)) +
                expandHorizontally(
                    tween(durationMillis = 220, easing = FastOutSlowInEasing),
                    expandFrom = Alignment.Start
                ) +
                scaleIn(spring(dampingRatio = 0.5f, stiffness = 400f), initialScale = 0.7f),
            exit = fadeOut(tween(durationMillis = 110)) +
                shrinkHorizontally(tween(durationMillis = 160), shrinkTowards = Alignment.Start) +
                scaleOut(tween(durationMillis = 110), targetScale = 0.7f)
        ) {
            // The animated value is read during composition, so every animation frame recomposes
            // the indicator with the new top padding.
            SelectionIndicator(selected = selected, modifier = Modifier.padding(top = selectionPadTop.value))
        }

        // The avatar slot belongs only to incoming rows that have showAvatar set and showMeta
        // cleared. The 32 dp box is reserved even when nothing is drawn inside it, so bubbles from
        // the same sender keep one left edge.
        if (!isOutgoing && showAvatar && !showMeta) {
            Box(
                modifier = Modifier
                    .padding(end = 8.dp, bottom = 2.dp)
                    .size(32.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The avatar is drawn only on rows flagged tightBottom. Other rows in the group
                // leave the slot empty.
                if (tightBottom) {
                    val senderName = message.senderName
                    // A blank sender name falls back to "?" so the bubble always has a label.
                    val avatarLabel = if (senderName.isBlank()) "?" else senderName
                    // The key is "u_" plus the sender id when that id is positive, and otherwise
                    // the message id. For example, sender 42 gives "u_42", so every message from
                    // that sender passes the same key, while a message without a positive sender
                    // id uses its own id.
                    val avatarColor = android.support.v4.media.session.b_2.d(
                        if (message.senderId > 0) "u_" + message.senderId else message.id
                    )
                    AvatarBubble(
                        avatarLabel,
                        avatarColor,
                        32.dp,
                        imageUrl = message.senderAvatarUrl,
                        imageVersion = message.senderAvatarVersion,
                        onClick = onAvatarClick
                    )
                }
            }
        }

        // The weight gives the column all the width left after the indicator and avatar.
        // animateContentSize is anchored at the bottom corner on the sender's side, so growth or
        // shrinkage moves the top edge and leaves the bottom-aligned edge in place.
        Column(
            modifier = Modifier
                .weight(1f)
                .animateContentSize(
                    animationSpec = spring(dampingRatio = 0.88f, stiffness = 420f),
                    alignment = if (isOutgoing) Alignment.BottomEnd else Alignment.BottomStart
                ),
            horizontalAlignment = if (isOutgoing) Alignment.End else Alignment.Start
        ) {
            // The selection header is tied to the same flag as the indicator padding. It expands
            // from the bottom so it grows upward above the content, and exits in at most 150 ms.
            AnimatedVisibility(
                visible = selectionPad,
                enter = fadeIn(tween(durationMillis = 160, easing = FastOutSlowInEasing)) +
                    expandVertically(
                        tween(durationMillis = 220, easing = FastOutSlowInEasing),
                        expandFrom = Alignment.Bottom
                    ) +
                    scaleIn(spring(dampingRatio = 0.78f, stiffness = 420f), initialScale = 0.86f),
                exit = fadeOut(tween(durationMillis = 110)) +
                    shrinkVertically(tween(durationMillis = 150), shrinkTowards = Alignment.Bottom) +
                    scaleOut(tween(durationMillis = 110), targetScale = 0.92f)
            ) {
                MessageSelectionHeader(message = message, onAction = onMessageAction)
            }

            // The values from here to the start of the branch chain are computed for every
            // message, even one without a photo, so the remember calls below always run in the
            // same order.
            val photoUrl = message.photoUrl
            val noPhoto = photoUrl == null || photoUrl.isBlank()
            // The photo is limited to 92% of the bubble width. For example, a 300 dp
            // maxBubbleWidth gives 276 dp.
            val maxPhotoWidth = maxBubbleWidth * 0.92f
            // The height limit is 52% of the screen height, kept between 300 and 560 dp. An 800 dp
            // screen gives 416 dp, a 500 dp screen gives 260 and is raised to 300, and a 1200 dp
            // screen gives 624 and is cut to 560.
            val maxPhotoHeight = (LocalConfiguration.current.screenHeightDp * 0.52f).dp.coerceIn(300.dp, 560.dp)
            // Keyed on the URL, so a new photo starts over from 0.8 or from its cached ratio. The
            // same state object is written by the PhotoContent callbacks in the photo branches,
            // and that write is what drives the resize.
            val aspectRatio = remember(photoUrl) {
                var ratio = 0.8f
                if (photoUrl != null && !photoUrl.isBlank()) {
                    val cached = cachedAspectRatio(context, photoUrl)
                    if (cached != null) {
                        ratio = cached
                    }
                }
                mutableFloatStateOf(ratio)
            }
            // Recomputed whenever the ratio or either limit changes. photoBubbleSize returns a
            // width and height pair that the photo branches use for the box size.
            val photoSize = remember(aspectRatio.floatValue, maxPhotoWidth, maxPhotoHeight) {
                photoBubbleSize(aspectRatio.floatValue, maxPhotoWidth, maxPhotoHeight)
            }
            val photoWidth = photoSize.first
            val photoHeight = photoSize.second

            val gifUrl = message.gifUrl
            val noGif = gifUrl == null || gifUrl.isBlank()
            val voiceUrl = message.voiceUrl
            val noVoice = voiceUrl == null || voiceUrl.isBlank()
            val videoNoteUrl = message.videoNoteUrl
            val noVideoNote = videoNoteUrl == null || videoNoteUrl.isBlank()
            val fileUrl = message.fileUrl
            val noFile = fileUrl == null || fileUrl.isBlank()
            val stickerUrl = message.stickerUrl
            val noSticker = stickerUrl == null || stickerUrl.isBlank()
            val poll = message.poll
            val hasPoll = poll != null
            // Body text counts only when it is non-blank, the message has no poll, and either
            // there is no file or the text differs from the file name. A file "a.pdf" with text
            // "a.pdf" gives false, so the name is not printed twice.
            val showText = !message.text.isBlank() && !hasPoll && (noFile || message.text != message.fileName)
            val hasStoryReply = replyPreview != null

            // The corner on the sender's side is cut to 6 dp, bottom end for outgoing and bottom
            // start for incoming, and every other corner is 16 dp. Only the bare-photo bubble uses
            // this shape.
            val tailShape = remember(isOutgoing, showMeta) {
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = if (isOutgoing) 6.dp else 16.dp,
                    bottomStart = if (isOutgoing) 16.dp else 6.dp
                )
            }
            // Exactly one of these two is non-null. Outgoing bubbles pass the gradient, incoming
            // ones pass the solid colour, and the child bubbles receive them as a pair.
            val bubbleBrush = if (isOutgoing) gradient else null
            val plainColor = if (!isOutgoing) bubbleColor else null
            // bubbleBackground is the same choice in Modifier form, for the bubbles this function
            // draws itself.
            val bubbleBackground = if (isOutgoing) Modifier.background(gradient) else Modifier.background(bubbleColor)
            val contentAlignment = if (isOutgoing) Alignment.End else Alignment.Start
            // Line height is the text size plus 4 sp, so 15 sp text gets 19 sp lines. It is
            // applied only to the annotated body text.
            val lineHeight = (textSize.value + 4).sp

            // The poll branch comes first, so a poll hides every other payload. The reply quote
            // sits above the poll bubble as its own piece, styled with the bubble brush or colour.
            if (poll != null) {
                Column(horizontalAlignment = contentAlignment) {
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // The header slot exists only when there is a sender name or a forwarded
                    // label. Passing null lets PollMessageBubble know there is nothing to reserve
                    // room for.
                    val pollHeader: (@Composable () -> Unit)? = if (text != null || header != null) {
                        {
                            Column {
                                if (header != null) {
                                    MessageGroupSenderName(header, Modifier.padding(bottom = 4.dp), onAvatarClick)
                                }
                                if (text != null) {
                                    ForwardedHeader(
                                        text, isOutgoing, showTimestamp, true, isHighlighted,
                                        modifier = Modifier.padding(bottom = 4.dp)
                                    )
                                }
                            }
                        }
                    } else null
                    // Reactions, comments and buttons are handed over as optional slots, so
                    // PollMessageBubble decides where they go inside its frame.
                    val pollReactions: (@Composable () -> Unit)? = if (message.reactions.isNotEmpty()) {
                        {
                            ReactionsRow(
                                message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                onMessageAction
                            )
                        }
                    } else null
                    // The comments slot depends on the hasReactions parameter together with
                    // showMeta. It does not look at message.reactions.
                    val pollComments: (@Composable () -> Unit)? = if (showMeta && hasReactions) {
                        {
                            CommentsButton(
                                message.commentCount, showTimestamp, { onMenu(message) },
                                previews = message.commentPreviews
                            )
                        }
                    } else null
                    // The slot is created only when visibleButtons leaves at least one button.
                    // MessageButtons then receives the full button list.
                    val pollButtons: (@Composable () -> Unit)? =
                        if (showMeta && visibleButtons(message.buttons).isNotEmpty()) {
                            {
                                MessageButtons(message.buttons, showTimestamp, onReadMore)
                            }
                        } else null
                    // The poll bubble is between 220 dp and maxBubbleWidth wide.
                    PollMessageBubble(
                        poll, isOutgoing, showTimestamp, message.timeLabel, message.isRead, message.isSending,
                        showMeta, message.viewCount, onRetry, bubbleBrush, plainColor, onEdit, onDelete, onCopy,
                        pollReactions, pollComments, pollButtons, pollHeader,
                        Modifier.widthIn(220.dp, maxBubbleWidth)
                    )
                }
            } else if (!noFile) {
                // In the file branch, the forwarded label, reply quote and pinned or ad marks each
                // sit above the file bubble as separate pieces, each limited to maxBubbleWidth.
                Column(horizontalAlignment = contentAlignment) {
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, false, isHighlighted, bubbleBrush, plainColor,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // Pinned and ad marks appear only when showMeta is set and at least one of the
                    // two flags is true.
                    if (showMeta && (message.isPinned || message.isAd)) {
                        ChannelPostContentMarks(
                            message.isPinned, message.isAd, showTimestamp,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 6.dp)
                        )
                    }
                    val fileName = message.fileName
                    // A blank file name is replaced by a fixed fallback label, so the bubble never
                    // shows an empty title.
                    val displayName = if (fileName.isBlank()) "Файл" else fileName
                    val fileHeader: (@Composable () -> Unit)? = if (header != null) {
                        {
                            MessageGroupSenderName(header, onClick = onAvatarClick)
                        }
                    } else null
                    val fileReactions: (@Composable () -> Unit)? = if (message.reactions.isNotEmpty()) {
                        {
                            ReactionsRow(
                                message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                onMessageAction
                            )
                        }
                    } else null
                    val fileButtons: (@Composable () -> Unit)? =
                        if (showMeta && visibleButtons(message.buttons).isNotEmpty()) {
                            {
                                MessageButtons(message.buttons, showTimestamp, onReadMore)
                            }
                        } else null
                    // The `!!` holds because this branch runs only when noFile is false, which
                    // means fileUrl is non-null and non-blank. The same reasoning covers each
                    // later `!!` on its own branch's URL.
                    FileMessageBubble(
                        displayName, message.fileSize, fileUrl!!, message.fileMimeType, isOutgoing, showTimestamp,
                        message.timeLabel, message.isRead, message.isSending, showMeta, message.viewCount, onRetry,
                        bubbleBrush, plainColor, message.uploadProgress, fileReactions, fileButtons, fileHeader,
                        Modifier.widthIn(220.dp, maxBubbleWidth)
                    )
                }
            } else if (!noVideoNote) {
                // A video note gets no bubble around it. The label and quote go above it and
                // reactions below it, spaced 4 dp apart.
                Column(horizontalAlignment = contentAlignment) {
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, false, isHighlighted, bubbleBrush, plainColor,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // The note is shown as sending while message.isSending is set or any upload
                    // progress value is present.
                    VideoNoteBubble(
                        message.id, videoNoteUrl!!, message.videoNoteDuration, isOutgoing, message.timeLabel,
                        message.isRead, message.isSending || message.uploadProgress != null,
                        Modifier.widthIn(max = maxBubbleWidth).padding(vertical = 4.dp)
                    )
                    if (message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            } else if (!noVoice) {
                // The voice branch follows the same layout as the video note, but it can show the
                // amber highlight outline around the voice bubble.
                Column(horizontalAlignment = contentAlignment) {
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, false, isHighlighted, bubbleBrush, plainColor,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // These corners match tailShape: the sender-side bottom corner is 6 dp and the
                    // others are 16 dp.
                    val voiceShape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = if (isOutgoing) 6.dp else 16.dp,
                        bottomStart = if (isOutgoing) 16.dp else 6.dp
                    )
                    // highlightBorder adds the 2 dp outline only while showBorder is true, and
                    // otherwise adds nothing.
                    Box(Modifier.then(highlightBorder(voiceShape))) {
                        // Only the sender name goes into the bubble as a header slot. The label
                        // and quote stay outside it, above.
                        val voiceHeader: (@Composable () -> Unit)? = if (header != null) {
                            {
                                MessageGroupSenderName(header, onClick = onAvatarClick)
                            }
                        } else null
                        VoiceMessageBubble(
                            message.id, voiceUrl!!, message.voiceDuration, message.voiceWaveform, isOutgoing,
                            showTimestamp, message.timeLabel, message.isRead, message.isSending, showMeta,
                            message.viewCount, onRetry, bubbleBrush, plainColor, voiceHeader
                        )
                    }
                    if (message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            } else if (!noSticker) {
                // A sticker is drawn bare only when there is no sender name, body text, forwarded
                // label or reply quote. If any of these is present, the sticker is wrapped in a
                // bubble. For example, a sticker with a caption takes the bubble path and shows
                // the caption under the image.
                Column(horizontalAlignment = contentAlignment) {
                    if (header == null && !showText && attachment == null && text == null) {
                        Box(
                            Modifier
                                .size(160.dp)
                                .clickable { onOpen(message) }
                        ) {
                            StickerImage(
                                stickerUrl!!,
                                Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp))
                            )
                            // The time and status are drawn over the sticker's bottom-end corner,
                            // 6 dp in, because a bare sticker has no bubble edge to hold them.
                            MessageMeta(
                                message.timeLabel, isOutgoing, message.isRead, message.isSending, message.isFailed,
                                showMeta, message.viewCount, onRetry,
                                Modifier.align(Alignment.BottomEnd).padding(6.dp)
                            )
                        }
                    } else {
                        // This bubble is clipped to the caller's bubbleShape and painted with the
                        // sender-side background, with 10 dp horizontal and 8 dp vertical padding.
                        Column(
                            Modifier
                                .widthIn(max = maxBubbleWidth)
                                .clip(bubbleShape)
                                .then(bubbleBackground)
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        ) {
                            if (header != null) {
                                MessageGroupSenderName(header, Modifier.padding(bottom = 4.dp), onAvatarClick)
                            }
                            if (text != null) {
                                ForwardedHeader(
                                    text, isOutgoing, showTimestamp, true, isHighlighted,
                                    modifier = Modifier.padding(bottom = 4.dp)
                                )
                            }
                            if (attachment != null) {
                                ReplyQuote(
                                    attachment, isOutgoing, showTimestamp, true,
                                    onClick = { onAttachmentTap(attachment) },
                                    modifier = Modifier.padding(bottom = 4.dp)
                                )
                            }
                            Box(
                                Modifier
                                    .size(160.dp)
                                    .clickable { onOpen(message) }
                            ) {
                                StickerImage(
                                    stickerUrl!!,
                                    Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp))
                                )
                                MessageMeta(
                                    message.timeLabel, isOutgoing, message.isRead, message.isSending,
                                    message.isFailed, showMeta, message.viewCount, onRetry,
                                    Modifier.align(Alignment.BottomEnd).padding(6.dp)
                                )
                            }
                            // The caption comes from message.text through a plain Text call, not
                            // from annotatedText.
                            if (showText) {
                                Spacer(Modifier.height(4.dp))
                                Text(message.text, color = textColor, fontSize = textSize)
                            }
                        }
                    }
                    // Reactions go under the sticker, whether it is bare or wrapped.
                    if (message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            } else if (!noGif) {
                // A GIF follows the same bare or wrapped choice as a sticker, except that body
                // text is not checked. The body of a GIF message is drawn by the text bubble
                // further down, whose first condition only needs body text and no sticker.
                Column(horizontalAlignment = contentAlignment) {
                    if (header == null && attachment == null && text == null) {
                        Box(
                            Modifier
                                .size(160.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color.Black.copy(alpha = 0.12f))
                        ) {
                            // The GIF fills a 160 dp tile with 14 dp corners and crop scaling. The
                            // faint black background shows until the media draws.
                            StableCachedMedia(gifUrl!!, "GIF", Modifier.fillMaxSize(), 320, ContentScale.Crop, true)
                            // The "GIF" badge sits in the bottom-start corner and the time and
                            // status in the bottom-end corner, so the two overlays never overlap.
                            Box(
                                Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(6.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color.Black.copy(alpha = 0.55f))
                                    .padding(horizontal = 6.dp, vertical = 2.dp)
                            ) {
                                Text(
                                    "GIF",
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 0.4.sp
                                )
                            }
                            MessageMeta(
                                message.timeLabel, isOutgoing, message.isRead, message.isSending, message.isFailed,
                                showMeta, message.viewCount, onRetry,
                                Modifier.align(Alignment.BottomEnd).padding(6.dp)
                            )
                        }
                    } else {
                        // This is the same wrapped layout as the sticker bubble, but the GIF tile
                        // has 14 dp corners and no caption line.
                        Column(
                            Modifier
                                .widthIn(max = maxBubbleWidth)
                                .clip(bubbleShape)
                                .then(bubbleBackground)
                                .padding(horizontal = 10.dp, vertical = 8.dp)
                        ) {
                            if (header != null) {
                                MessageGroupSenderName(header, Modifier.padding(bottom = 4.dp), onAvatarClick)
                            }
                            if (text != null) {
                                ForwardedHeader(
                                    text, isOutgoing, showTimestamp, true, isHighlighted,
                                    modifier = Modifier.padding(bottom = 4.dp)
                                )
                            }
                            if (attachment != null) {
                                ReplyQuote(
                                    attachment, isOutgoing, showTimestamp, true,
                                    onClick = { onAttachmentTap(attachment) },
                                    modifier = Modifier.padding(bottom = 4.dp)
                                )
                            }
                            Box(
                                Modifier
                                    .size(160.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(Color.Black.copy(alpha = 0.12f))
                            ) {
                                StableCachedMedia(
                                    gifUrl!!, "GIF", Modifier.fillMaxSize(), 320, ContentScale.Crop, true
                                )
                                Box(
                                    Modifier
                                        .align(Alignment.BottomStart)
                                        .padding(6.dp)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(Color.Black.copy(alpha = 0.55f))
                                        .padding(horizontal = 6.dp, vertical = 2.dp)
                                ) {
                                    Text(
                                        "GIF",
                                        color = Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        letterSpacing = 0.4.sp
                                    )
                                }
                                MessageMeta(
                                    message.timeLabel, isOutgoing, message.isRead, message.isSending,
                                    message.isFailed, showMeta, message.viewCount, onRetry,
                                    Modifier.align(Alignment.BottomEnd).padding(6.dp)
                                )
                            }
                        }
                    }
                    if (message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            } else if (!noPhoto && showText) {
                // The photo's top corners follow the bubble and its bottom corners are square, so
                // the caption panel below joins it without a gap.
                val captionPhotoShape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
                // Whether reactions exist decides between two caption layouts below.
                val noReactions = message.reactions.isEmpty()
                // The caption bubble is exactly photoWidth wide. Its 1.5 dp border is drawn after
                // clipping and before the background, and the amber outline, when shown, goes on
                // last.
                Column(
                    Modifier
                        .width(photoWidth)
                        .clip(bubbleShape)
                        .border(1.5.dp, borderColor, bubbleShape)
                        .then(bubbleBackground)
                        .then(highlightBorder(bubbleShape))
                ) {
                    // Header, forwarded label, quote and marks get 10 dp side padding so they line
                    // up with the caption text inside the shared frame.
                    if (header != null) {
                        MessageGroupSenderName(
                            header,
                            Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 2.dp),
                            onAvatarClick
                        )
                    }
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, true, isHighlighted,
                            modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 2.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, true,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 4.dp)
                        )
                    }
                    if (showMeta && (message.isPinned || message.isAd)) {
                        ChannelPostContentMarks(
                            message.isPinned, message.isAd, showTimestamp,
                            Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 4.dp)
                        )
                    }
                    // Only the photo box gets bubbleModifier, not the caption or buttons.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(photoHeight)
                            .clip(captionPhotoShape)
                            .then(bubbleModifier)
                    ) {
                        // The Float passed to this lambda becomes the new aspect ratio. photoSize
                        // is then recomputed and the bubble resizes to the photo's real shape.
                        PhotoContent(photoUrl!!, Modifier.fillMaxSize(), message.photoPreview, isEditing) {
                            aspectRatio.floatValue = it
                        }
                        // The upload overlay appears only while a progress value is present and
                        // disappears once it becomes null.
                        val uploadProgress = message.uploadProgress
                        if (uploadProgress != null) {
                            PhotoUploadOverlay(uploadProgress, onLongClick, 58.dp)
                        }
                    }
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .then(extraModifier)
                            .padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 5.dp)
                    ) {
                        // The time and status are wrapped in a lambda so each layout below can
                        // place them where it needs.
                        val meta: @Composable () -> Unit = {
                            MessageTimeStatus(showMeta, message, highlightColor, onRetry)
                        }
                        // With reactions, the text takes the full width and a row below puts
                        // reactions on the left and pushes the meta to the right with a weighted
                        // spacer. Without reactions, the text and meta go to TextWithInlineMeta
                        // together.
                        if (!noReactions) {
                            SpoilerAwareText(
                                annotatedText, Modifier.fillMaxWidth(), textColor, textSize, lineHeight, linkSpans
                            )
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dp),
                                verticalAlignment = Alignment.Bottom
                            ) {
                                ReactionsRow(
                                    message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                    onMessageAction
                                )
                                Spacer(Modifier.weight(1f))
                                meta()
                            }
                        } else {
                            TextWithInlineMeta(
                                annotatedText, linkSpans, textColor, textSize, lineHeight, meta,
                                Modifier.fillMaxWidth()
                            )
                        }
                    }
                    // Buttons and the comments button sit inside the caption bubble's frame, below
                    // the caption.
                    if (showMeta && visibleButtons(message.buttons).isNotEmpty()) {
                        MessageButtons(message.buttons, showTimestamp, onReadMore)
                    }
                    if (showMeta && hasReactions) {
                        CommentsButton(
                            message.commentCount, showTimestamp, { onMenu(message) },
                            embedded = true,
                            previews = message.commentPreviews
                        )
                    }
                }
            } else if (!noPhoto) {
                // A bare photo becomes a framed card only under showMeta, and only if it has the
                // comments flag, visible buttons, or a pinned or ad mark. Otherwise it is drawn as
                // a single tailed image.
                if (showMeta && (hasReactions || visibleButtons(message.buttons).isNotEmpty() ||
                        message.isPinned || message.isAd)
                ) {
                    val channelPhotoShape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                    Column(
                        Modifier
                            .width(photoWidth)
                            .clip(bubbleShape)
                            .border(1.5.dp, borderColor, bubbleShape)
                            .then(bubbleBackground)
                            .then(highlightBorder(bubbleShape))
                    ) {
                        // This card has no sender-name line, so the forwarded label starts it with
                        // 6 dp of top padding.
                        if (text != null) {
                            ForwardedHeader(
                                text, isOutgoing, showTimestamp, true, isHighlighted,
                                modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 2.dp)
                            )
                        }
                        // The quote's top padding drops to 0 when a forwarded label is above it,
                        // because the label already leaves 2 dp underneath.
                        if (attachment != null) {
                            ReplyQuote(
                                attachment, isOutgoing, showTimestamp, true,
                                onClick = { onAttachmentTap(attachment) },
                                modifier = Modifier.padding(
                                    start = 10.dp,
                                    top = if (text != null) 0.dp else 6.dp,
                                    end = 10.dp,
                                    bottom = 4.dp
                                )
                            )
                        }
                        // No showMeta check is needed here because the whole card is already
                        // inside the showMeta condition.
                        if (message.isPinned || message.isAd) {
                            ChannelPostContentMarks(
                                message.isPinned, message.isAd, showTimestamp,
                                Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 4.dp)
                            )
                        }
                        // The photo area is tinted with the border colour at 35% alpha, which
                        // shows wherever the image does not cover the box.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(photoHeight)
                                .clip(channelPhotoShape)
                                .background(borderColor.copy(alpha = 0.35f))
                                .then(bubbleModifier)
                        ) {
                            PhotoContent(photoUrl!!, Modifier.fillMaxSize(), message.photoPreview, isEditing) {
                                aspectRatio.floatValue = it
                            }
                            val uploadProgress = message.uploadProgress
                            if (uploadProgress != null) {
                                PhotoUploadOverlay(uploadProgress, onLongClick, 58.dp)
                            }
                            // The meta overlay reports the message as sending while an upload is
                            // in progress, even if isSending is false.
                            MessageMeta(
                                message.timeLabel, isOutgoing, message.isRead,
                                message.isSending || uploadProgress != null, message.isFailed, showMeta,
                                message.viewCount, null,
                                Modifier.align(Alignment.BottomEnd).padding(6.dp)
                            )
                        }
                        // Reactions are padded 8 dp at the sides so they sit inside the card
                        // frame, below the photo.
                        if (message.reactions.isNotEmpty()) {
                            ReactionsRow(
                                message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                                onMessageAction,
                                Modifier.padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 4.dp)
                            )
                        }
                        if (showMeta && visibleButtons(message.buttons).isNotEmpty()) {
                            MessageButtons(message.buttons, showTimestamp, onReadMore)
                        }
                        if (showMeta && hasReactions) {
                            CommentsButton(
                                message.commentCount, showTimestamp, { onMenu(message) },
                                embedded = true,
                                previews = message.commentPreviews
                            )
                        }
                    }
                } else {
                    // With no bubble around the photo, the sender name gets its own small 12 dp
                    // rounded pill in the bubble colour.
                    if (header != null) {
                        Box(
                            Modifier
                                .padding(bottom = 4.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(bubbleColor)
                                .padding(horizontal = 10.dp, vertical = 5.dp)
                        ) {
                            MessageGroupSenderName(header, onClick = onAvatarClick)
                        }
                    }
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, false, isHighlighted, bubbleBrush, plainColor,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // The bare photo is clipped to tailShape and framed with a 1.5 dp border. The
                    // amber outline is added on top when showBorder is set.
                    Box(
                        Modifier
                            .width(photoWidth)
                            .height(photoHeight)
                            .clip(tailShape)
                            .border(1.5.dp, borderColor, tailShape)
                            .background(borderColor.copy(alpha = 0.35f))
                            .then(highlightBorder(tailShape))
                            .then(bubbleModifier)
                    ) {
                        PhotoContent(photoUrl!!, Modifier.fillMaxSize(), message.photoPreview, isEditing) {
                            aspectRatio.floatValue = it
                        }
                        val uploadProgress = message.uploadProgress
                        if (uploadProgress != null) {
                            PhotoUploadOverlay(uploadProgress, onLongClick, 58.dp)
                        }
                        MessageMeta(
                            message.timeLabel, isOutgoing, message.isRead,
                            message.isSending || uploadProgress != null, message.isFailed, showMeta,
                            message.viewCount, onRetry,
                            Modifier.align(Alignment.BottomEnd).padding(6.dp)
                        )
                    }
                    if (message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            }

            // The story-reply card appears only when the message carries no other payload. The
            // forwarded label and quote are drawn here above the card, and the text bubble below
            // skips them for the same reason.
            if (replyPreview != null && !hasPoll && noFile && noPhoto && noSticker && noGif && noVoice &&
                noVideoNote
            ) {
                Column(horizontalAlignment = contentAlignment) {
                    if (text != null) {
                        ForwardedHeader(
                            text, isOutgoing, showTimestamp, false, isHighlighted, bubbleBrush, plainColor,
                            Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    if (attachment != null) {
                        ReplyQuote(
                            attachment, isOutgoing, showTimestamp, false, bubbleBrush, plainColor,
                            onClick = { onAttachmentTap(attachment) },
                            modifier = Modifier.widthIn(max = maxBubbleWidth).padding(bottom = 4.dp)
                        )
                    }
                    // With body text, the card gets a 4 dp bottom gap and the text bubble follows
                    // it. Without text, no bubble follows.
                    StoryReplyCard(
                        replyPreview, isOutgoing, showTimestamp, message.timeLabel, message.isRead,
                        message.isSending, !showText, { onSelect(replyPreview) },
                        Modifier.padding(bottom = if (showText) 4.dp else 0.dp)
                    )
                    // Reactions are drawn under the card only when there is no body text. When
                    // there is text, the text bubble below draws them.
                    if (!showText && message.reactions.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        ReactionsRow(
                            message.reactions, message.id, chatTitle, onReact, isOutgoing, showTimestamp,
                            onMessageAction
                        )
                    }
                }
            }

            // noMedia covers sticker, GIF, voice and video note. Files, photos and polls are
            // checked separately.
            val noMedia = noSticker && noGif && noVoice && noVideoNote
            // The text bubble appears when there is body text and no sticker, or when there is no
            // story reply and no media and one of the following is present: a reply quote, a
            // forwarded label, or reactions alone. A message with only reactions therefore still
            // gets a bubble holding them and the meta.
            if (!hasPoll && noFile && noPhoto && (showText && noSticker ||
                    !hasStoryReply && attachment != null && noMedia ||
                    !hasStoryReply && text != null && noMedia ||
                    !hasStoryReply && noMedia && message.reactions.isNotEmpty())
            ) {
                // Reactions are drawn in this bubble only when the message has no media. A voice
                // message with text keeps its reactions under the voice bubble, so this bubble
                // shows text and meta only.
                val reactionsInline = message.reactions.isNotEmpty() && noMedia && noFile
                // A link preview applies only when the body contains at least one link found by
                // extractLinks. The bubble then fills 92% of its allowed width instead of wrapping
                // its content. With a 300 dp maximum that is 276 dp.
                val hasLinkPreview = showText && extractLinks(message.text).firstOrNull() != null
                val density = LocalDensity.current
                // The width is keyed on the message id and starts at 0, which means not yet
                // measured. onSizeChanged on the inner column stores the measured width, padding
                // included, and the buttons and comments below read it.
                val bubbleWidthPx = remember(message.id) { mutableIntStateOf(0) }
                Column(
                    Modifier
                        .widthIn(max = maxBubbleWidth)
                        .then(if (hasLinkPreview) Modifier.fillMaxWidth(0.92f) else Modifier.wrapContentWidth())
                        .animateContentSize(
                            animationSpec = spring(dampingRatio = 0.88f, stiffness = 420f),
                            alignment = if (isOutgoing) Alignment.BottomEnd else Alignment.BottomStart
                        )
                        .clip(bubbleShape)
                        .then(bubbleBackground)
                        .then(highlightBorder(bubbleShape))
                ) {
                    Column(
                        Modifier
                            .onSizeChanged { bubbleWidthPx.intValue = it.width }
                            .padding(
                                start = 10.dp,
                                top = if (header != null) 6.dp
                                else if (attachment == null && text == null) 6.dp else 5.dp,
                                end = 10.dp,
                                bottom = 5.dp
                            )
                    ) {
                        if (header != null) {
                            MessageGroupSenderName(header, Modifier.padding(bottom = 3.dp), onAvatarClick)
                        }
                        // With a story reply, the label and quote were already drawn above the
                        // card, so they are skipped here. The quote is also skipped for stickers
                        // and GIFs because their branches drew it.
                        if (text != null && !hasStoryReply) {
                            // The label's bottom gap is 0 dp when neither body text nor a quote
                            // follows it, and 2 dp otherwise.
                            ForwardedHeader(
                                text, isOutgoing, showTimestamp, true, isHighlighted,
                                modifier = Modifier.padding(bottom = if (!showText && attachment == null) 0.dp else 2.dp)
                            )
                        }
                        if (attachment != null && noSticker && noGif && !hasStoryReply) {
                            ReplyQuote(
                                attachment, isOutgoing, showTimestamp, true,
                                onClick = { onAttachmentTap(attachment) },
                                modifier = Modifier.padding(bottom = if (showText) 2.dp else 0.dp)
                            )
                        }
                        if (showMeta && (message.isPinned || message.isAd)) {
                            ChannelPostContentMarks(
                                message.isPinned, message.isAd, showTimestamp,
                                Modifier.padding(bottom = 6.dp)
                            )
                        }
                        val meta: @Composable () -> Unit = {
                            MessageTimeStatus(showMeta, message, highlightColor, onRetry)
                        }
                        // When a quote or label is present, the text and meta stretch to the
                        // bubble width so the meta lines up with the right edge of the wider
                        // element above.
                        val fillWidth = attachment != null || text != null
                        // Three flags choose the layout. Text with a link and no reactions gives
                        // text, preview card and a right-aligned meta row. Text alone gives inline
                        // meta. Text, link and reactions give text, card, then reactions and meta
                        // in one row. Text with reactions goes to TextWithReactionsAndMeta. No
                        // text and no reactions leaves only the meta. Reactions alone give a
                        // reactions and meta row.
                        if (showText && !reactionsInline && hasLinkPreview) {
                            SpoilerAwareText(
                                annotatedText,
                                color = textColor,
                                fontSize = textSize,
                                lineHeight = lineHeight,
                                spans = linkSpans
                            )
                            ChatLinkPreviewCard(
                                message.text, maxBubbleWidth, isOutgoing, showTimestamp, true, onToggleSelect
                            )
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 2.dp),
                                horizontalArrangement = Arrangement.End
                            ) {
                                meta()
                            }
                        } else if (showText && !reactionsInline) {
                            TextWithInlineMeta(
                                annotatedText, linkSpans, textColor, textSize, lineHeight, meta,
                                if (fillWidth) Modifier.fillMaxWidth() else Modifier
                            )
                        } else if (showText && hasLinkPreview) {
                            SpoilerAwareText(
                                annotatedText,
                                color = textColor,
                                fontSize = textSize,
                                lineHeight = lineHeight,
                                spans = linkSpans
                            )
                            ChatLinkPreviewCard(
                                message.text, maxBubbleWidth, isOutgoing, showTimestamp, true, onToggleSelect
                            )
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Bottom
                            ) {
                                ReactionsRow(
                                    message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                    onMessageAction
                                )
                                Spacer(Modifier.weight(1f))
                                meta()
                            }
                        } else if (showText) {
                            TextWithReactionsAndMeta(
                                annotatedText, linkSpans, textColor, textSize,
                                {
                                    ReactionsRow(
                                        message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                        onMessageAction
                                    )
                                },
                                meta,
                                if (fillWidth) Modifier.fillMaxWidth() else Modifier
                            )
                        } else if (!reactionsInline) {
                            // A bubble holding only the meta right-aligns it, either across the
                            // full width or by aligning the row itself to the end.
                            Row(
                                if (fillWidth) Modifier.fillMaxWidth() else Modifier.align(Alignment.End),
                                horizontalArrangement = Arrangement.End
                            ) {
                                meta()
                            }
                        } else {
                            // For reactions without text, the weighted spacer is added only when
                            // fillWidth is set. Otherwise the bubble stays tight around the
                            // reactions and meta, spaced 10 dp apart.
                            Row(
                                if (fillWidth) Modifier.fillMaxWidth() else Modifier,
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Bottom
                            ) {
                                ReactionsRow(
                                    message.reactions, message.id, chatTitle, onReact, true, showTimestamp,
                                    onMessageAction
                                )
                                if (fillWidth) {
                                    Spacer(Modifier.weight(1f))
                                }
                                meta()
                            }
                        }
                    }
                    // Buttons take the measured bubble width so they line up with the text above.
                    // A preview bubble, or a bubble not measured yet, uses the full width instead.
                    if (showMeta && visibleButtons(message.buttons).isNotEmpty()) {
                        val buttonsModifier = if (hasLinkPreview) {
                            Modifier.fillMaxWidth()
                        } else if (bubbleWidthPx.intValue > 0) {
                            val widthPx = bubbleWidthPx.intValue
                            Modifier.width(with(density) { widthPx.toDp() })
                        } else {
                            Modifier.fillMaxWidth()
                        }
                        MessageButtons(message.buttons, showTimestamp, onReadMore, buttonsModifier)
                    }
                    // Unlike the buttons, the comments button is skipped until the bubble has been
                    // measured, unless a link preview has already fixed the width.
                    if (showMeta && hasReactions) {
                        val commentsModifier = if (hasLinkPreview) {
                            Modifier.fillMaxWidth()
                        } else if (bubbleWidthPx.intValue > 0) {
                            Modifier.width(with(density) { bubbleWidthPx.intValue.toDp() })
                        } else {
                            Modifier
                        }
                        if (hasLinkPreview || bubbleWidthPx.intValue > 0) {
                            CommentsButton(
                                message.commentCount, showTimestamp, { onMenu(message) }, commentsModifier, true,
                                message.commentPreviews
                            )
                        }
                    }
                }
            }

            // Comments button for messages whose bubble above doesn't already carry one
            val needsStandaloneComments = !hasPoll &&
                (noPhoto || !showText && (!showMeta || !hasReactions && visibleButtons(message.buttons).isEmpty())) &&
                (hasPoll || !noFile || !noPhoto ||
                    (!showText || !noSticker) && (!showMeta || visibleButtons(message.buttons).isEmpty()) &&
                    (attachment == null || !noMedia) &&
                    (text == null || !noMedia) &&
                    (!noMedia || message.reactions.isEmpty()))
            // The standalone comments button needs showMeta, the hasReactions flag and the
            // condition above. It is drawn only when discussionId is null or blank, limited to
            // maxBubbleWidth, with a 2 dp gap above it.
            if (showMeta && hasReactions && needsStandaloneComments) {
                val discussionId = message.discussionId
                if (discussionId == null || discussionId.isBlank()) {
                    Spacer(Modifier.height(2.dp))
                    CommentsButton(
                        message.commentCount, showTimestamp, { onMenu(message) },
                        Modifier.widthIn(max = maxBubbleWidth),
                        previews = message.commentPreviews
                    )
                }
            }

            // The footer is shown only when the message does not hide it and has at least one
            // item.
            val footerItems = message.footerItems
            val showFooter = !message.hidesFooter && !footerItems.isEmpty()
            // footerState keeps the last non-empty list. When the items become empty, showFooter
            // turns false while footerState still holds, for example, [a]. The exit animation then
            // fades and shrinks [a] over 180 to 220 ms instead of collapsing an empty list.
            val footerState = remember(message.id) { mutableStateOf(footerItems) }
            // This runs again each time the footerItems list changes. It copies the new list only
            // when it is non-empty, so the state never holds an empty list after the first
            // composition.
            LaunchedEffect(footerItems) {
                if (message.footerItems.isNotEmpty()) {
                    footerState.value = message.footerItems
                }
            }
            AnimatedVisibility(
                visible = showFooter,
                enter = fadeIn(tween(durationMillis = 160)) + expandVertically(tween(durationMillis = 200)),
                exit = fadeOut(tween(durationMillis = 180)) + shrinkVertically(tween(durationMillis = 220))
            ) {
                MessageFooterItems(
                    items = footerState.value,
                    maxWidth = maxBubbleWidth,
                    showTimestamp = showTimestamp,
                    onClick = onDismiss
                )
            }
        }
    }
}
