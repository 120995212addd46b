/*
 * Shows a centred message with a "Повторить" link under it that calls onReload when tapped, for a
 * list whose loading has failed.
 */
package app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.TwintyPrivacySettings
import app.ui.theme.TgSecondary
import app.ui.theme.Brand as brandColor
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.RetryItem(
    message: String?,
    onReload: () -> Unit
) {
    androidx.compose.foundation.layout.Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 28.dp)
        , horizontalAlignment = Alignment.CenterHorizontally
) {
        // A null message still draws an empty Text, so the link keeps its place with the 12.dp gap
        // above it.
        Text(text = message ?: "", color = TgSecondary, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(12.dp))
        // remember keyed on onReload hands back onReload itself and swaps it out whenever the
        // caller passes a new lambda.
        val onRetry = remember(onReload) { onReload }
        // Unlike the session rows, this link has no enabled flag, so it can always be tapped.
        Text(text = "Повторить", modifier = Modifier.clickable(onClick = onRetry), color = brandColor, fontWeight =
            FontWeight.Medium)
    }
}
