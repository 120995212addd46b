/*
 * Shows the fixed "Глобальный поиск" (global search) header as a lazy-list item, in secondary
 * colour, at 13sp semibold.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/**
 * Holds no state, so a single object instance can be passed wherever a LazyItemScope content
 * lambda is expected.
 */
object SearchLabelItem : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The start padding (20dp) is wider than the end padding (16dp).
        Text(
            text = "Глобальный поиск",
            color = TgSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(start = 20.dp, end = 16.dp, top = 10.dp, bottom = 6.dp)
        )
    }
}
