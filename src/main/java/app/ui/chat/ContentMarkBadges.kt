/*
 * Draws the content marks of a channel post: a red pill-shaped "18+" badge, an icon for
 * AI-generated content, a row that shows either or both, and a tools bar of chips that switch them
 * on and off. The tools bar holds no state of its own. It gets the current flags and the button
 * count from its caller and reports taps through callbacks, so a chip only changes once the caller
 * passes a new value back. In the marks row, tapping a mark shows a short Toast, using the Context
 * read during composition. Chip and panel colours come from the theme palette through two private
 * extension properties.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.outlined.SmartButton
import app.R
import app.ui.theme.Brand as FlicktyAccent
import app.ui.theme.ThemeColors
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors

/** Фон бейджа 18+. */
val badgeColor = Color(0xFFEB0100)

@Composable
@JvmName("AdultContentMarkBadge_rAjV9yQ")
fun AdultContentMarkBadge(modifier: Modifier = Modifier, size: Dp = 18.dp) {
    // The size is floored at 16dp, and the text is 56% of it, floored at 10sp. For example, the
    // default 18dp gives 10.08sp, while 16dp gives 8.96, which is raised to 10sp. The horizontal
    // padding is 32% of the size, floored at 5dp, so 18dp gives 5.76dp.
    val w = size.coerceAtLeast(16.dp)
    val textSp = (w.value * 0.56f).coerceAtLeast(10f)
    // The shadow comes before the clip and uses clip = false, so the clip does not cut it off. The
    // 999dp corner radius turns any height into a full pill.
    Box(
        modifier
            .shadow(1.5.dp, RoundedCornerShape(999.dp), clip = false)
            .clip(RoundedCornerShape(999.dp))
            .background(badgeColor)
            .padding(horizontal = (w.value * 0.32f).coerceAtLeast(5f).dp, vertical = 1.dp)
            .semantics { contentDescription = "Контент 18+" },
        contentAlignment = Alignment.Center
    ) {
        // The line height equals the font size, so the pill's height follows the text size with
        // only the 1dp vertical padding added.
        Text(
            text = "18+",
            color = Color.White,
            fontSize = textSp.sp,
            fontWeight = FontWeight.ExtraBold,
            lineHeight = textSp.sp,
            letterSpacing = 0.2.sp
        )
    }
}

@Composable
@JvmName("AiGeneratedMarkIcon_rAjV9yQ")
fun AiGeneratedMarkIcon(modifier: Modifier = Modifier, size: Dp = 18.dp) {
    // Color.Unspecified keeps the drawable's own colours instead of tinting it with the current
    // content colour.
    Icon(
        painter = painterResource(id = R.drawable.ic_ai_generated_mark),
        contentDescription = "Контент сгенерирован с помощью ИИ",
        modifier = modifier.size(size),
        tint = Color.Unspecified
    )
}

/** Знаки ИИ и 18+ у поста канала; если оба выключены, ничего не рисуется. */
@Composable
fun ChannelPostContentMarks(
    isAiGenerated: Boolean = false,
    isAdultContent: Boolean = false,
    // не используется при отрисовке
    reservedFlag: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Returning early emits no Row at all, so a post with neither mark leaves no empty space.
    if (!isAiGenerated && !isAdultContent) return
    // The Context is captured here because the click lambdas run outside composition and cannot
    // read LocalContext themselves.
    val ctx = LocalContext.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isAiGenerated) {
            // indication = null shows no ripple on tap. The remembered interaction source survives
            // recomposition. The 1dp padding sits inside the clickable area, so the tap target is
            // 20dp around the 18dp icon.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { openAiGeneratedMarkInfo(ctx) }
                    )
                    .padding(1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AiGeneratedMarkIcon(size = 18.dp)
            }
        }
        if (isAdultContent) {
            // This box has no padding, so the tap target is exactly the badge's own pill.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { openAdultContentMarkInfo(ctx) }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                AdultContentMarkBadge(size = 18.dp)
            }
        }
    }
}

