/*
 * Draws the Compose UI for a daily streak ("серия") shared with a chat partner: an invite banner,
 * a badge for list rows, a clickable chip and a modal bottom sheet with details. Each composable
 * first checks its input and draws nothing when there is nothing to show: the banner needs a
 * pending status, the badge a positive count, and the chip an active streak. Live streaks use the
 * fire/amber colors below and frozen ones use the ice/frost colors. The sheet builds its title and
 * subtitle from the Streak flags and passes the drawing to SeriesStreakSheetContent.
 */
@file:JvmName("SeriesChatUi")
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.SeriesInviteStatus
import app.api.Streak
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

/**
 * Fire and amber mark a live streak, and ice and frost mark a frozen one. These are internal, so
 * other UI code in the module can reuse the same palette.
 */
internal val fireColor = Color(0xFFFF6A3D)
internal val amberColor = Color(0xFFFFB020)
internal val iceColor = Color(0xFF5EC8FF)
internal val frostColor = Color(0xFF2B7FFF)

/* ---------- Приглашение в серию ---------- */

@Composable
fun SeriesInviteBanner(
    partnerName: String,
    invite: SeriesInviteStatus,
    isLoading: Boolean,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onSecondary: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Status is compared as a raw string, so only these two exact values show the banner. Any
    // other value, such as an accepted or unknown status, draws nothing and the callbacks are
    // never reachable.
    if (invite.status != "incoming_pending" && invite.status != "outgoing_pending") return
    val colors = FlicktyThemeColors
    val isIncoming = invite.status == "incoming_pending"

    val shape = RoundedCornerShape(14.dp)
    // The leading byte of each ARGB literal is alpha, so the card background is slightly
    // translucent in both themes.
    val bg = if (colors.isDark) Color(0xE81C212B) else Color(0xF2FFFFFF)
    val border = if (colors.isDark)
        Color.White.copy(alpha = 0.08f)
    else Color.Black.copy(alpha = 0.06f)

    // Modifier order matters here. The first padding is an outer margin, so the shadow is drawn
    // inside it. Clip comes before background so the fill follows the rounded shape. The last
    // padding is the inner spacing around the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .shadow(6.dp, shape)
            .clip(shape)
            .background(bg)
            .border(1.dp, border, shape)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = if (isIncoming) "🔥" else "⏳",
            fontSize = 16.sp,
            modifier = Modifier.padding(end = 8.dp),
        )
        // Weight 1f lets the text column take all width left over after the emoji and actions,
        // which pushes the buttons to the end. With maxLines = 1, a long partner name is cut
        // rather than wrapping the banner.
        Column(modifier = Modifier.weight(1f)) {
            // Incoming invites put the partner name in the title and the question below it.
            // Outgoing invites swap this: the waiting message is on top and the partner name sits
            // underneath.
            Text(
                text = if (isIncoming) "$partnerName · серия дней"
                else "Ждём ответа на серию",
                color = TgText,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            Text(
                text = if (isIncoming) "Принять приглашение?"
                else partnerName,
                color = TgSecondary,
                fontSize = 11.sp,
                maxLines = 1,
            )
        }
        Spacer(Modifier.width(6.dp))
        // Loading wins over both button sets, so accept or reject cannot be tapped again while a
        // request is still running.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = brandColor,
                strokeWidth = 2.dp,
            )
        } else if (isIncoming) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                TextButton(
                    onClick = onReject,
                    modifier = Modifier.height(28.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                ) {
                    Text("Отклонить", fontSize = 11.sp, color = TgSecondary)
                }
                Button(
                    onClick = onAccept,
                    modifier = Modifier.height(28.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = fireColor),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
                ) {
                    Text("Принять", fontSize = 11.sp)
                }
            }
        } else {
            // In the outgoing case this is the only action, and it calls onSecondary, which does
            // nothing unless the caller passes a handler.
            TextButton(
                onClick = onSecondary,
                modifier = Modifier.height(28.dp),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
            ) {
                Text("Готово", fontSize = 11.sp, color = brandColor)
            }
        }
    }
}

