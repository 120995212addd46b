/*
 * Launches a coroutine that fetches business settings, publishes them to settingsHolder and
 * refreshes the badge. Failures show an error instead, and loadingState is cleared however the
 * coroutine ends.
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

private fun CoroutineScope.loadSettingsJob(
    repository: ApiClient,
    context: Context,
    settingsHolder: MutableState<BusinessSettings?>,
    loadingState: MutableState<Boolean>
) = launch {
    try {
                    try {
                        val settings = withContext(Dispatchers.IO) {
                            // Only this call runs on Dispatchers.IO; the state writes after it run
                            // on the launching scope's dispatcher.
                            loadBusinessSettings(repository)
                        }
                        settingsHolder.value = settings
                        updateBadge(repository.userId, settingsHolder.value)
                    } catch (e: Exception) {
                        ProfileCache.showErrorIfOnline(context, e, "Не удалось загрузить")
                    }
                } finally {
                    // Kept in finally, so loadingState becomes false on success, on an error or on
                    // cancellation.
                    loadingState.value = false
                }
}
