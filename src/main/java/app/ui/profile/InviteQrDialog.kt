/*
 * Renders a rounded invite card with a title, a prompt and a QR code for a channel or group, plus
 * a close action. The caller builds an InviteQrDialog with a dismiss callback and a mutable bitmap
 * holder, then calls it like a function from composition. The bitmap can be filled in after the
 * card first appears: invoke reads the holder on every composition, so a spinner shows until the
 * bitmap is set and the image replaces it on the next recomposition. The isChannel flag picks
 * either the channel-subscribe prompt or the group-join prompt.
 */
package app.ui.profile

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

/**
 * qrBitmap is shared with the caller, which writes the finished QR into it while this class only
 * reads it.
 */
internal class InviteQrDialog(
    private val onDismiss: () -> Unit,
    private val qrBitmap: MutableState<Bitmap?>,
    private val title: String,
    private val isChannel: Boolean,
) {

    @Composable
    operator fun invoke() {
        // Only isDark is read here, and it picks between the dark card fill and plain white.
        val colors = FlicktyThemeColors
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(if (colors.isDark) Color(0xFF1C1F26) else Color.White)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title stays on a single line and ends with an ellipsis, so a long channel name
            // cannot push the QR down.
            Text(text = title, color = TgText, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(6.dp))
            Text(
                text = if (isChannel) "Сканируйте, чтобы подписаться на канал" else "Сканируйте, чтобы вступить в группу",
                color = TgSecondary,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(16.dp))

            // Reading .value here ties this composition to the state, so setting the bitmap later
            // triggers a redraw without a new dialog instance.
            val bmp = qrBitmap.value
            if (bmp != null) {
                Image(
                    bitmap = bmp.asImageBitmap(),
                    contentDescription = "QR",
                    modifier = Modifier
                        .size(220.dp)
                        .clip(RoundedCornerShape(16.dp)),
                )
            } else {
                // The placeholder uses the same 220dp size as the image, so the card keeps its
                // height when the QR arrives.
                Box(modifier = Modifier.size(220.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = brandColor)
                }
            }

            Spacer(Modifier.height(16.dp))
            // Clip comes before clickable so the press ripple is rounded, and padding comes after
            // clickable so the padded area also receives taps.
            Text(
                text = "Закрыть",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(onClick = onDismiss)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = brandColor,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
