package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.theme.TgSecondary as tgSecondary

/**
 * Cancel label in the secondary text color; takes a row scope like the sell label.
 */
// GiftsButtonLambdas hands the object to composableLambdaInstance: it is a button's (RowScope, Composer, Int) content.
object CancelButtonLambda : (RowScope, Composer, Int) -> Unit by (@Composable { s: RowScope -> CancelButtonLambda(s) }).unchecked() {
    @JvmName("label")
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            "Отмена",
            color = tgSecondary
        )
    }
}
