/*
 * Fetches payment amounts for a story on the IO dispatcher and caches them; plans are also saved
 * only when giftPricing is set, and any failure is caught by runCatching and ignored.
 */
package app.ui.nav

import app.api.ApiClient
import app.chat.PlanStore
import app.premium.PlanCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStory(
    scope: CoroutineScope,
    storyId: Int,
    storyKey: String,
    repository: ApiClient,
) {
    runCatching {
        withContext(Dispatchers.IO) { PremiumStore.loadPaymentAmounts(storyId, storyKey, repository) }
    }.onSuccess { info ->
        PlanCache.save(info)
        if (info.giftPricing) {
            PlanStore.savePlans(info.plans)
        }
    }
}
