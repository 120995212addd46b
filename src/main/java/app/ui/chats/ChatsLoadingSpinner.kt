/*
 * Shows a brand-coloured progress spinner as a lazy list item. The spinner is 22 dp wide with a 2
 * dp stroke and is centred in a full-width box padded by 16 dp.
 */
package app.ui.chats

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as brandColor

object ChatsLoadingSpinner : @Composable LazyItemScope.() -> Unit {
    /** Функция спиннера загрузки. */
    @Composable override fun invoke(scope: LazyItemScope) {
        // fillMaxWidth together with Center alignment centres the spinner across the list. The 16
        // dp padding on each side makes the row 22 + 32 = 54 dp tall.
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = brandColor, strokeWidth = 2.dp)
        }
    }
}
