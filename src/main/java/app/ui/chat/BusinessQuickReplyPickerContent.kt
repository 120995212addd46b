package app.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ui.business.BusinessQuickReplyPickerSheet

/**
 * Passes the replies and both callbacks straight to BusinessQuickReplyPickerSheet.
 */
@Composable
fun ColumnScope.BusinessQuickReplyPickerContent(
    replies: List<String>,
    onReplySelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    BusinessQuickReplyPickerSheet(replies, onReplySelected, onDismiss)
}
