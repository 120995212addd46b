/*
 * Launches a coroutine that posts the settings through buildSettingsUpdateJob on Dispatchers.IO.
 * It then stores the server's version, refreshes the badge and calls onSaved. Failures show an
 * error instead, and savingState is cleared in every case.
 */
package app.ui.business

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun CoroutineScope.saveSettingsJob(
    repository: ApiClient,
    onSaved: () -> Unit,
    context: Context,
    settings: BusinessSettings,
    savedSettingsState: MutableState<BusinessSettings?>,
    savingState: MutableState<Boolean>
) = launch {
    try {
                            try {
                                val saved = withContext(Dispatchers.IO) {
                                    // An unparsable reply yields the submitted settings, so the
                                    // state is still set and onSaved still runs.
                                    buildSettingsUpdateJob(repository, settings)
                                }
                                savedSettingsState.value = saved
                                updateBadge(repository.userId, savedSettingsState.value)
                                // Reached only when nothing above threw.
                                onSaved()
                            } catch (e: Exception) {
                                ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
                            }
                        } finally {
                            savingState.value = false
                        }
}
