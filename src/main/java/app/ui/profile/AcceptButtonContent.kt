/*
 * Draws the fixed text for an accept button placed inside a row.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor

object AcceptButtonContent {

    @Composable
    operator fun invoke(
      scope: RowScope
    ) {
        // Colour and 14 sp size are fixed here, so every caller gets the same styling.
        Text("Принять", color = brandColor, fontSize = 14.sp)
    }

}
