/*
 * Renders a one-line chat subtitle that shows either a presence string or an animated typing
 * status. When typing, TypingStatusLabel scales the dot and avatar sizes from the font size. It
 * can place a TypingAvatarStack of peers before an italic label, followed by TypingDots. All three
 * dots share one infinite phase, and each dot applies its own fixed offset to that phase. A blank
 * label falls back to the default word both here and inside TypingStatusLabel.
 */
package app.ui.components

import android.support.v4.media.session.b_2
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.session.TypingPeer
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import kotlin.math.PI
import kotlin.math.sin

@Composable
@JvmName("PresenceOrTypingSubtitle_2KPyg4c")
fun PresenceOrTypingSubtitle(
    presence: String,
    isTyping: Boolean,
    presenceColor: Color,
    typingColor: Color = brandColor,
    typingText: String = "печатает",
    typingPeer: List<TypingPeer> = emptyList(),
    typingAvFallback: Boolean = false,
    fontSize: TextUnit = 12.sp,
    modifier: Modifier = Modifier
) {
    // Only isTyping picks the branch, so an empty peer list still shows the typing label, just
    // without avatars.
    if (isTyping) {
        TypingStatusLabel(color = typingColor, fontSize = fontSize, label = typingText.ifBlank { "печатает" }, peers = typingPeer, avatar = typingAvFallback, modifier = modifier)
    } else {
        // Presence is clipped to one line with an ellipsis, so a long status never adds height to
        // the subtitle.
        Text(
            text = presence,
            color = presenceColor,
            fontSize = fontSize,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier
        )
    }
}

/**
 * Маленькая стопка аватаров typing-пиров. Первый peer сверху,
 * остальные — с перекрытием.
 */
@Composable
@JvmName("TypingAvatarStack_DzVHIIc")
fun TypingAvatarStack(
    peers: List<TypingPeer>,
    avSize: Dp = 16.dp,
    maxAvatar: Int = 3,
    modifier: Modifier = Modifier
) {
    val themeColor = FlicktyThemeColors
    // take caps the list at maxAvatar, so five peers show only the first three by default; an
    // empty list returns before any layout is emitted.
    val visible = peers.take(maxAvatar)
    if (visible.isEmpty()) return
    // The negative spacing equals over times avSize, so at 16.dp each avatar slides about 6.08 dp
    // under its left neighbour.
    val over = 0.38f // доля от avSize
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-(avSize * over)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // zIndex of size minus idx keeps earlier peers on top: three peers get z values 3, 2, 1.
        // The background-coloured border separates the overlapping circles.
        visible.forEachIndexed { idx, p ->
            Box(
                modifier = Modifier
                    .zIndex((visible.size - idx).toFloat())
                    .size(avSize)
                    .clip(CircleShape)
                    .border(1.5.dp, themeColor.background, CircleShape)
            ) {
                AvatarBubble(
                    title = p.username,
                    avatarColor = b_2.d("u_" + p.userId),
                    size = avSize,
                    avatarUrl = p.avatarUrl
                )
            }
        }
    }
}

/**
 * Анимированный typing-индикатор: три точки с волной вертикального прыжка.
 * Прыжок не влияет на вёрстку строки.
 */
@Composable
@JvmName("TypingDots_36lltbM")
fun TypingDots(
    color: Color,
    dotSize: Dp = 3.dp,
    gap: Dp = 2.5.dp,
    modifier: Modifier = Modifier
) {
    // One transition drives all three dots, which keeps them in lockstep; each dot only adds a
    // fixed offset to the shared phase.
    val phase = rememberInfiniteTransition(label = "typingDots")
    // shift sweeps linearly from 0 to 2π every 900 ms and then restarts, with no visible jump
    // because sin repeats every 2π.
    val shift by phase.animateFloat(
        initialValue = 0f,
        targetValue = 2f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "typingPhase"
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalAlignment = Alignment.Bottom
    ) {
        // wave maps sin into 0..1, and each later dot leads by 0.55 rad, so dot 2 peaks first and
        // the bounce moves right to left.
        repeat(3) { i ->
            val wave = (sin(i * 0.55f + shift) + 1f) / 2f
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .offset(y = -(dotSize * 0.9f * wave))
                    .alpha(wave * 0.65f + 0.35f)
                    .background(color, CircleShape)
            )
        }
    }
}

/**
 * Статус печатания: подпись + анимированные точки. При avatar перед
 * текстом — стопка аватаров печатающих.
 */
@Composable
@JvmName("TypingStatusLabel_7Nue_YU")
fun TypingStatusLabel(
    color: Color = brandColor,
    fontSize: TextUnit = 12.sp,
    fontWeight: FontWeight? = FontWeight.Medium,
    maxLines: Int = 1,
    label: String = "печатает",
    peers: List<TypingPeer> = emptyList(),
    avatar: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Dot size is 0.28 of the font size, clamped to 2.5..4.5: 12.sp gives 3.36 dp, and 20.sp would
    // give 5.6 but is clamped to 4.5.
    val dp = (fontSize.value * 0.28f).coerceIn(2.5f, 4.5f).dp
    val typing = label.trim().ifBlank { "печатает" }
    // Avatar size is 1.25 times the font size, clamped to 14..18, so 12.sp gives 15 dp.
    val avatarSize = (fontSize.value * 1.25f).coerceIn(14f, 18f).dp
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatars need both the flag and at least one peer.
        if (avatar && peers.isNotEmpty()) {
            TypingAvatarStack(
                peers = peers,
                avSize = avatarSize,
                modifier = Modifier.padding(end = 6.dp)
            )
        }
        // With fill = false, the inner row gets at most the width left after the avatars without
        // being stretched, so a long label can ellipsize.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.Bottom
        ) {
            Text(
                text = typing,
                color = color,
                fontSize = fontSize,
                fontStyle = FontStyle.Italic,
                fontWeight = fontWeight,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis
            )
            // The bottom padding scales with the font, 1.44 dp at 12.sp, which lifts the resting
            // dots off the row's bottom edge.
            TypingDots(
                color = color,
                dotSize = dp,
                gap = 2.5.dp,
                modifier = Modifier.padding(
                    start = 3.dp,
                    bottom = (fontSize.value * 0.12f).dp
                )
            )
        }
    }
}
