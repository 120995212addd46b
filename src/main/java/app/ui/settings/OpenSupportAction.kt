/*
 * Opens support: it loads support info on the IO dispatcher and stores it in resultState. It then
 * hands a direct chat id to onSuccess, or else a positive profile id to onOpened, or else shows a
 * toast. Failures are reported through ProfileCache, and loadingState is cleared in every case.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import app.api.ApiClient
import app.api.MessengerProfile
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenSupportAction(
    private val onSuccess: (String) -> Unit,
    private val onOpened: (Int) -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val resultState: androidx.compose.runtime.MutableState<MessengerProfile?>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val info = withContext(Dispatchers.IO) {
                LoadSupportInfoWork(api)()
            }
            resultState.value = info
            val directChatId = info.chatId.trim()
            // A non-blank trimmed chat id is skipped when it belongs to the user's own profile, so
            // that case falls through to the id check; for example, a blank chatId with id 42
            // calls onOpened(42).
            if (directChatId.isBlank().not() && info.isOwnProfile.not()) {
                onSuccess(directChatId)
                return
            }
            if (info.id > 0) {
                onOpened(info.id)
                return
            }
            Toast.makeText(
                context,
                "Не удалось открыть поддержку",
                Toast.LENGTH_SHORT,
            ).show()
        } catch (error: Exception) {
            ProfileCache.showErrorIfOnline(
                context,
                error,
                "Не удалось открыть @SupportBot",
            )
        } finally {
            loadingState.value = false
        }
    }
}
