/*
 * Refreshes data after a redemption by running DeepLinkCoroutine for the reward type on the IO
 * dispatcher.
 */
package app.ui.settings

import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshAfterRedeem(
    private val rewardType: String,
    private val api: ApiClient,
) {
    // Failures are deliberately swallowed.
    suspend operator fun invoke() {
        runCatching { withContext(Dispatchers.IO) { (DeepLinkCoroutine(null, rewardType, api) as suspend CoroutineScope.() -> Unit)(this) } }
    }
}
