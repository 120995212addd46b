package app.ui.gifts

import androidx.compose.runtime.MutableState
import app.chat.GiftCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * While nothing is shown yet, checks the gift cache every 40 ms, at most 30 times,
 * and stops as soon as the gifts are there or loading has ended.
 */
internal class GiftPollingJob(
    private val giftsState: MutableState<List<Any?>>,
    private val userId: Int,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (giftsState.value.isNotEmpty()) return
        // Worst case 30 × 40 ms = 1.2 s before giving up.
        repeat(30) {
            delay(40L)
            GiftCache.load(userId)?.let {
                giftsState.value = it
                loadingState.setBooleanValue(false)
                // Returns from invoke, not just the repeat block, because repeat is inline.
                return
            }

            // Stops once loading has ended elsewhere.
            if (!loadingState.value) return
        }
    }
}
