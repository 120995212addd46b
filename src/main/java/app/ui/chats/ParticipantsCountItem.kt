/*
 * Shows a short secondary-coloured caption with the member count, which includes the current user.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

// Короткая подпись с количеством участников.
internal class ParticipantsCountItem(
    private val participants: List<Any?>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The total adds one for the user, so two participants read as 3 (you + 2). An empty list
        // gets its own wording instead.
        Text(
            text = if (participants.isEmpty()) "Участники: только вы" else "Участники: ${participants.size + 1} (вы + ${participants.size})",
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 0.dp, bottom = 6.dp),
            color = TgSecondary,
            fontSize = 13.sp
        )
    }
}
