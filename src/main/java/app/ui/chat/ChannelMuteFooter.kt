/*
 * Renders a full-width footer, padded clear of the navigation bar, that shows either a small
 * brand-coloured spinner or a tappable label for muting or unmuting a channel. The caller owns
 * both flags and the click action. The footer only reads them, so it redraws whenever isLoading or
 * muted changes.
 */
package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor

@Composable
fun ChannelMuteFooter(isLoading: Boolean, muted: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            // While loading, the spinner replaces the label, so taps cannot reach onClick until
            // isLoading turns false.
            CircularProgressIndicator(Modifier.size(20.dp), color = brandColor, strokeWidth = 2.dp)
        } else {
            // The label names the opposite of the current state: when muted it offers to turn
            // notifications on, otherwise to turn them off.
            Text(
                text = if (muted) "Включить уведомления" else "Отключить уведомления",
                modifier = Modifier
                    .clickable { onClick() }
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = brandColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
