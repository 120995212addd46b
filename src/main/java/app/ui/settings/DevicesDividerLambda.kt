/*
 * Draws a short horizontal bar centred in a full-width row: the outer box supplies the vertical
 * spacing and the centring, while the inner fixed-size box carries the colour.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.TgSecondary as tgSecondary
import app.util.roundedCorners

internal object DevicesDividerLambda {
    @Composable
    operator fun invoke() {
        // Centered drag handle above the sheet content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // The bar is 36dp wide and 4dp tall, tinted with the secondary theme colour at 35%
            // opacity so it stays faint; its corner rounding comes from the shared roundedCorners
            // helper.
            Box(
                modifier = Modifier
                    .width(36.dp)
                    .height(4.dp)
                    .roundedCorners(999)
                    .background(tgSecondary.copy(alpha = 0.35f))
            )
        }
    }
}
