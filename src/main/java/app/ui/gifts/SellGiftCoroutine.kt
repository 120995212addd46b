/*
 * Runs resellGiftRequest on the IO dispatcher while busy is true. On success it removes the sold
 * gift from the list, clears the selection and the pending sale, and shows a toast. Failures go to
 * ProfileCache.showErrorIfOnline.
 */
package app.ui.gifts

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ProfileGift
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sellGiftCoroutine(
    context: Context,
    busy: MutableState<Boolean>,
    api: ApiClient,
    gift: ProfileGift,
    gifts: MutableState<List<ProfileGift>>,
    selectedGift: MutableState<ProfileGift?>,
    pendingSale: MutableState<ProfileGift?>
) {
    busy.value = true
    try {
        withContext(Dispatchers.IO) {
            resellGiftRequest(api, gift)
        }
        // Filters by id, so every entry with the sold gift's id is dropped, and the state gets a
        // new list.
        gifts.value = gifts.value.filter { it.id != gift.id }
        selectedGift.value = null
        pendingSale.value = null
        Toast.makeText(context, "Подарок продан", Toast.LENGTH_SHORT).show()
    } catch (error: Exception) {
        ProfileCache.showErrorIfOnline(
            context,
            error,
            "Не удалось продать"
        )
    } finally {
        busy.value = false
    }
}
