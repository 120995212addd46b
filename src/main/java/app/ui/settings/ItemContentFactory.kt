/*
 * Draws one tappable settings row: a tinted round computer icon, then a title and hint, then fixed
 * space below. The caller decides what a tap does and whether taps are accepted.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import app.ui.components.clipRounded

// List entry that starts the web login by QR scan.
@Composable
fun WebLoginItem(enabled: Boolean, onClick: () -> Unit) {
    run {
        // clickable comes after clipRounded and background but before padding, so the whole padded
        // area takes taps. With enabled false the row looks the same but ignores taps.
        Row(Modifier.fillMaxWidth().clipRounded(18).background(tgElevated).clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The 40 dp circle uses the brand color at 18 percent alpha, so the 22 dp icon in full
            // brand color stands out against it.
            Box(Modifier.size(40.dp).clip(CircleShape).background(brandColor.copy(alpha = 0.18f)), contentAlignment = Alignment.Center) {
                Icon(imageVector = Icons.Filled.Computer, contentDescription = null, modifier = Modifier.size(22.dp), tint = brandColor)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column all the width left after the icon and spacer, so a long
            // hint wraps instead of running past the row's edge.
            Column(Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("Войти на сайте", color = tgText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text("Отсканируйте QR с страницы входа Twin Web", color = tgSecondary, fontSize = 13.sp, lineHeight = 17.sp)
            }
        }
        // This spacer follows the row unconditionally, leaving 14 dp below the item before any
        // next content.
        Spacer(Modifier.height(14.dp))
    }
}
