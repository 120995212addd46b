/*
 * Draws one full-width tappable row for a lazy list: a person-add icon, a 16 dp gap and a fixed
 * label, with the icon and text both in the brand color. The class holds only the tap callback,
 * and `invoke` takes a `LazyItemScope` that its body never reads, so it can be called from any
 * lazy-list item block.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor

internal class AddAdminItem(private val onClick: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // `clickable` comes before `padding`, so the whole row, including the 16 dp and 12 dp
        // insets, takes taps and shows the ripple.
        val modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
        val arrangement = Arrangement.Start
        Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val icon = Icons.Outlined.PersonAdd
            val tint = brandColor
            val iconModifier = Modifier.size(24.dp)
            // A null description makes accessibility services skip the icon, so only the label
            // text next to it is read out.
            val contentDescription = null
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = iconModifier,
                tint = tint
            )
            Spacer(modifier = Modifier.width(16.dp))
            val text = "Добавить администратора"
            val color = brandColor
            val textSize = 16.sp
            Text(text = text, color = color, fontSize = textSize)
        }
    }
}
