/*
 * Renders a top-aligned row with the message avatar slot followed by a fixed 10 dp gap, used as
 * content inside an animated-visibility scope. The avatar's top offset is read from a shared State
 * rather than a plain value.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class AnimatedRowContent(
    val showAvatar: Boolean,
    val paddingState: State<Dp>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Reading paddingState.value during composition subscribes this row to that state, so
            // the avatar shifts whenever the holder gets a new Dp.
            ChatComposables.MessageAvatarSlot(showAvatar, Modifier.padding(top = paddingState.value))
            Spacer(Modifier.width(10.dp))
        }
    }
}
