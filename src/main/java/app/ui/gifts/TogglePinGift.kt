/*
 * Sets a gift's pin state through api.gifts.pinProfileGift on the IO dispatcher, then rewrites the
 * matching list entry with the returned flag. It then re-sorts the list, selects the gift again
 * from the new list and shows a toast. busy stays true for the whole call, and errors go to
 * ProfileCache.showErrorIfOnline.
 */
package app.ui.gifts

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ProfileGift
import app.chat.ProfileCache
import app.ui.contacts.ContactSortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun togglePinGift(
    context: Context,
    busy: MutableState<Boolean>,
    api: ApiClient,
    gift: ProfileGift,
    gifts: MutableState<List<ProfileGift>>,
    selectedGift: MutableState<ProfileGift?>
) {
    busy.value = true
    try {
        val updated = withContext(Dispatchers.IO) {
            api.gifts.pinProfileGift(
                profileGiftId = gift.id,
                userGiftId = gift.userGiftId
            )
        }
        val refreshed = gifts.value.map {
            if (it.id == gift.id) it.withPinned(updated) else it
        }
        // The sort runs after the map, so the changed entry is placed by its new pinned value
        // under the comparator's order.
        gifts.value = refreshed.sortedWith(
            GiftSortComparator(ContactSortComparator(2), 2)
        )
        // Reads from the sorted list, so the selection holds the updated copy instead of the gift
        // that was passed in.
        selectedGift.value = gifts.value.firstOrNull { it.id == gift.id }
        Toast.makeText(
            context,
            if (updated) "Закреплено" else "Откреплено",
            Toast.LENGTH_SHORT
        ).show()
    } catch (error: Exception) {
        ProfileCache.showErrorIfOnline(
            context,
            error,
            "Ошибка"
        )
    } finally {
        busy.value = false
    }
}
