/*
 * Draws the language settings screen: a back button beside the title, a caption, a settings group
 * with one selectable language row, and a closing note. The screen keeps no state of its own. It
 * draws whatever `selected` says and reports taps through `onSelect` and `onBack`, so the caller
 * must pass the new value back in before the row's check mark changes. `LanguageRow` draws one
 * tappable row with a circular indicator on its right.
 */
package app.ui.settings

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.Language
import app.ui.components.ScreenTitle
import app.ui.components.SettingsGroup
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

@Composable
fun LanguageScreen(
    selected: Language,
    onSelect: (Language) -> Unit,
    onBack: () -> Unit
) {
    // Background comes before the status bar and side padding, so the colour fills the whole
    // screen, including the area behind the status bar, while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(6.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The circle is clipped before `clickable`, so the 44dp touch target and its ripple
            // are round rather than square.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    tint = flicktyThemeColors.iconColor,
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(Modifier.width(4.dp))
            ScreenTitle("Язык")
        }

        Spacer(Modifier.height(16.dp))

        Text(
            text = "Язык приложения",
            color = tgSecondary,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 8.dp)
        )

        // Only `Language.RU` is offered here. If `selected` holds any other value, no row shows a
        // check.
        SettingsGroup {
            // Tapping calls `onSelect(Language.RU)` even when Russian is already selected, so any
            // de-duplication is up to the caller.
            LanguageRow(
                label = "Русский",
                selected = selected == Language.RU,
                onClick = { onSelect(Language.RU) }
            )
        }

        Spacer(Modifier.height(12.dp))
        Text(
            text = "Пока доступен только русский. Другие языки появятся позже.",
            color = tgSecondary,
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
    }
}

@Composable
private fun LanguageRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // `clickable` sits before the padding, so the whole row, padding included, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // `weight(1f)` lets the label take all the free width, which pushes the indicator to the
        // right edge.
        Text(
            text = label,
            color = tgText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f)
        )
        // When not selected, the indicator is a hollow ring in the secondary colour at 0.45 alpha.
        // When selected, both the ring and the fill use the brand colour.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .border(
                    width = 2.dp,
                    color = if (selected) brandColor else tgSecondary.copy(alpha = 0.45f),
                    shape = CircleShape
                )
                .background(if (selected) brandColor else Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // The check mark has a null content description, so screen readers only hear the row's
            // label text.
            if (selected) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}
