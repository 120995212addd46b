/*
 * Runs one channel-statistics load off the main thread and publishes the outcome into Compose
 * state holders. A fresh ChannelStatsLoader reads the current period, and its result replaces
 * statsState. Any failure other than cancellation becomes an error message instead.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelStatsOverview
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelStatsLoadTask(
    private val client: ApiClient,
    private val groupId: Int,
    private val periodState: MutableState<String>,
    private val statsState: MutableState<ChannelStatsOverview?>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
) {
    /**
     * On failure statsState keeps its previous value. loadingState is reset when loading completes
     * or throws, but not when the load is cancelled.
     */
    suspend fun load() {
        // Set only on cancellation, so the finally block can skip resetting loadingState in that
        // case while still rethrowing.
        var cancelled = false
        try {
            val loader = ChannelStatsLoader(client, groupId, periodState)
            statsState.value = withContext(Dispatchers.IO) { loader.load() }
        } catch (error: CancellationException) {
            cancelled = true
            throw error
        } catch (error: Exception) {
            // An error without a message falls back to a fixed text, so this branch never stores
            // null in errorState.
            errorState.value = error.message ?: "Не удалось загрузить статистику"
        } finally {
            if (!cancelled) loadingState.value = false
        }
    }
}
