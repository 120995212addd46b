/*
 * Wraps a field's inner content in a full-width box and can draw value as dimmed 16sp text behind
 * that content.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

class ProfileFieldContent(
    private val title: String,
    private val value: String
) {
    @Composable
    fun Compose(inner: @Composable () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Placeholder is shown only while the field is empty
            if (title.isEmpty() && value.isNotBlank()) {
                // This text is drawn only when title is empty and value is not blank.
                Text(
                    text = value,
                    color = TgSecondary.copy(alpha = 0.7f),
                    fontSize = 16.sp
                )
            }
            // Drawn after the text, so in the Box the inner content sits on top of it.
            inner()
        }
    }
}
