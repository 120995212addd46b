/*
 * Renders the body of an add-account button in a Row, showing a small spinner tinted with the
 * theme's button content colour while the shared loading flag is true and a text label otherwise.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors

private class AddAccountButtonContent(
    private val colors: ThemeColors,
    private val loadingState: MutableState<Boolean>
) {
    @Composable
    operator fun RowScope.invoke() {
        // The flag is read through MutableState, so a write from elsewhere recomposes this content
        // and swaps spinner and label.
        if (loadingState.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = colors.buttonContent,
                strokeWidth = 2.dp
            )
        } else {
            Text("Добавить")
        }
    }
}
