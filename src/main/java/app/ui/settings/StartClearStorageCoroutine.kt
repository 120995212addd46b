/*
 * Runs RefreshTokenCoroutine, built with a null first argument, as a suspend block on
 * Dispatchers.IO. It returns once that block completes.
 */
package app.ui.settings

import android.content.Context
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartClearStorageCoroutine(
    private val context: Context,
    private val client: ApiClient
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            (RefreshTokenCoroutine(null, context, client) as suspend CoroutineScope.() -> Unit)(this)
        }
    }
}