/* ---------- Бейдж серии в списке ---------- */

@Composable
fun SeriesListStreakBadge(
    count: Int,
    isFrozen: Boolean,
    modifier: Modifier = Modifier,
) {
    // A count of zero or below hides the badge entirely instead of showing "0".
    if (count <= 0) return
    // One tint serves two uses: at 14% alpha it is the pill background, and at full strength it
    // colors the number.
    val tint = if (isFrozen) iceColor else fireColor
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(tint.copy(alpha = 0.14f))
            .padding(horizontal = 5.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = if (isFrozen) "❄️" else "🔥",
            fontSize = 11.sp,
        )
        Spacer(Modifier.width(2.dp))
        Text(
            text = "$count",
            color = tint,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/* ---------- Чип серии ---------- */

@Composable
fun SeriesStreakChip(
    streak: Streak,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only isActive decides visibility. A frozen streak shows the ice style only if it is also
    // active, and an inactive streak draws nothing whether or not it is frozen.
    if (!streak.isActive) return
    val frozen = streak.isFrozen
    // The horizontal gradient goes from the deeper shade on the left to the lighter one on the
    // right, with slightly lower alpha on the right end.
    val brush = if (frozen) {
        Brush.horizontalGradient(listOf(
            frostColor.copy(alpha = 0.20f),
            iceColor.copy(alpha = 0.16f),
        ))
    } else {
        Brush.horizontalGradient(listOf(
            fireColor.copy(alpha = 0.20f),
            amberColor.copy(alpha = 0.16f),
        ))
    }
    val borderColor = if (frozen) iceColor.copy(alpha = 0.5f)
    else fireColor.copy(alpha = 0.5f)

    // Clickable comes after clip, so the ripple stays inside the rounded shape. Padding comes
    // after clickable, so the padded area is part of the touch target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(brush)
            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 5.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = if (frozen) "❄️" else "🔥",
            fontSize = 10.sp,
        )
        Spacer(Modifier.width(2.dp))
        // Unlike the list badge, an active chip shows its number in amber rather than fire.
        Text(
            text = "${streak.count}",
            color = if (frozen) iceColor else amberColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/* ---------- Bottom sheet с деталями ---------- */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeriesStreakSheet(
    streak: Streak,
    partnerName: String,
    canRestore: Boolean,
    onDismiss: () -> Unit,
    onRestore: () -> Unit,
) {
    val colors = FlicktyThemeColors
    // skipPartiallyExpanded makes the sheet open straight to its full height, with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val bg = if (colors.isDark) Color(0xFF1C1E24) else Color(0xFFF4F5F7)
    val handle = if (colors.isDark) Color(0xFF5C6478) else Color(0xFFC5CAD3)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
        containerColor = bg,
        dragHandle = { SeriesStreakBar(handle) },
    ) {
        // A broken streak takes priority only when it had days before. For example, isBroken with
        // previousCount 7 gives "Серия прервана" and "Было 7 дн.". With previousCount 0 it falls
        // through to the isActive check, and then to the generic prompt.
        val title = when {
            streak.isBroken && streak.previousCount > 0 -> "Серия прервана"
            else -> "Серия дней"
        }
        val subtitle = when {
            streak.isBroken && streak.previousCount > 0 ->
                "Было ${streak.previousCount} дн."
            streak.isActive ->
                "${streak.count} дн. подряд"
            else ->
                "Пишите друг другу каждый день"
        }

        // SeriesStreakSheetContent returns a function, which is called at once with the sheet's
        // content receiver (this). isFinished is simply the inverse of canRestore, and the skip
        // action reuses onDismiss, so skipping closes the sheet the same way a swipe does.
        SeriesStreakSheetContent(
            isPaused = streak.isFrozen,
            title = title,
            subtitle = subtitle,
            theme = colors,
            streakState = streak,
            isFinished = !canRestore,
            onRestoreClick = onRestore,
            onSkipClick = onDismiss,
            partnerName = partnerName,
        )(this)
    }
}
