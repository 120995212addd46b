/*
 * Lays out a delete confirmation for a comment: a centred title, then either a spinner while
 * deletion runs or two actions that hand control back through onDelete and onCancel.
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

@Composable
internal fun ColumnScope.CommentDeleteConfirmSheet(
    colors: ThemeColors,
    isDeleting: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    // Navigation bar padding and the trailing spacer keep the actions above the system bar.
    Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp), Arrangement.Top, Alignment.CenterHorizontally) {
        Text("Удалить комментарий?", Modifier.padding(horizontal = 24.dp, vertical = 14.dp), colors.textPrimary, 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        // While isDeleting is true, the spinner replaces both actions, so neither callback can be
        // tapped again until the flag turns false.
        if (isDeleting) {
            CircularProgressIndicator(Modifier.padding(vertical = 16.dp).size(28.dp), brandColor, 2.5f.dp)
        } else {
            // The delete action uses a fixed colour instead of a theme colour, so it looks the
            // same in every theme.
            showSheetAction(text = "Удалить", color = Color(0xFFFF3B30), onClick = onDelete)
            showSheetAction(text = "Отменить", color = colors.textPrimary, onClick = onCancel)
        }
        Spacer(Modifier.height(8.dp))
    }
}
