/*
 * Loads the settings on the IO dispatcher and reports the outcome through three Compose states.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyPrivacySettings
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionsLoadCoroutine(
    private val context: Context,
    private val repository: ApiClient,
    private val resultState: MutableState<TwintyPrivacySettings?>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            // The state is written only after loadSettings returns. A failure leaves the previous
            // result in place.
            resultState.value = withContext(Dispatchers.IO) {
                repository.loadSettings()
            }
        } catch (e: Exception) {
            // Network errors set no message, so errorState keeps its previous value.
            if (!ProfileCache.isNetworkError(e)) {
                errorState.value = ProfileCache.getErrorMessage(context, e, "Не удалось загрузить") ?: "Не удалось загрузить"
            }
        } finally {
            // Loading is cleared on success and on failure alike.
            loadingState.value = false
        }
    }
}
