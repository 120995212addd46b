/*
 * Draws one tappable row of a settings list: a small icon on a faintly tinted circle, then a title
 * over a smaller secondary line. The whole row is the tap target. The caller's enabled flag
 * decides whether taps reach onClick, and the text colours stay the same either way.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/** One clearing row of the data and storage screen: tinted icon, what is cleared, and its size. */
@Composable
internal fun ClearStorageRow(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    subtitle: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Padding comes after clickable in the chain, so the tap area and ripple cover the padding as
    // well. With enabled false the row ignores taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The circle reuses the icon's tint at 16% alpha, so one colour argument gives both the
        // backdrop and the glyph. A 20dp icon in the 36dp circle leaves 8dp on each side.
        Box(Modifier.size(36.dp).clip(CircleShape).background(iconTint.copy(alpha = 0.16f)), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all the width left after the 36dp circle and the 14dp
        // gap, so long text stays inside the row.
        Column(Modifier.weight(1f)) {
            Text(title, color = tgText, fontSize = 16.sp)
            Text(subtitle, color = tgSecondary, fontSize = 13.sp)
        }
    }
}
