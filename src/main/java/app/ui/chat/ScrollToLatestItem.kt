/*
 * Animates the list to its last item; an empty list gives index -1, so no scroll happens.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState

class ScrollToLatestItem(private val listState: LazyListState) {
    suspend fun run() {
        val i = listState.layoutInfo.totalItemsCount - 1
        if (i >= 0) listState.animateScrollToItem(i)
    }
}
