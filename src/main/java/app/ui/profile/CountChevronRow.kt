/*
 * Shows a count followed by a right-pointing chevron in one vertically centred row; the number and
 * its gap appear only while the state holds a positive value.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary

@Composable
fun CountChevronRow(count: MutableState<Int>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Zero or negative values hide the number, leaving only the chevron; reading the state
        // here makes the row recompose when it changes.
        if (count.value > 0) {
            Text(count.value.toString(), color = brandColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.width(4.dp))
        }
        Icon(
            Icons.Outlined.ChevronRight,
            null,
            modifier = Modifier.size(22.dp),
            tint = tgSecondary
        )
    }
}
