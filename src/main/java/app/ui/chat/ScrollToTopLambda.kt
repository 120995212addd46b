/*
 * Callable wrapper that animates the held list back to its first item.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class ScrollToTopLambda(private val listState: LazyListState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        listState.animateScrollToItem(0)
    }
}
