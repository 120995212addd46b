/*
 * Lays out the sheet that confirms clearing local storage: a caller-supplied title, a note that
 * data stays on the server and chats reload on the next opening, a red confirm action and a cancel
 * action. All texts, colours and callbacks come from the constructor, so the composable holds no
 * state of its own. Only the clearing flag changes what it draws.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.modifier.spacer
import app.ui.theme.ThemeColors

class ClearStorageSheetContent(
    private val colors: ThemeColors,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val title: String,
    private val clearing: Boolean
) {

    /**
     * Declared as an extension on ColumnScope, so it can only be called from inside a column
     * scope. It still nests its own full-width, centred Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                color = colors.primary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            // The note uses the secondary colour and a 20 sp line height, because the 14 sp text
            // may wrap to several centred lines.
            Text(
                text = "Данные останутся на сервере. При следующем открытии чаты подгрузятся заново.",
                modifier = Modifier.padding(horizontal = 28.dp, vertical = 6.dp),
                color = colors.secondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            spacer(8f, Modifier)
            // While clearing is true, the confirm action shows the in-progress label and gets
            // enabled = false. When clearing is false, it shows the plain label and calls
            // onConfirm.
            ClearSheetAction(
                text = if (clearing) "Очищаем…" else "Очистить",
                color = Color(0xFFFF3B30),
                enabled = !clearing,
                onClick = onConfirm
            )
            // Cancel is passed enabled = true in every state, so onCancel stays reachable even
            // while clearing runs.
            ClearSheetAction(
                text = "Отменить",
                color = colors.primary,
                enabled = true,
                onClick = onCancel
            )
            // This trailing 8 dp gap adds to the Column's 12 dp bottom padding.
            Spacer(Modifier.height(8.dp))
        }
    }
}
