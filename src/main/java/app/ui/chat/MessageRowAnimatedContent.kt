/*
 * Builds the content lambda for an AnimatedVisibility in a message row. The lambda lays out
 * IconButtonComposable top-aligned and then a fixed 10dp gap.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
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

/**
 * Содержимое AnimatedVisibility в строке сообщения: элемент с отступом сверху
 * из topPadding и промежуток 10dp справа.
 */
internal fun MessageRowAnimatedContent(
    visible: Boolean,
    topPadding: State<Dp>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.Top
    ) {
        // topPadding is read as State inside the lambda, so a change recomposes this content.
        // visible is a plain Boolean captured when the lambda is built, so a new value needs a new
        // lambda.
        IconButtonComposable(
            visible = visible,
            modifier = Modifier.padding(top = topPadding.value)
        )
        Spacer(Modifier.width(10.dp))
    }
}
