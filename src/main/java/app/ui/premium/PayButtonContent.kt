/*
 * Supplies the inside of a pay button as a RowScope composable, showing a 22 dp white spinner
 * while loading and otherwise the fixed submit label. The loading flag is fixed at construction,
 * so a new instance is needed for each state.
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

/** Btn label or spinner while submitting. */
class PayButtonContent(val loading: Boolean) : @Composable RowScope.() -> Unit {
        @Composable
        override fun invoke(scope: RowScope) {
        // The spinner is sized to sit inside the button row in place of the label.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text("Отправить заявку", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
    }
