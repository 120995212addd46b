/*
 * Saves the who-can-call choice through setWhoCanCallJob on the IO dispatcher and writes the
 * server's normalized value into the settings state. On any failure the state is restored to the
 * passed-in settings snapshot and an error is shown through ErrorReporter. The saving marker is
 * cleared in every outcome.
 */
package app.ui.settings

import android.content.Context
import app.api.ApiClient
import app.api.MessageException
import app.api.PrivacySettings
import app.chat.ProfileCache as ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveOtherFieldJob(
    settings: PrivacySettings,
    context: Context,
    api: ApiClient,
    value: String,
    settingsState: androidx.compose.runtime.MutableState<PrivacySettings>,
    savingState: androidx.compose.runtime.MutableState<String?>
) {
    try {
        val next = withContext(Dispatchers.IO) { setWhoCanCallJob(api, value) }
        settingsState.value = settingsState.value.copy(whoCanCall = next)
    } catch (e: MessageException) {
        settingsState.value = settings
        ErrorReporter.showErrorIfOnline(context, e, e.message ?: "Ошибка")
    } catch (e: Exception) {
        settingsState.value = settings
        ErrorReporter.showErrorIfOnline(context, e, "Не удалось сохранить")
    } finally {
        savingState.value = null
    }
}
