/*
 * Saves one setting by key and enabled flag on the IO dispatcher and puts the returned settings
 * into statusState; the loading marker is set back to null afterwards.
 */
package app.ui.settings

import android.content.Context
import app.api.ApiClient
import app.api.MessageException
import app.api.PrivacySettings
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveSettingsAction(
    private val settings: PrivacySettings,
    private val context: Context,
    private val api: ApiClient,
    private val key: String,
    private val enabled: Boolean,
    private val statusState: androidx.compose.runtime.MutableState<PrivacySettings>,
    private val loadingState: androidx.compose.runtime.MutableState<String?>,
) {
    suspend operator fun invoke() {
        try {
            statusState.value = withContext(Dispatchers.IO) {
                SetSettingJob(api, key, enabled)
            }
        } catch (error: MessageException) {
            // On failure statusState goes back to the settings captured at construction, replacing
            // whatever value it held before this ran.
            statusState.value = settings
            ProfileCache.showErrorIfOnline(context, error, error.message ?: "Ошибка")
        } catch (error: Exception) {
            statusState.value = settings
            ProfileCache.showErrorIfOnline(context, error, "Не удалось сохранить")
        } finally {
            loadingState.value = null
        }
    }
}
