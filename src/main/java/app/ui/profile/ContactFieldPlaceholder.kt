/*
 * Draws the placeholder text in the secondary color only while the value is empty, then always
 * draws the supplied inner content after it.
 */
package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

@Composable
fun ContactFieldPlaceholder(value: String, placeholder: String, inner: @Composable () -> Unit) {
    if (value.isEmpty()) { Text(placeholder, color = tgSecondary, fontSize = 16.sp) }
    inner()
}
