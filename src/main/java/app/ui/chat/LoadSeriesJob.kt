/*
 * Loads ChannelPostStats for one series day on the IO dispatcher and publishes them to
 * resultHolder, with loadingState and errorMessage tracking the request for the UI.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiClient
import app.api.ChannelPostStats

class LoadSeriesJob(
    private val loadingState: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val api: ApiClient,
    private val seriesId: Int,
    private val dayIndex: Int,
    private val resultHolder: MutableState<ChannelPostStats?>,
) {
    suspend fun invoke() {
        loadingState.value = true
        // Clearing first keeps an earlier failure from showing while this load runs.
        errorMessage.value = null
        try {
            val result = withContext(Dispatchers.IO) {
                fetchChannelPostStats(api, seriesId, dayIndex)
            }
            // On failure resultHolder keeps its previous value.
            resultHolder.value = result
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "Не удалось загрузить"
        } finally {
            loadingState.value = false
        }
    }
}
