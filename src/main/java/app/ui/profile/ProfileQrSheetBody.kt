/*
 * Lays out the profile QR sheet as one centred column with no state of its own: the caller
 * supplies the drawn bitmap and the sharing flag, decides whether the invite action appears, and
 * receives both taps through the two callbacks.
 */
package app.ui.profile

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

/** Body of the profile QR sheet: title, @username, the QR (a spinner until drawn), share and invite. */
@Composable
fun ProfileQrSheet(
    title: String,
    username: String,
    qrPayload: String,
    qrBitmap: Bitmap?,
    sharing: Boolean,
    showInviteAction: Boolean,
    onShare: () -> Unit,
    onInvite: () -> Unit,
) {
    // navigationBarsPadding keeps the last button above the system navigation bar.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = TgText)
        if (username.isNotBlank()) Text("@$username", color = TgSecondary)
        // The box is the QR's size, so replacing the spinner with the image does not shift the
        // buttons below.
        Box(modifier = Modifier.size(240.dp), contentAlignment = Alignment.Center) {
            // The payload doubles as the image's content description.
            if (qrBitmap != null) Image(qrBitmap.asImageBitmap(), qrPayload, Modifier.size(240.dp))
            else CircularProgressIndicator()
        }
        // Share stays disabled until the bitmap exists and while a share runs, so it cannot start
        // twice or before there is an image to share.
        Button(onClick = onShare, enabled = qrBitmap != null && !sharing) { Text("Поделиться") }
        if (showInviteAction) TextButton(onClick = onInvite) { Text("Пригласить друзей") }
    }
}
