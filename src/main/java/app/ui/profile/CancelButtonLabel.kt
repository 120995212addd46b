/*
 * Supplies one reusable Row-scoped composable that draws the cancel label in the theme's secondary
 * colour.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.TgSecondary

internal val CancelButtonLabel: (@Composable RowScope.() -> Unit) =  {
    Text("Отмена", color = TgSecondary)
}
