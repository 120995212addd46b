package app.ui.settings

import app.api.ApiClient
import app.chat.ProfileCache as ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadSessionsJob(
    sessionsLoading: androidx.compose.runtime.MutableState<Boolean>,
    sessionsError: androidx.compose.runtime.MutableState<String?>,
    api: ApiClient,
    sessions: androidx.compose.runtime.MutableState<List<Any>>
) {
    sessionsLoading.value = true
    sessionsError.value = null
    try {
        val list = withContext(Dispatchers.IO) { api.listSessions() }
        // The current session comes first, then the most recently created (the server sends no
        // last-seen time).
        sessions.value = list.sortedWith(
            compareByDescending<app.api.TwintyDeviceSession> { it.isCurrent }
                .thenByDescending { it.createdAt }
        )
    } catch (error: Exception) {
        // Only show an error when nothing has been loaded yet
        if (!ErrorReporter.isNetworkError(error)) {
            if (sessions.value.isEmpty()) {
                sessionsError.value = ErrorReporter.getSafeErrorMessage(error, true)
                    ?: "Не удалось загрузить"
            }
        }
    } finally {
        // Clears the loading flag on success and on every failure.
        sessionsLoading.value = false
    }
}
