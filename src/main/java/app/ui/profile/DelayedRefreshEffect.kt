/*
 * Suspend block that, if enabled and the active flag is set on entry, waits 350 ms and then passes
 * its stored arguments to submitContact.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshEffect(
    private val enabled: Boolean,
    private val activeState: MutableState<Boolean>,
    private val mode: Int,
    private val onRefresh: ((Boolean) -> Unit)?,
    private val submitState: MutableState<Boolean>,
    private val progressState: MutableState<Boolean>,
    private val resultState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both flags are read once, before the delay, so a later change to them does not stop the
        // call.
        if (!enabled || !activeState.value) return
        delay(350)
        submitContact(mode, enabled, onRefresh, submitState, progressState, resultState)
    }
}
