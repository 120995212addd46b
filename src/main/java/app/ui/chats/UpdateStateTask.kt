package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads business settings on the IO dispatcher unless stateCached is true. Any Exception is
 * swallowed and leaves businessSettings unchanged.
 */
suspend fun updateStateTask(
    stateCached: Boolean,
    apiClient: ApiClient,
    businessSettings: MutableState<BusinessSettings?>,
) {
    if (stateCached) return
    try {
        businessSettings.value = withContext(Dispatchers.IO) { apiClient.getBusinessAccount() }
    } catch (_: Exception) {
    }
}
