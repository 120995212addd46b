/*
 * Inside a row-scoped button, shows a small spinner while the progress flag is set, and otherwise
 * a text label chosen by whether an edit position is given.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ChannelPostSaveButtonContent(
    editRowIndex: Int?,
    editButtonIndex: Int?,
    isProgressState: MutableState<Boolean>,
) {
    if (isProgressState.value) {
        CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
    } else {
        // Both indices must be non-null for the save label. If either is null, such as row 2 with
        // no button index, the done label is shown.
        Text(if (editRowIndex != null && editButtonIndex != null) "Сохранить" else "Готово")
    }
}
