/*
 * Saves mention visibility on the IO dispatcher, stores the returned value in the settings state,
 * then patches the cached profile so both agree. Failures revert the state to the passed-in
 * settings and show a message, and savingState is cleared in finally.
 */
package app.ui.settings

import android.content.Context
import app.api.ApiClient
import app.api.MessageException
import app.api.PrivacySettings
import app.chat.ProfileCache as ErrorReporter
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveStatusJob(
    api: ApiClient,
    settings: PrivacySettings,
    context: Context,
    value: String,
    settingsState: androidx.compose.runtime.MutableState<PrivacySettings>,
    savingState: androidx.compose.runtime.MutableState<String?>
) {
    try {
        val next = withContext(Dispatchers.IO) { api.updateMentionVisibility(value) }
        settingsState.value = settingsState.value.copy(mentionVisibility = next)

        // Keep the locally cached profile in sync with the saved value
        val uid = api.getUserId()
        // The cache is skipped when no user id is available (zero or negative).
        if (uid > 0) {
            val cached = ProfileCache.loadProfile(uid)
            // Only a profile that is already cached gets updated; none is created here.
            if (cached != null) {
                ProfileCache.saveProfile(cached.copy(mentionVisibility = next))
            }
        }
    } catch (error: MessageException) {
        settingsState.value = settings
        ErrorReporter.showErrorIfOnline(context, error, error.message ?: "Ошибка")
    } catch (error: Exception) {
        settingsState.value = settings
        ErrorReporter.showErrorIfOnline(context, error, "Не удалось сохранить")
    } finally {
        savingState.value = null
    }
}
