/*
 * A suspending action that animates the given lazy list back to its first item.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState

private class ScrollToTop(private val listState: LazyListState) {
    suspend operator fun invoke() {
        listState.animateScrollToItem(0)
    }
}
