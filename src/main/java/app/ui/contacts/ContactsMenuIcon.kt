/*
 * Draws a 22 dp menu icon tinted with the theme text colour at 0.92 alpha, invoked as a
 * composable.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.theme.TgText as tgText

class ContactsMenuIcon(@JvmField val icon: ImageVector) {
    @Composable
    operator fun invoke() {
        // A null content description marks the icon as decorative.
        Icon(this.icon, null, Modifier.size(22.dp), tint = tgText.copy(alpha = 0.92f))
    }
}
