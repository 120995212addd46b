/*
 * Sends one catalog gift on the IO dispatcher and applies the result to the screen state and to
 * the catalog payload cached in AvatarUrls. While the request runs, coinsState holds the item's
 * id, and it is cleared afterwards whether the send succeeds or fails. On success it updates the
 * balance, advances the stock of the matching item in both copies, shows a toast, clears
 * pendingState and reports the new profile gift id. Any exception is routed to ProfileCache for
 * display.
 */
package app.ui.gifts

import android.content.Context
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyGiftCatalogItem
import app.api.TwintyGiftCatalogPayload
import app.api.TwintyGiftSendResult
import app.chat.ProfileCache
import kotlinx.coroutines.withContext
import app.util.AvatarUrls
import kotlinx.coroutines.Dispatchers

suspend fun sendGiftAction(
    item: TwintyGiftCatalogItem,
    context: Context,
    onSent: (TwintyGiftCatalogItem, messageId: Int) -> Unit,
    coinsState: MutableState<Int?>,
    giftRequest: ApiClient,
    position: Int,
    balanceState: MutableDoubleState,
    itemsState: MutableState<List<TwintyGiftCatalogItem>>,
    pendingState: MutableState<Any?>
) {
    coinsState.value = item.id
    try {
        val send = withContext(
            Dispatchers.IO,
            SendGiftRequest(giftRequest, position, item)
        ) as TwintyGiftSendResult
        // A null newBalance leaves the balance as is, and the cached payload below then takes that
        // current value.
        send.newBalance?.let { balanceState.doubleValue = it }
        // Every item with the sent id goes through advanceStock, and all others keep the same
        // instance.
        itemsState.value = itemsState.value.map { current ->
            if (current.id == item.id) advanceStock(current) else current
        }
        // The cached payload is rewritten only if one exists, copying its other fields unchanged.
        AvatarUrls.getCatalogPayload()?.let { payload ->
            AvatarUrls.setCatalogPayload(
                TwintyGiftCatalogPayload(
                    viewerTwinsBalance = send.newBalance ?: balanceState.doubleValue,
                    viewerIsPremium = payload.viewerIsPremium,
                    canGiftSelf = payload.canGiftSelf,
                    items = payload.items.map { current ->
                        if (current.id == item.id) advanceStock(current) else current
                    }
                )
            )
        }
        android.widget.Toast.makeText(context, "Подарок отправлен", android.widget.Toast.LENGTH_SHORT)
            .show()
        pendingState.value = null
        // onSent runs inside the try block, so an exception it throws is also handled by the catch
        // below.
        onSent(item, send.profileGiftId)
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить")
    } finally {
        coinsState.value = null
    }
}
