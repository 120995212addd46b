package app.ui.premium

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 300 ms, then asks the BringIntoViewRequester to bring its
 * content into view.
 */
class ScrollIntoViewEffect(val requester: BringIntoViewRequester) : suspend (CoroutineScope) -> Unit {
    /**
     * The delay can be cancelled. If the scope is cancelled within 300 ms, no scroll happens.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        requester.bringIntoView()
    }
}
