package api

import app.api.ApiClient
import app.api.MessageException
import app.api.PremiumPlan
import app.chat.PlanStore
import app.ui.gifts.sendGiftRequest
import catalog.AvatarUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The gift marketplace's calls, on the app's [ApiClient], off the main thread. */
class TwintyApi(val client: ApiClient) {
    /** The catalog with the viewer's balance; kept in the catalog cache for the next opening. */
    suspend fun getGiftShop(): GiftShop = withContext(Dispatchers.IO) {
        GiftShop.of(client.getGiftCatalog().also { AvatarUrls.setCatalogPayload(it) })
    }

    suspend fun getPremiumPlans(): List<PremiumPlan> = client.getPremiumPlans().also { PlanStore.savePlans(it) }

    suspend fun getUserProfile(userId: Int): UserProfile? = withContext(Dispatchers.IO) {
        if (userId <= 0) return@withContext null
        runCatching { client.getUserProfile(userId) }.getOrNull()?.let { UserProfile(it.id, it.fullName, it.username, it.avatar) }
    }

    /** Buys the gift [giftId] for [recipientId] (gift-send.php); returns the new balance. */
    suspend fun sendGift(recipientId: Int, giftId: Int): Double {
        val item = AvatarUrls.getCatalogPayload()?.items?.firstOrNull { it.id == giftId } ?: throw MessageException("Подарок не найден")
        val result = sendGiftRequest(client, recipientId, item)
        return result.newBalance ?: withContext(Dispatchers.IO) { client.getWallet(1, "all").balance }
    }
}
