/*
 * Shows a centered column of comment actions inside the caller's column: reply, an optional delete
 * and cancel, in that order. Each row is built by showSheetAction with a label, a color and the
 * callback it fires. The sheet holds no state, so closing it after a tap is up to the callbacks.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors

@Composable
fun ColumnScope.CommentActionsSheet(
    colors: ThemeColors,
    canDelete: Boolean,
    onReply: () -> Unit,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showSheetAction("Ответить", colors.accent, onReply)
        // Without delete permission the sheet shows only reply and cancel. The delete row uses a
        // hard-coded color instead of a theme color.
        if (canDelete) {
            showSheetAction("Удалить", Color(0xFFFF3B30), onDelete)
        }
        showSheetAction("Отменить", colors.textSecondary, onCancel)
        Spacer(modifier = Modifier.height(8.dp))
    }
}
