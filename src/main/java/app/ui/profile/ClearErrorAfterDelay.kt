/*
 * Resets a shown error message to null about 2.2 seconds later, and skips the wait when none is
 * set.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class ClearErrorAfterDelay(
    private val errorState: MutableState<String?>,
) {
    suspend fun clearAfterDelay() {
        if (errorState.value == null) {
            return
        }
        delay(2200)
        errorState.value = null
    }
}
