/*
 * Builds a full-width column of up to two optional actions, one for history and one for the photo,
 * each shown only when its flag is true. Every action calls onDismiss first and then its own open
 * callback, so the dismiss callback always runs before navigation starts. The column adds
 * navigation-bar padding plus 12 dp at the bottom, so with both flags false it still takes that
 * padded space but shows no rows.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.AvatarSheetContent(
    showHistory: Boolean,
    onDismiss: () -> Unit,
    onOpenHistory: () -> Unit,
    showPhoto: Boolean,
    onOpenPhoto: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The order of these two blocks sets the on-screen order, so history always sits above the
        // photo action.
        if (showHistory) {
            AvatarSheetAction(
                onClick = {
                    onDismiss()
                    onOpenHistory()
                },
                icon = Icons.Outlined.AutoAwesome,
                text = "Открыть историю"
            )
        }
        if (showPhoto) {
            // Same pattern as the history action; only the icon, label and second callback differ.
            AvatarSheetAction(
                onClick = {
                    onDismiss()
                    onOpenPhoto()
                },
                icon = Icons.Outlined.Image,
                text = "Открыть фото"
            )
        }
    }
}
