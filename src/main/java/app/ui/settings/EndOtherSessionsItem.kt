/*
 * Draws the closing row of the sessions card: a divider, then an error-coloured action text that
 * passes AllSessions to onSheetSet, so the caller decides which sheet to show. It is meant to sit
 * under the session rows and finish their shared card.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.SettingsDivider
import app.ui.theme.TgElevated

@Composable
fun LazyItemScope.EndOtherSessionsItem(
    actionEnabled: Boolean,
    onSheetSet: (AlertContent) -> Unit
) {
    // Only the bottom corners are rounded (18.dp), so this row closes the card that the session
    // rows above begin.
    androidx.compose.foundation.layout.Column(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 18.dp, bottomStart = 18.dp))
            .background(TgElevated)
        , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
) {
        // The divider keeps this action apart from the last session row above it.
        SettingsDivider()
        // The tap opens the sheet asking to end every other session.
        val onEndSessions = remember(onSheetSet) { { onSheetSet(AllSessions) } }
        // Clicks are disabled while a sheet action runs.
        Text(text = "Завершить все сессии, кроме текущей", modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = actionEnabled, onClick = onEndSessions)
                .padding(horizontal = 16.dp, vertical = 16.dp), color = errorColor, fontSize = 15.sp, fontWeight = FontWeight.Medium
)
    }
}
