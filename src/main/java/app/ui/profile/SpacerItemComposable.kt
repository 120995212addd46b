/*
 * Places a fixed 24 dp vertical gap as a lazy list item. The item scope it receives does not
 * change the size.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItemComposable {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier.height(24.dp)
        Spacer(modifier = modifier)
    }
}
