/*
 * Renders the card shown when a chat has no messages; the card is centered in the available space
 * and capped at 280dp wide. One composable picks one of three layouts, checking the group flag
 * first, then the saved flag, and otherwise using the plain empty-chat layout. Only the plain
 * layout uses the sticker, the loading flag and the send callback. While loading it shows a
 * spinner; otherwise a non-null sticker becomes a tappable preview that passes the sticker to
 * onSendSticker. Two private extensions shorten the rounded clip and the fixed-height spacer used
 * inside the card.
 */
@file:JvmName("ChatEmptyIntroKt")
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.Sticker
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors

/**
 * The defaults let a caller pass only the sticker, loading flag and callback; if isGroup and
 * isSaved are both true, the group layout is shown.
 */
@Composable
@JvmName("ChatEmptyIntro_lmFMXvc")
fun ChatEmptyIntro(
    sticker: Sticker?,
    isLoading: Boolean,
    onSendSticker: (Sticker) -> Unit,
    isSaved: Boolean = false,
    isGroup: Boolean = false,
    groupTitle: String = "",
    groupAvatarEmoji: String? = null,
    groupAvatarColor: Color = brandColor,
    modifier: Modifier = Modifier
) {
    val colors = FlicktyThemeColors
    // The card background depends only on the theme's isDark flag, with one fixed color for each
    // case.
    val cardColor = if (colors.isDark) Color(0xCC2A2F38) else Color(0xE6FFFFFF)

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Modifier order matters: widthIn caps the card at 280dp, clip runs before background so
        // the fill is cut to the 28dp corners, and padding comes last so the 22dp inset lies
        // inside the colored area.
        Column(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .clipRounded(28.dp)
                .background(cardColor)
                .padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // In the group layout a blank title falls back to a fixed placeholder name, so
            // AvatarBubble never receives a blank name.
            if (isGroup) {
                AvatarBubble(
                    name = groupTitle.ifBlank { "Группа" },
                    color = groupAvatarColor,
                    emoji = groupAvatarEmoji,
                    size = 72.dp
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Чат готов",
                    color = colors.textColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Новых участников может добавить только администратор",
                    color = colors.secondaryTextColor,
                    fontSize = 14.sp,
                    lineHeight = 19.sp,
                    textAlign = TextAlign.Center
                )
            } else if (isSaved) {
                // The icon has a null contentDescription, so accessibility services skip it and
                // rely on the title text below it.
                Icon(
                    imageVector = Icons.Outlined.Bookmark,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = brandColor
                )
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = "Избранное",
                    color = colors.textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Здесь можно хранить заметки, ссылки и медиа — только для себя.",
                    color = colors.secondaryTextColor,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center
                )
            } else {
                // This fallback layout is used when the chat is neither a group nor saved, and it
                // is the only branch that reads sticker, isLoading and onSendSticker.
                Text(
                    text = "Сообщений пока нет",
                    color = colors.textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )

                8.dp.spacer()

                // The hint mentions the sticker only when the preview will actually be drawn below
                // it, that is, when sticker is non-null and isLoading is false; while loading, the
                // generic hint shows even if a sticker is already known.
                Text(
                    text = if (sticker != null && !isLoading) "Напишите сообщение или отправьте этот стикер" else "Напишите сообщение, чтобы начать диалог",
                    color = colors.secondaryTextColor,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center
                )

                // Loading takes priority over the sticker: with isLoading true the spinner
                // replaces the preview, and with no sticker and no loading nothing is drawn under
                // the hint.
                if (isLoading) {
                    18.dp.spacer()
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = brandColor,
                        strokeWidth = 2.dp
                    )
                } else if (sticker != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // A remembered interaction source with indication set to null lets the 132dp
                    // box respond to taps without a ripple; each tap calls onSendSticker with the
                    // sticker from the current composition.
                    val interactionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .size(132.dp)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                onSendSticker(sticker)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The image fills the box and uses Fit scaling, so the whole sticker stays
                        // visible inside the square without cropping.
                        StableCachedMedia(
                            url = sticker.imageUrl,
                            contentDescription = "Стикер",
                            imageSize = 320,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        }
    }
}

private fun Modifier.clipRounded(radius: Dp): Modifier = clip(RoundedCornerShape(radius))

/**
 * Lets a Dp value act as a vertical gap, as in 8.dp.spacer(); because it emits a Spacer, it can
 * only be called from composable code.
 */
@Composable
private fun Dp.spacer() = Spacer(modifier = Modifier.height(this))
