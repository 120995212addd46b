/*
 * Renders the bottom bar of a channel screen as one of three mutually exclusive states: a static
 * submitted label, a small spinner while loading, or a tappable subscribe label that calls
 * onSubscribe.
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
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

@Composable
fun ChannelSubscribeFooter(isSubmitted: Boolean, colors: ThemeColors, isLoading: Boolean, onSubscribe: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        // Branch order matters: isSubmitted is checked first, so when both flags are true the
        // submitted label shows and no spinner appears. Only the last branch is clickable, so
        // onSubscribe cannot fire while loading or after submission.
        when {
            isSubmitted -> Text("Заявка отправлена", color = colors.textSecondary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            isLoading -> CircularProgressIndicator(Modifier.size(20.dp), color = brandColor, strokeWidth = 2.dp)
            else -> Text(
                text = "Подписаться",
                modifier = Modifier.clickable(onClick = onSubscribe).padding(horizontal = 12.dp, vertical = 4.dp),
                color = brandColor, fontSize = 17.sp, fontWeight = FontWeight.SemiBold
            )
        }
    }
}
