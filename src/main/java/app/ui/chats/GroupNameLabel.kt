package app.ui.chats

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/** Decoration of the group name field: shows a placeholder while the name is empty. */
internal class GroupNameLabel(private val nameState: MutableState<String>) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // The placeholder shows only while the name is empty. The field content is composed either
        // way, so the input stays in place.
        if (nameState.value.length == 0) {
            Text(
                "Название группы",
                color = TgSecondary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        inner()
    }
}
