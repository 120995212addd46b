package app.ui.chats

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/** Decoration of the description field: shows a placeholder while the description is empty. */
internal class DescriptionLabel(private val descriptionState: MutableState<String>) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // The placeholder shows only while the description is empty. The field content is still
        // composed every time.
        if (descriptionState.value.length == 0) {
            Text(
                "Описание (необязательно)",
                color = TgSecondary,
                fontSize = 14.sp,
            )
        }
        inner()
    }
}
