package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.brandColor

/**
 * Compact action tile. When disabled it ignores taps and tints both icon and label with
 * TgSecondary.
 */
@Composable
private fun PeerActionChip(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // clip comes before background so the fill is rounded, and clickable comes before padding so
    // the padded area also takes taps.
    Column(
        modifier =
            modifier
                .heightIn(min = 52.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(TgElevated)
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // No content description; the label below carries the meaning.
        Icon(
            icon,
            null,
            modifier = Modifier.size(18.dp),
            tint = if (enabled) TgText else TgSecondary,
        )
        Spacer(Modifier.height(4.dp))
        // Kept to a single line; longer labels are cut off.
        Text(
            text = label,
            color = if (enabled) TgText else TgSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/**
 * Card of peer details. Each of the five rows appears only when its value is not blank, so a
 * whitespace-only string hides its row just like an empty one. All-blank input leaves only the
 * padded, empty background.
 */
@Composable
private fun PeerInfoCard(
    name: String,
    about: String,
    username: String,
    website: String,
    city: String,
    onNameClick: () -> Unit,
    onWebsiteClick: () -> Unit,
    onQrClick: () -> Unit,
) {
    // Gap between two shown sections. Each section adds it only when some earlier section is
    // non-blank, so the card never starts with a gap. With only username and city filled, the card
    // gets one 14.dp gap, between them.
    val field = 14.dp
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(TgElevated)
                .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Телефон ──────────────────────────────────────────────────────────
        if (!name.isBlank()) {
            Text(
                text = name,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onNameClick),
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "Телефон", color = TgSecondary, fontSize = 13.sp)
        }

        // ── О себе ───────────────────────────────────────────────────────────
        if (!about.isBlank()) {
            if (!name.isBlank()) Spacer(Modifier.height(field))
            Text(
                text = about,
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 22.sp,
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "О себе", color = TgSecondary, fontSize = 13.sp)
        }

        // ── Имя пользователя ─────────────────────────────────────────────────
        if (!username.isBlank()) {
            if (!name.isBlank() || !about.isBlank()) Spacer(Modifier.height(field))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight takes the width left after the 40.dp QR button, keeping the button at the
                // row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The @ is prepended here, so a value that already starts with @ shows two.
                    Text(
                        text = "@$username",
                        color = TgText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(text = "Имя пользователя", color = TgSecondary, fontSize = 13.sp)
                }
                // Remembered so the same interaction source survives recomposition. With
                // indication = null, the QR button shows no press ripple.
                val qrSource = remember { MutableInteractionSource() }
                Box(
                    modifier =
                        Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(interactionSource = qrSource, indication = null, onClick = onQrClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.QrCode2, "QR-код", modifier = Modifier.size(22.dp), tint = TgText)
                }
            }
        }

        // ── Сайт ─────────────────────────────────────────────────────────────
        if (!website.isBlank()) {
            if (!name.isBlank() || !about.isBlank() || !username.isBlank()) Spacer(Modifier.height(field))
            Text(
                text = website,
                color = brandColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onWebsiteClick),
            )
            Spacer(Modifier.height(2.dp))
            Text(text = "Сайт", color = TgSecondary, fontSize = 13.sp)
        }

        // ── Город ────────────────────────────────────────────────────────────
        if (!city.isBlank()) {
            // Same rule as above: a gap only if any earlier section was shown.
            if (!name.isBlank() || !about.isBlank() || !username.isBlank() || !website.isBlank()) {
                Spacer(Modifier.height(field))
            }
            Text(text = city, color = TgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(2.dp))
            Text(text = "Город", color = TgSecondary, fontSize = 13.sp)
        }
    }
}
