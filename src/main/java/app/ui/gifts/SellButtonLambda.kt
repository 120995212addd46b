package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.Brand as brandColor

/** Текст кнопки продажи подарка. */
object SellButtonLambda {
    /**
     * Label for the sell action, drawn in the brand color.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Продать", color = brandColor)
    }
}
