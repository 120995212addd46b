/*
 * Suspend block that waits 2.5 seconds and then sets the given visibility state to false, unless
 * its coroutine is cancelled first.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HideAfterDelay(
    private val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2500)
        visibleState.value = false
    }
}
