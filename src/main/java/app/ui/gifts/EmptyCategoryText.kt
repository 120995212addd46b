/*
 * Extension on LazyGridItemScope, so it can only be called inside a lazy grid item. It shows one
 * fixed message for an empty gift category, centered across the full width in MutedTextColor, with
 * 40 dp above and below.
 */
package app.ui.gifts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object EmptyCategoryText {
    @androidx.compose.runtime.Composable
    fun LazyGridItemScope.EmptyCategoryText() {
        val textColor = MutedTextColor
        Text(
            text = "В этой категории пока пусто",
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            color = textColor,
            textAlign = TextAlign.Center
        )
    }
}
