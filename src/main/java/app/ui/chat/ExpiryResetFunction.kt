package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.delay

// Clears the cache when the stored expiry time is reached, unless the expiry changed meanwhile.
suspend fun expiryResetFunction(
    cache: SnapshotStateMap<Int, MessageContentExtras>,
    expiryState: MutableState<Long>,
) {
    val expiry = expiryState.value
    // Zero or negative means no expiry is set.
    if (expiry <= 0L) return
    val ms = expiry - System.currentTimeMillis()
    // If the expiry has already passed, the cache clears at once.
    if (ms > 0L) delay(ms)
    // If the expiry changed during the wait, the cache stays for the new deadline.
    if (expiryState.value == expiry) {
        cache.clear()
        expiryState.value = 0L
    }
}
