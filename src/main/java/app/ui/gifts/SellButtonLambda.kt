package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.theme.Brand as brandColor

/** Текст кнопки продажи подарка. */
// GiftsButtonLambdas hands the object to composableLambdaInstance: it is a button's (RowScope, Composer, Int) content.
object SellButtonLambda : (RowScope, Composer, Int) -> Unit by (@Composable { s: RowScope -> SellButtonLambda(s) }).unchecked() {
    /**
     * Label for the sell action, drawn in the brand color.
     */
    @JvmName("label")
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Продать", color = brandColor)
    }
}
