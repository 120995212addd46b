/*
 * Shows one secondary-colored 14sp line of text stating that nobody was found, padded 20dp
 * horizontally and 8dp vertically, as a lazy list item; the LazyItemScope argument is not read.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

object EmptyContactsText {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "Никого не нашли в Orbit",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = tgSecondary,
            fontSize = 14.sp
        )
    }
}
