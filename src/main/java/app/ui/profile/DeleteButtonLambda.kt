/*
 * Shows a fixed label as Text in the theme's error color inside a row, with no click handling
 * here.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgRed as errorColor

@Composable
fun RowScope.DeleteButtonLambda() {
    Text(text = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c", color = errorColor)
}
