/*
 * Emits, inside a lazy list item, the default hero card from renderDevicesHeroCardDefault followed
 * by a fixed gap.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DevicesSpacerLambda {
    @Composable
    operator fun LazyItemScope.invoke() {
        renderDevicesHeroCardDefault()
        // The spacer comes after the card, so its 14dp gap separates the card from the next item.
        Spacer(
            modifier = Modifier.height(
                14.dp
            )
        )
    }
}
