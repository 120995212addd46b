/*
 * Draws one small rounded bar, 36 by 4 dp, in the secondary theme colour at 35% alpha, with 10 dp
 * of space above and 4 dp below.
 */
package app.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.clipRounded
import app.ui.theme.TgSecondary as tgSecondary

object SeparatorLambda {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    operator fun invoke(composer: Composer, changed: Int) {
        // Padding comes before the size, so it sits outside the bar. Clipping comes before the
        // background, so the fill takes the rounded shape.
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .clipRounded(2)
                .background(tgSecondary.copy(alpha = 0.35f)),
        )
    }
}
