/*
 * Fetches a group on the IO dispatcher and, only on success, caches it in PlanCache; when
 * giftPricing is set, its plans also go to PlanStore. A thrown fetch leaves both caches untouched.
 */
package app.ui.nav

import app.api.ApiClient
import app.cache.PlanCache
import app.chat.PlanStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadGroupTask(
    val profileRepository: ApiClient,
    val groupCacheKey: Int
) {
    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                profileRepository.getGroup(groupCacheKey)
            }
        }.onSuccess { group ->
            PlanCache.saveGroup(group)
            if (group.giftPricing) {
                val existing = PlanStore.plans
                PlanStore.savePlans(group.plans)
            }
        }
    }
}
