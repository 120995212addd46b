/*
 * Supplies a text-field decoration box that draws a dimmed placeholder label while the name state
 * is blank, followed by the field's own content.
 */
package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

internal class GridContentLambda(
    private val nameState: MutableState<String>
) {
    // Shows a placeholder while the name field is blank.
    val decorationBox: @Composable (@Composable () -> Unit) -> Unit
        get() = { inner ->
            if (nameState.value.isBlank()) {
                // The placeholder is emitted before inner(), so both render in whatever layout the
                // calling text field provides.
                Text(
                    text = "имя",
                    color = TgSecondary.copy(alpha = 0.55f),
                    fontSize = 14.sp
                )
            }
            inner()
        }
}
