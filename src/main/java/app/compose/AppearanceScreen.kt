package app.compose

import app.chat.AppearancePrefs
import app.chat.ChatPalette
import app.chat.ThemeMode
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Настройки оформления: размер текста, тема и обои чатов.
 */
@Composable
fun AppearanceScreen(
    prefs: AppearancePrefs,
    onBack: () -> Unit,
    onWallpaperSelected: (ChatPalette) -> Unit,
    onThemeModeSelected: (ThemeMode) -> Unit,
    onTextScaleChanged: (Float) -> Unit,
) {
    // The screen keeps no state of its own: each control reads its value from prefs and reports a
    // change only through its callback, so nothing moves until the caller passes in an updated
    // prefs. The background is applied before statusBarsPadding, so it also fills the area under
    // the status bar while the content starts below it.
    Column(
        modifier = Modifier.fillMaxSize().background(tgBg).statusBarsPadding()
    ) {
        // Шапка
        Row(
            modifier = Modifier.fillMaxWidth().height(52.dp).padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping to a circle before clickable keeps the touch ripple inside the round 40dp
            // button.
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад",
                    tint = tgText, modifier = Modifier.size(22.dp))
            }
            // weight(1f) gives the title all the width the back button leaves, minus the row's 4dp
            // end padding.
            Text(
                "Оформление", color = tgText, fontSize = 22.sp,
                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f),
                letterSpacing = (-0.3).sp,
            )
        }

        // Because the padding comes after verticalScroll, the 28dp of bottom space is part of the
        // scrolled content and shows up only after the last wallpaper row.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .padding(bottom = 28.dp),
        ) {
            SectionLabel("РАЗМЕР ТЕКСТА")
            // The slider shows prefs.textScale, not a local value, so a caller that ignores
            // onTextScaleChanged leaves the thumb where it was.
            TextSizeCard(prefs.textScale, onTextScaleChanged)
            Spacer(Modifier.height(18.dp))

            SectionLabel("ТЕМА")
            ThemeSegmented(prefs.themeMode, onThemeModeSelected)
            Spacer(Modifier.height(16.dp))

            // The same selected palette drives both the preview and the gallery highlight, so the
            // two always agree.
            val sel = prefs.wallpaper
            // The preview takes textScale too, so a slider change resizes the sample bubbles right
            // away.
            ChatPreviewCard(sel, prefs.textScale)
            Spacer(Modifier.height(18.dp))

            SectionLabel("ОБОИ")
            // The gallery gets every palette in ChatPalette.wallpapers, and one of them is marked
            // as selected by equality with sel.
            WallpaperGallery(ChatPalette.wallpapers.toList(), sel, onWallpaperSelected)
        }
    }
}

/**
 * The bubble text size is 15sp times the scale. For example, 1.25 gives 18.75sp and 0.85 gives
 * 12.75sp. The light flag is the inverse of the current theme's isDark. It chooses how much to
 * darken the photo and whether incoming bubbles are drawn white.
 */
