/*
 * Draws one comment row in a channel's comment list: a circular avatar, then either an expanded
 * column or a rounded bubble. The bubble shows the author line and an optional reply preview.
 * After that it shows one of four things, picked in this order by which URL is non-blank: a
 * sticker, a GIF, an image, or plain text. In the collapsed form, the author line, the reply
 * preview and the image box all write to one shared width value, which sets the minimum width of
 * the caption and label rows below them. The image box starts from a stored aspect ratio and
 * switches to the real ratio once the image loads.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.ui.theme.TgText
import coil.compose.AsyncImage

/**
 * Holds no state of its own beyond remembered layout values; all content and callbacks come from
 * the caller. When expanded is true, stickerUrl must be non-null, because it is read with !! and
 * would throw a NullPointerException otherwise.
 */
@Composable
internal fun ChannelCommentRowContent(
    onLongClick: () -> Unit,
    comment: ChannelComment,
    avatarClick: () -> Unit,
    expanded: Boolean,
    maxWidth: Dp,
    bubbleColor: Color,
    text: String,
    textColor: Color,
    attachment: ChannelCommentReply?,
    onMediaAction: (ChannelCommentReply) -> Unit,
    maxMediaWidth: Dp,
    stickerUrl: String?,
    metaColor: Color,
    gifUrl: String?,
    imageUrl: String?
) {
    // The whole row responds to long-press. onClick is an empty lambda because combinedClickable
    // needs one, so a plain tap on the row does nothing. The clickable avatar and author line
    // inside it take their own taps first.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onLongClick = onLongClick, onClick = {}),
        verticalAlignment = Alignment.Bottom
    ) {
        // A 36dp avatar clipped to a circle. The dark background sits behind the image and shows
        // until the image draws over it. Tapping the avatar calls avatarClick, the same callback
        // as the author line.
        AsyncImage(
            model = comment.avatarUrl,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(Color(0xFF3A4050))
                .clickable(onClick = avatarClick),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(8.dp))
        // The expanded form has no bubble background. It stacks the author line, the optional
        // reply preview and a fixed 160dp sticker box.
        if (expanded) {
            Column(modifier = Modifier.widthIn(max = maxWidth)) {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(start = 2.dp, bottom = 4.dp)
                        .clickable(onClick = avatarClick),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (attachment != null) {
                    ChannelCommentReplyPreview(
                        attachment,
                        { onMediaAction(attachment) },
                        Modifier
                            .widthIn(max = maxMediaWidth)
                            .padding(bottom = 4.dp)
                    )
                }
                // The sticker fills the box with rounded corners. A small label with
                // comment.imageUrl sits in the bottom-end corner on a translucent black pill.
                Box(modifier = Modifier.size(160.dp)) {
                    StableCachedMedia(
                        stickerUrl!!,
                        "Стикер",
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp)),
                        256,
                        ContentScale.Fit
                    )
                    Text(
                        text = comment.imageUrl,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(6.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.Black.copy(alpha = 0.45f))
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        color = Color.White.copy(alpha = 0.95f),
                        fontSize = 11.sp
                    )
                }
            }
        } else {
            // Widest measured width of the author line and reply, used as the minimum width of the content below
            val measuredWidth = remember(comment.commentId) { mutableIntStateOf(0) }
            // Converts the measured pixels to dp and clamps the result to maxMediaWidth. For
            // example, 300px at density 2 gives 150dp; if maxMediaWidth were 120dp, the minimum
            // would become 120dp. The state is keyed on commentId, so it resets when the row shows
            // another comment. It can only grow, because every writer uses maxOf.
            val minContentWidth = with(LocalDensity.current) { measuredWidth.intValue.toDp() }
                .coerceIn(0.dp, maxMediaWidth)
            // wrapContentWidth lets the bubble shrink to fit its content, up to maxWidth. The clip
            // comes before the background so the fill gets rounded corners, and the padding comes
            // after it so the space falls inside the bubble.
            Column(
                modifier = Modifier
                    .widthIn(max = maxWidth)
                    .wrapContentWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(bubbleColor)
                    .padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 5.dp)
            ) {
                // The author line records its width into measuredWidth. That value feeds
                // minContentWidth, so a change causes recomposition. Because maxOf keeps the value
                // from ever shrinking, the layout settles instead of swinging back and forth.
                Text(
                    text = text,
                    modifier = Modifier
                        .clickable(onClick = avatarClick)
                        .onSizeChanged { measuredWidth.intValue = maxOf(measuredWidth.intValue, it.width) },
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (attachment != null) {
                    Spacer(Modifier.height(2.dp))
                    // The reply preview both reads the shared minimum width and writes its own
                    // width back. A short preview is stretched to match a wider author line, and a
                    // wide preview widens the rows below it.
                    ChannelCommentReplyPreview(
                        attachment,
                        { onMediaAction(attachment) },
                        Modifier
                            .widthIn(min = minContentWidth, max = maxMediaWidth)
                            .onSizeChanged { measuredWidth.intValue = maxOf(measuredWidth.intValue, it.width) }
                    )
                    Spacer(Modifier.height(4.dp))
                }
                // A sticker takes priority over a GIF, a GIF over an image, and an image over
                // text-only content. Only the first non-blank URL is drawn.
                if (!stickerUrl.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Box(modifier = Modifier.size(140.dp)) {
                        StableCachedMedia(stickerUrl, "Стикер", Modifier.fillMaxSize(), 256, ContentScale.Fit)
                    }
                    // If the sticker has a caption, the text and its label go below it. Otherwise
                    // only a small label row is shown.
                    if (!comment.text.isBlank()) {
                        Spacer(Modifier.height(4.dp))
                        ChannelCommentText(
                            comment.text,
                            comment.imageUrl,
                            TgText,
                            metaColor,
                            Modifier.widthIn(min = minContentWidth, max = maxMediaWidth)
                        )
                    } else {
                        // Arrangement.End together with the minimum width pushes the label to the
                        // right edge of the widest content above it.
                        Row(
                            modifier = Modifier.widthIn(min = minContentWidth),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(text = comment.imageUrl, color = metaColor, fontSize = 11.sp)
                        }
                    }
                } else if (!gifUrl.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    // A fixed 160dp box with a faint dark background that shows until the GIF
                    // frames draw. Crop fills the square.
                    Box(
                        modifier = Modifier
                            .size(160.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color.Black.copy(alpha = 0.12f))
                    ) {
                        StableCachedMedia(gifUrl, "GIF", Modifier.fillMaxSize(), 320, ContentScale.Crop, true)
                        // The GIF badge sits bottom-start and the label bottom-end, so the two
                        // don't overlap inside the 160dp box.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(6.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.Black.copy(alpha = 0.55f))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        ) {
                            Text(text = "GIF", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        }
                        Text(
                            text = comment.imageUrl,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(6.dp),
                            color = Color.White.copy(alpha = 0.92f),
                            fontSize = 11.sp
                        )
                    }
                } else if (!imageUrl.isNullOrBlank()) {
                    val context = LocalContext.current
                    // Known aspect ratio of the image, updated once the image has loaded
                    val ratio = remember(imageUrl) { mutableFloatStateOf(imageAspectRatio(context, imageUrl) ?: 0.8f) }
                    // The image width is capped at the smaller of maxMediaWidth and 220dp, and the
                    // height at 280dp. The width and height are then fitted to the aspect ratio.
                    val maxImageWidth = maxMediaWidth.coerceAtMost(220.dp)
                    val maxImageHeight = 280.dp
                    val ratioValue = ratio.floatValue
                    // ratioValue is read here so the size is recalculated when onSuccess writes a
                    // new ratio. Until then the size uses the stored ratio, or 0.8 if none is
                    // stored.
                    val imageSize = remember(ratioValue, maxImageWidth) {
                        fitSizeToRatio(ratio.floatValue, maxImageWidth, maxImageHeight)
                    }
                    val imageWidth = imageSize.first
                    val imageHeight = imageSize.second
                    val textBlank = comment.text.isBlank()
                    Spacer(Modifier.height(4.dp))
                    // The box has a fixed size computed from the ratio, so the layout doesn't jump
                    // while the image loads. Its width also goes into measuredWidth, so a caption
                    // below is at least as wide as the image.
                    Box(
                        modifier = Modifier
                            .width(imageWidth)
                            .height(imageHeight)
                            .clip(RoundedCornerShape(14.dp))
                            .onSizeChanged { measuredWidth.intValue = maxOf(measuredWidth.intValue, it.width) }
                    ) {
                        AsyncImage(
                            model = imageUrl,
                            contentDescription = "Фото",
                            modifier = Modifier.fillMaxSize(),
                            onSuccess = { success ->
                                val drawable = success.result.drawable
                                if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                                    // For example, a 1200×900 image gives 1.333. Writing that
                                    // value to ratio recomputes imageSize and resizes the box.
                                    val loadedRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                                    ratio.floatValue = loadedRatio
                                    // The ratio is stored per URL so that a later composition
                                    // starts at the right size instead of the 0.8 default.
                                    storeImageAspectRatio(context, imageUrl, loadedRatio)
                                }
                            },
                            contentScale = ContentScale.Crop
                        )
                        // With no caption, the label is drawn over the image corner. With a
                        // caption, it moves into the caption row below.
                        if (textBlank) {
                            Text(
                                text = comment.imageUrl,
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(6.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.Black.copy(alpha = 0.45f))
                                    .padding(horizontal = 5.dp, vertical = 2.dp),
                                color = Color.White.copy(alpha = 0.95f),
                                fontSize = 11.sp
                            )
                        }
                    }
                    if (!textBlank) {
                        Spacer(Modifier.height(4.dp))
                        ChannelCommentText(
                            comment.text,
                            comment.imageUrl,
                            TgText,
                            metaColor,
                            Modifier.widthIn(min = minContentWidth, max = maxMediaWidth)
                        )
                    }
                } else {
                    // A text-only comment. It shares the minimum width, so it lines up with a
                    // wider author line or reply preview.
                    ChannelCommentText(
                        comment.text,
                        comment.imageUrl,
                        TgText,
                        metaColor,
                        Modifier.widthIn(min = minContentWidth, max = maxMediaWidth)
                    )
                }
            }
        }
    }
}
