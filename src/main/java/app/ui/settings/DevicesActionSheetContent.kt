/*
 * Draws the body of a confirmation sheet: a centered title, then a red confirm row and a cancel
 * row, both of which ignore taps while a request is in flight.
 */
package app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgText

/** The red of destructive actions, as on the devices screen. */
private val DestructiveRed = errorColor

/**
 * Declared on ColumnScope, so it can only be called inside a column such as a sheet's content; the
 * title is shown as given, and the two button labels are fixed.
 */
@androidx.compose.runtime.Composable
internal fun androidx.compose.foundation.layout.ColumnScope.DevicesActionSheetContent(
    title: String,
    busy: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
        // navigationBarsPadding keeps the last row above the system navigation bar, and the 18 dp
        // bottom padding is added on top of that inset.
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = title, color = TgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp))
            // clickable(enabled = !busy) drops taps while busy, so a second tap cannot call
            // onConfirm again before the first request finishes.
            Text(text = "Завершить", color = DestructiveRed, fontSize = 17.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().clickable(enabled = !busy, onClick = onConfirm).padding(horizontal = 20.dp, vertical = 16.dp))
            Text(text = "Отменить", color = TgText, fontSize = 17.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().clickable(enabled = !busy, onClick = onCancel).padding(horizontal = 20.dp, vertical = 16.dp))
            Spacer(Modifier.height(8.dp))
        }
}
