/*
 * Row content for the send button. While loading, it shows only a 22 dp white spinner. Otherwise
 * it shows a semibold label whose wording depends on whether the request is for a gift.
 */
package app.ui.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class SendButtonContent(
    private val loading: Boolean,
    private val gift: Boolean,
) {
    @Composable
    operator fun RowScope.invoke() {
        if (loading) {
            // The spinner replaces the label rather than sitting beside it, so no text shows while
            // loading.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // When gift is true, the label adds "на подарок" to the base request wording.
            val text = if (gift) "Отправить заявку на подарок" else "Отправить заявку"
            Text(
                text = text,
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
            )
        }
    }
}
