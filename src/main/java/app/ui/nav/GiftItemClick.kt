/*
 * Handles a tap on a gift catalog item. It sends the gift for the stored user, then either pops
 * the back stack or bumps a request counter and reroutes through onRouteChanged with the
 * marketplace state holders. The fields hold captured state that is passed along unchanged.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.api.TwintyGiftCatalogItem
import app.ui.gifts.GiftMarketplaceUi
import kotlinx.coroutines.CoroutineScope

internal class GiftItemClick(
    val sendGift: (Int, String, String?, String, Int, Boolean) -> Unit,
    val userId: Int,
    val popOnly: Boolean,
    val navController: NavHostController,
    val requestCount: MutableIntState,
    val items: List<TwintyGiftCatalogItem>,
    val giftState: CoroutineScope,
    val amountState: MutableState<Int>,
    val messageState: MutableState<String>,
    val errorState: MutableState<String>,
    val sendingState: MutableState<Boolean>,
    val attemptState: MutableIntState,
    val selectedState: MutableState<Int>,
    val onDone: () -> Unit,
    val onItemClick: (TwintyGiftCatalogItem, Int) -> Unit,
    val appState: ApiClient,
    val confirmState: MutableState<Boolean>
) : (TwintyGiftCatalogItem, Int) -> Unit {
    override fun invoke(item: TwintyGiftCatalogItem, amount: Int) {
        // A blank item title is replaced by a fixed fallback string, the price is formatted before
        // sending, and popOnly is forwarded too.
        sendGift.invoke(userId, if (item.title.isBlank()) "\u041f\u043E\u0434\u0430\u0440\u043E\u043A" else item.title, item.imageUrl, GiftMarketplaceUi.formatTwinCount(item.priceTwins), amount, popOnly)
        if (popOnly) {
            navController.popBackStack()
        } else {
            // The counter rises before rerouting, which then gets the "u_"-prefixed user id and a
            // true flag.
            requestCount.intValue = requestCount.intValue + 1
            onRouteChanged(navController, items, giftState, amountState, messageState, errorState, sendingState, attemptState, selectedState, onDone, onItemClick, appState, confirmState, "u_$userId", true)
        }
    }
}
