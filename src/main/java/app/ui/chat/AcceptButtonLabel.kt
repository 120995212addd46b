package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.Brand as brandColor

/**
 * Подпись кнопки "Принимаю" с текстом в brandColor.
 */
internal val AcceptButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Принимаю",
        color = brandColor
    )
}
