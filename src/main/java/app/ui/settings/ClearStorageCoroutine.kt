/*
 * Runs ClearCacheTask on the IO dispatcher, then clears the busy flag and calls onDone whether the
 * task succeeded or threw.
 */
package app.ui.settings

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearStorageCoroutine(
    private val onDone: () -> Unit,
    private val client: ApiClient,
    private val settings: LoginQrPayload,
    private val busyState: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // withContext suspends until the cache clearing finishes on an IO thread.
            withContext(Dispatchers.IO) {
                ClearCacheTask(client, settings).invoke()
            }
        } catch (_: Throwable) {
            // failures are ignored; the busy state is reset and onDone runs either way
        }
        // Throwable is caught, cancellation included, so control always reaches this reset.
        busyState.value = false
        onDone()
    }
}
