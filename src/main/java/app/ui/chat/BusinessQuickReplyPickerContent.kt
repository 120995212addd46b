/*
 * Composable wrapper that shows the business quick-reply picker sheet inside a column and passes
 * the replies and both callbacks straight through.
 */
package app.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.api.QuickReply
import app.ui.business.BusinessQuickReplyPickerSheet

@Composable
fun ColumnScope.BusinessQuickReplyPickerContent(
    replies: List<QuickReply>,
    onReplySelected: (QuickReply) -> Unit,
    onDismiss: () -> Unit
) {
    BusinessQuickReplyPickerSheet(replies, onReplySelected, onDismiss)
}
