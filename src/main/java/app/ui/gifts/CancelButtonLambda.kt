package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgSecondary as tgSecondary

/**
 * Cancel label in the secondary text color; takes a row scope like the sell label.
 */
object CancelButtonLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            "Отмена",
            color = tgSecondary
        )
    }
}
