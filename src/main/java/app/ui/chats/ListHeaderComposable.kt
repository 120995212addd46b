/*
 * Draws the fixed "Контакты" contacts section title as one Text in the secondary theme colour at
 * 13sp semibold.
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
import app.ui.theme.TgSecondary as tgSecondary

/** Section title shown above the contacts list. */
@Composable
internal fun ListHeaderComposable(typeClass: LazyItemScope) {
    val tgSecondaryColor = tgSecondary
    // Padding is uneven: 20dp start, 16dp end, 14dp above and only 6dp below, so the title sits
    // close to the rows beneath it.
    Text(
        "Контакты",
        modifier = Modifier.padding(
            start = 20.dp,
            top = 14.dp,
            end = 16.dp,
            bottom = 6.dp,
        ),
        color = tgSecondaryColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