@Composable
@JvmName("showChatPreviewCard")
internal fun ChatPreviewCard(palette: ChatPalette, textScale: Float) {
    // Затемняем фото обоев, чтобы бабблы читались на ярком фоне.
    val body = (15f * textScale).sp
    val light = !flicktyThemeColors.isDark
    Box(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
            .height(280.dp).clip(RoundedCornerShape(22.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws its children in order: the cropped photo first, then the dark overlay, then
        // the bubbles on top. Moving the overlay after the Column would dim the bubbles as well.
        Image(
            painter = painterResource(palette.wallpaperRes),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // The light theme darkens the photo less (0.32 alpha) than the dark theme (0.62).
        Box(
            Modifier.fillMaxSize().background(
                Color.Black.copy(alpha = if (light) 0.32f else 0.62f),
            )
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // There are two incoming samples and one outgoing sample between them, and only the
            // outgoing one shows the read check.
            PreviewBubble("Выберите тему, чтобы изменить фон и цвет сообщений",
                "20:34", false, palette, body, highlighted = light)
            PreviewBubble("Посмотрите, как с ней будут выглядеть ваши чаты",
                "20:34", true, palette, body, showCheck = true, highlighted = light)
            PreviewBubble("Меняйте тему в любое время", "20:35", false, palette, body,
                highlighted = light)
        }
    }
}

@Composable
@JvmName("showPreviewBubble")
internal fun PreviewBubble(
    text: String,
    time: String,
    out: Boolean,
    palette: ChatPalette,
    body: TextUnit,
    showCheck: Boolean = false,
    highlighted: Boolean = false,
) {
    // Outgoing bubbles always use white text, whatever the theme.
    val onOut = Color.White
    // Чужой «подсвеченный» бабл белый, поэтому получает тёмный текст.
    val incomingText = if (highlighted) Color(0xFF1A1D24) else Color.White
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (out) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The corner on the sender's side at the bottom is only 4dp, which forms the tail.
        // Outgoing bubbles get bottomEnd = 4dp, and incoming ones get bottomStart = 4dp.
        val shape = RoundedCornerShape(
            topStart = 16.dp, topEnd = 16.dp,
            bottomStart = if (out) 16.dp else 4.dp,
            bottomEnd = if (out) 4.dp else 16.dp,
        )
        // widthIn(max = 260dp) makes long lines wrap instead of stretching across the card. clip
        // comes before background so the fill takes the rounded shape. Outgoing bubbles use the
        // palette's gradient. Incoming bubbles are white when highlighted and the palette's solid
        // colour otherwise.
        Column(
            modifier = Modifier.widthIn(max = 260.dp).clip(shape)
                .then(
                    if (out) Modifier.background(Brush.linearGradient(palette.bubble.gradient))
                    else Modifier.background(if (highlighted) Color.White else palette.bubble.solid)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // The line height is the font size plus 5sp. At 15sp that gives 20sp, and at 18.75sp
            // it gives 23.75sp.
            Text(text, color = if (out) onOut else incomingText,
                fontSize = body, lineHeight = (body.value + 5).sp)
            Spacer(Modifier.height(3.dp))
            // Align.End pushes the time and check to the bubble's trailing edge, even when the
            // text is wider.
            Row(modifier = Modifier.align(Alignment.End),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // The time uses the same colour as the text, at 0.7 alpha, so it reads as
                // secondary.
                Text(time, color = (if (out) onOut else incomingText).copy(alpha = 0.7f),
                    fontSize = 10.sp)
                // The check has no contentDescription, so accessibility services treat it as
                // decorative.
                if (showCheck) Icon(Icons.Filled.DoneAll, null,
                    tint = (if (out) onOut else incomingText).copy(alpha = 0.85f),
                    modifier = Modifier.size(13.dp))
            }
        }
    }
}

@Composable
private fun SectionLabel(text: String) {
    // The fixed 20dp horizontal padding lines labels up just inside the cards, which sit at a 16dp
    // margin with their own inner padding.
    Text(
        text,
        color = tgSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.6.sp,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
    )
}

/** Шкала размера текста: буквы «A» разного размера по краям. */
@Composable
@JvmName("showTextSizeCard")
internal fun TextSizeCard(scale: Float, onChange: (Float) -> Unit) {
    // The first padding sits outside the clip and acts as a margin. The padding after background
    // is the card's inner spacing.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(tgElevated)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The small muted A and the large A on either side mark the ends of the scale.
            Text("A", color = tgSecondary, fontSize = 14.sp)
            // With steps = 3 there are three stops between the two ends, five positions in all,
            // each 0.1 apart: (1.25 − 0.85) / 4. The tick marks on the active track are
            // transparent, so only the inactive side shows them. In the dark theme the thumb is
            // white, not the brand colour.
            Slider(
                value = scale,
                onValueChange = onChange,
                valueRange = 0.85f..1.25f,
                steps = 3, // 0.85 · 0.95 · 1.05 · 1.15 · 1.25
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                colors = SliderDefaults.colors(
                    thumbColor = if (flicktyThemeColors.isDark) Color.White else brandColor,
                    activeTrackColor = brandColor,
                    activeTickColor = Color.Transparent,
                    inactiveTrackColor = Color(if (flicktyThemeColors.isDark) 0xFF3A3F4B else 0xFFCDD2DA),
                    inactiveTickColor = Color(if (flicktyThemeColors.isDark) 0xFF555B68 else 0xFFB0B6C2),
                ),
            )
            Text("A", color = tgText, fontSize = 22.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/** Сегментированный выбор темы. */
@Composable
private fun ThemeSegmented(active: ThemeMode, onChange: (ThemeMode) -> Unit) {
    // There is one equal-width segment for each ThemeMode entry, so adding an entry adds a segment
    // without any layout change.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(tgElevated)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (mode in ThemeMode.entries) {
            val selected = mode == active
            Box(
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                    .background(
                        when {
                            // The dark check has to come first. Otherwise every selected segment
                            // would take the white branch.
                            selected && flicktyThemeColors.isDark -> Color(0xFF2A3344)
                            selected -> Color.White
                            else -> Color.Transparent
                        }
                    )
                    .border(
                        width = if (selected) 1.dp else 0.dp,
                        color = if (selected) brandColor.copy(alpha = 0.7f) else Color.Transparent,
                        shape = RoundedCornerShape(12.dp),
                    )
                    .clickable { onChange(mode) }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    mode.label,
                    color = if (selected) tgText else tgSecondary,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                )
            }
        }
    }
}

/** Горизонтальная лента обоев. */
@Composable
private fun WallpaperGallery(
    all: List<ChatPalette>, sel: ChatPalette, onSelected: (ChatPalette) -> Unit,
) {
    // contentPadding keeps the first and last tiles 16dp from the screen edges while still letting
    // the row scroll edge to edge.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Items are keyed by palette name. The names must be unique, because LazyRow rejects
        // duplicate keys.
        items(all, key = { it.name }) { p ->
            WallpaperTile(p, isSelected = p == sel, onClick = { onSelected(p) })
        }
    }
}

/** One wallpaper of the gallery: its picture, outlined in the brand colour while selected. */
@Composable
private fun WallpaperTile(palette: ChatPalette, isSelected: Boolean, onClick: () -> Unit) {
    // Each tile is a fixed 72×112dp crop of the wallpaper. clip comes before border so the outline
    // follows the 14dp corners. The palette name is used as its accessibility description.
    Image(
        painter = painterResource(palette.wallpaperRes),
        contentDescription = palette.name,
        contentScale = ContentScale.Crop,
        modifier = Modifier.width(72.dp).height(112.dp).clip(RoundedCornerShape(14.dp))
            .border(if (isSelected) 2.dp else 0.dp, if (isSelected) brandColor else Color.Transparent, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick),
    )
}
