/*
 * Keeps visibleState in step with the pager by passing each new page index to a kind-0
 * GroupScrollFlagCollector.
 */
package app.ui.chats

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.chat.ChatFilter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.CoroutineScope

// Maps the pager's page index to the selected filter.
class ScrollStateObserver(
    private val pagerState: PagerState,
    private val items: List<ChatFilter>,
    private val visibleState: MutableState<ChatFilter>
) {
    /**
     * Suspends for as long as the snapshot flow is collected, which lasts until the calling
     * coroutine is cancelled.
     */
    suspend operator fun invoke(receiver: CoroutineScope) {
        // distinctUntilChanged skips repeated indices, so the filter state is written only when
        // the value actually changes.
        val flow = snapshotFlow(dispatcherProvider(pagerState, 0)).distinctUntilChanged()
        flow.collect(GroupScrollFlagCollector(0, items, visibleState))
    }
}
