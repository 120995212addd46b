package app.ui.calls

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ClockUpdater(private val timeState: MutableLongState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Refreshes the current time once a second until cancelled
        while (true) {
            // The delay comes first, so the first update lands one second after start.
            delay(1000L)
            timeState.longValue = System.currentTimeMillis()
        }
    }
}
