/*
 * Shows a fixed Russian label as a Material 3 Text in the brand color at 13sp, semibold; invoke
 * lets the object be called like a composable function.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as BrandColor

object AddContactButtonLabel {
    @Composable
    operator fun invoke(rowScope: RowScope) = Text(
        text = "Добавить",
        color = BrandColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
