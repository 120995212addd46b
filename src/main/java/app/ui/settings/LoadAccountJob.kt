/*
 * Loads the account profile on the IO dispatcher, raising a loading flag around the call; any
 * failure is swallowed and leaves the account null.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessengerProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadAccountJob(
    scope: CoroutineScope,
    accountLoading: androidx.compose.runtime.MutableState<Boolean>,
    api: ApiClient,
    account: androidx.compose.runtime.MutableState<MessengerProfile?>
) {
    accountLoading.value = true
    account.value = runCatching {
        withContext(Dispatchers.IO) { LoadSupportInfoWork(api)() }
    }.getOrNull()
    accountLoading.value = false
}
