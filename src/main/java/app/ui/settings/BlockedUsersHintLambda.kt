/*
 * Renders, as a lazy list item, a small secondary-coloured hint stating that the listed users can
 * neither message you nor see your profile.
 */
package app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

internal object BlockedUsersHintLambda {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only the bottom padding is large (12dp), which separates the hint from the item below;
        // the 4dp side insets keep it slightly in from the list edges.
        Text(
            text = "Эти пользователи не могут писать вам и видеть ваш профиль.",
            modifier = Modifier
                .padding(
                    start = 4.dp,
                    top = 0.dp,
                    end = 4.dp,
                    bottom = 12.dp
                ),
            color = tgSecondary,
            fontSize = 13.sp
        )
    }
}
