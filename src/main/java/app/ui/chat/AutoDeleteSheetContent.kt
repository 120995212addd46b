/*
 * Builds the body of a picker for message auto-delete durations. It shows a title and an
 * explanation, then one tappable row for each entry in durations. Tapping a row passes that option
 * to onOptionClick. The row whose seconds value equals selectedId gets a check mark. The class
 * keeps no state of its own, so the caller must build it again with a new selectedId for the mark
 * to move.
 */
package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * selectedId is compared with option.seconds, so it holds a duration in seconds, not a list
 * position.
 */
class AutoDeleteSheetContent(
    private val textColors: ThemeColors,
    private val isDisabled: Boolean,
    private val onOptionClick: (AutoDeleteOption) -> Unit,
    private val selectedId: Int
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 28.dp)) {
            Text(
                text = "Автоудаление сообщений",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = textColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "Новые сообщения будут автоматически удаляться у всех участников через выбранное время.",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                color = textColors.textSecondary,
                fontSize = 14.sp
            )
            // Rows appear in the order durations yields them; if durations is empty, only the two
            // texts are shown.
            for (option in durations) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isDisabled) { onOptionClick(option) }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = option.label,
                        modifier = Modifier.weight(1f),
                        color = textColors.textPrimary,
                        fontSize = 16.sp
                    )
                    // Mark the currently selected duration.
                    if (selectedId == option.seconds) {
                        // With a null contentDescription, accessibility services get no text for
                        // the check mark.
                        Icon(Icons.Filled.Check, contentDescription = null, tint = brandColor)
                    }
                }
            }
        }
    }
}
