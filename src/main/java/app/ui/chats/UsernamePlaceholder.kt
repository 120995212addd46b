/*
 * Shows the "@username" hint in secondary colour at 18sp while the username is empty, then always
 * draws the inner content after it.
 */
package app.ui.chats

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

class UsernamePlaceholder(
    val usernameState: MutableState<String>,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(inner: @Composable () -> Unit) {
        // Reading the state during composition makes the hint appear or disappear as soon as the
        // username changes.
        if (usernameState.value.isEmpty()) {
            Text(
                "@username",
                color = TgSecondary,
                fontSize = 18.sp,
            )
        }
        inner()
    }
}
