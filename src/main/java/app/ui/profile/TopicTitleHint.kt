/*
 * Draws a secondary-colored placeholder while titleState is empty, then always calls inner, so the
 * wrapped field renders whether or not the hint shows.
 */
package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

@Composable
fun TopicTitleHint(titleState: MutableState<String>, inner: @Composable () -> Unit) {
    if (titleState.value.isEmpty()) {
        Text(
            text = "Название темы",
            color = tgSecondary,
            fontSize = 17.sp
        )
    }
    inner()
}
