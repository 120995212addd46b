/*
 * Draws a full-width bar with a reply button at the start and a forward button at the end. Each
 * button gets its own callback, icon and label.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.automirrored.outlined.Forward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SelectionBottomBar(
    private val onReply: Callback,
    private val onForward: Callback,
) {
    /**
     * The invoke operator lets a held instance be called as bar() inside composition.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButtonComposable(onReply, Icons.AutoMirrored.Filled.Reply, "Ответить")
            IconButtonComposable(onForward, Icons.AutoMirrored.Outlined.Forward, "Переслать")
        }
    }
}
