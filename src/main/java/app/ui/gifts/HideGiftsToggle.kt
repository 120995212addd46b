/*
 * Saves the hide-gifts setting through setHideGiftsRequest on the IO dispatcher and copies the
 * server's answer into hidden, then shows a toast for the result. busy is true for the whole call,
 * and errors go to ProfileCache.showErrorIfOnline.
 */
package app.ui.gifts

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun hideGiftsToggle(
    context: Context,
    busy: MutableState<Boolean>,
    api: ApiClient,
    hide: Boolean,
    hidden: MutableState<Boolean>
) {
    busy.value = true
    try {
        val value = withContext(Dispatchers.IO) {
            setHideGiftsRequest(api, hide)
        }
        // Stores the value the server confirms, which can differ from hide.
        hidden.value = value
        Toast.makeText(
            context,
            if (value) "Подарки скрыты от других в профиле" else "Подарки снова видны в профиле",
            Toast.LENGTH_SHORT
        ).show()
    } catch (error: Exception) {
        ProfileCache.showErrorIfOnline(
            context,
            error,
            "Не удалось скрыть"
        )
    } finally {
        // Runs in finally, so busy is cleared after both success and failure.
        busy.value = false
    }
}
