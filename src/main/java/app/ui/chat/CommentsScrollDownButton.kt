/*
 * Draws a 42dp circular button in the theme's brand colour at 95% opacity, with a down-arrow icon.
 * A tap starts a coroutine in the caller's scope that animates the caller's list state toward its
 * end.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CommentsScrollDownButton(
    private val theme: ThemeColors,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Box(
            modifier =
                Modifier
                    .size(42.dp)
                    .clip(CircleShape)
                    .background(theme.brandColor.copy(alpha = 0.95f))
                    .clickable {
                        // The target index is the item count read at tap time: with 10 items the
                        // target is 10, one past the last index, 9.
                        scope.launch { listState.animateScrollToItem(listState.layoutInfo.totalItemsCount) }
                    },
            contentAlignment = Alignment.Center,
        ) {
            // With a null contentDescription, accessibility services treat the arrow as decorative
            // and do not announce it.
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = TgText,
            )
        }
    }
}