/** Чип панели инструментов поста; цвета акцента применяются только в активном состоянии. */
@Composable
@JvmName("ChannelPostToolChip")
fun ChannelPostToolChip(
    active: Boolean,
    activeBorderColor: Color,
    activeBackgroundColor: Color,
    onToggle: () -> Unit,
    label: String,
    contentDescription: String,
    leadingIcon: @Composable () -> Unit
) {
    val ft = flicktyThemeColors
    val shape = RoundedCornerShape(20.dp)
    // The clip, background and border share one shape. The clickable comes after the clip, so its
    // ripple stays inside the rounded outline. The padding comes last, so it lies inside the
    // tappable and described area.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(
                if (active) activeBackgroundColor else ft.chipBackground
            )
            .border(
                1.dp,
                if (active) activeBorderColor else ft.outline.copy(alpha = 0.55f),
                shape
            )
            .clickable(onClick = onToggle)
            .semantics { this.contentDescription = contentDescription }
            .padding(horizontal = 10.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inactive icon is drawn at 72% opacity, matching the dimmer secondary text colour of
        // the label.
        Box(
            modifier = Modifier.alpha(if (active) 1f else 0.72f),
            contentAlignment = Alignment.TopStart
        ) {
            leadingIcon()
        }
        Text(
            text = label,
            color = if (active) ft.textPrimary else ft.textSecondary,
            fontSize = 13.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium
        )
    }
}

@Composable
fun ChannelPostToolsBar(
    aiMediaGenerated: Boolean,
    isAdultContent: Boolean,
    actionButtonsCount: Int,
    onAiGeneratedChange: (Boolean) -> Unit,
    onAdultContentChange: (Boolean) -> Unit,
    onOpenPostButtons: () -> Unit,
    modifier: Modifier = Modifier
) {
    val ft = flicktyThemeColors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ft.panelBackground)
    ) {
        // A thin divider marks the bar's top edge against the content above it.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = ft.outline.copy(alpha = 0.45f)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The chip sends the negation of the flag it was given. If the caller ignores the
            // callback, the chip stays as it is.
            ChannelPostToolChip(
                active = aiMediaGenerated,
                activeBorderColor = Color(0xFF2196F3).copy(alpha = 0.55f),
                activeBackgroundColor = Color(0xFF2196F3).copy(alpha = 0.12f),
                onToggle = { onAiGeneratedChange(!aiMediaGenerated) },
                label = "ИИ",
                contentDescription = "Контент сгенерирован ИИ",
                leadingIcon = { AiGeneratedMarkIcon(size = 18.dp) }
            )
            ChannelPostToolChip(
                active = isAdultContent,
                activeBorderColor = badgeColor.copy(alpha = 0.55f),
                activeBackgroundColor = badgeColor.copy(alpha = 0.12f),
                onToggle = { onAdultContentChange(!isAdultContent) },
                label = "18+",
                contentDescription = "Контент 18+",
                leadingIcon = { AdultContentMarkBadge(size = 18.dp) }
            )
            // This chip is active whenever at least one button exists, and tapping it opens the
            // buttons' screen instead of toggling. For example, a count of 3 gives the label
            // "Кнопки · 3", and 0 gives "Кнопки" in the inactive style.
            ChannelPostToolChip(
                active = actionButtonsCount > 0,
                activeBorderColor = FlicktyAccent.copy(alpha = 0.55f),
                activeBackgroundColor = FlicktyAccent.copy(alpha = 0.12f),
                onToggle = onOpenPostButtons,
                label = if (actionButtonsCount > 0) "Кнопки · $actionButtonsCount" else "Кнопки",
                contentDescription = "Кнопки поста",
                leadingIcon = { AppLucideActionButtonsIcon(size = 16.dp) }
            )
            // The weighted spacer takes the leftover width, so the chips stay packed at the start
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

// The palette's chip and panel colours under the names the tools bar reads.
private val ThemeColors.chipBackground: Color get() = elevated
private val ThemeColors.panelBackground: Color get() = bar

/** The post buttons' icon of the tools bar. */
@Composable
private fun AppLucideActionButtonsIcon(size: Dp) =
    Icon(androidx.compose.material.icons.Icons.Outlined.SmartButton, contentDescription = null, modifier = Modifier.size(size))

/** What a mark means, told when it is tapped. */
private fun openAiGeneratedMarkInfo(context: android.content.Context) =
    android.widget.Toast.makeText(context, "Контент сгенерирован с помощью ИИ", android.widget.Toast.LENGTH_SHORT).show()

/**
 * This works like the AI toast but with the adult-content message, and both show for
 * Toast.LENGTH_SHORT.
 */
private fun openAdultContentMarkInfo(context: android.content.Context) =
    android.widget.Toast.makeText(context, "Контент 18+: только для взрослых", android.widget.Toast.LENGTH_SHORT).show()
