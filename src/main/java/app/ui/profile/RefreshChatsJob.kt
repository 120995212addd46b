/*
 * Loads premium plans only when PlanStore holds none yet. Otherwise it fetches the premium status
 * and always updates PlanCache. Plans are saved only when gift pricing is on.
 */
package app.ui.profile

import app.api.ApiClient
import app.chat.PlanStore
import app.premium.PlanCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshChatsJob(
    private val groupId: Int,
    private val channelChatId: String,
    private val client: ApiClient,
) {
    suspend operator fun invoke() {
        // Any stored plans block a new fetch, so plans are loaded once until the store is emptied.
        if (PlanStore.getPlans().isNotEmpty()) {
            return
        }
        // runCatching turns any failure into null. A failed request then leaves both caches
        // untouched and shows no error.
        val info = runCatching {
            withContext(Dispatchers.IO) {
                client.getPremiumStatus(groupId, channelChatId)
            }
        }.getOrNull()
        if (info != null) {
            PlanCache.update(info)
            if (info.giftPricing) {
                val plans = info.plans
                PlanStore.savePlans(plans)
            }
        }
    }
}
