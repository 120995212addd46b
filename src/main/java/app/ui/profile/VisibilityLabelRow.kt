/*
 * Draws a single row naming the visibility from a Boolean state, followed by a chevron icon, both
 * in the secondary theme color.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

/**
 * isPublic.value is read during composition, so changing the state recomposes the row. True shows
 * the public label and false the private one.
 */
@Composable
internal fun VisibilityLabelRow(isPublic: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            if (isPublic.value) "Публичный" else "Приватный",
            color = tgSecondary,
            fontSize = 15.sp
        )
        Spacer(Modifier.width(4.dp))
        // The chevron has no content description, so accessibility services treat it as decorative
        // and skip it.
        Icon(
            Icons.Outlined.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tgSecondary
        )
    }
}
