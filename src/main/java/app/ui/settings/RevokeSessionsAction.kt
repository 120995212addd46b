/*
 * Ends one device session. The revoke call runs on the IO dispatcher, and only if it returns
 * normally is that id dropped from the sessions list and a confirmation toast shown. Errors are
 * shown through ProfileCache, and the running flag and job slot are reset whatever happens.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import app.api.ApiClient
import app.api.MessageException
import app.api.DeviceSession
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class RevokeSessionsAction(
    private val context: Context,
    private val api: ApiClient,
    private val sessionId: Int,
    private val sessions: androidx.compose.runtime.MutableState<List<DeviceSession>>,
    private val isRunning: androidx.compose.runtime.MutableState<Boolean>,
    private val activeJob: androidx.compose.runtime.MutableState<Job?>,
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                RevokeSessionJob(api, sessionId)
            }
            // Every entry with this id is removed, so duplicates go too.
            sessions.value = sessions.value.filterNot { it.id == sessionId }
            Toast.makeText(context, "Сессия завершена", Toast.LENGTH_SHORT).show()
        } catch (error: MessageException) {
            ProfileCache.showErrorIfOnline(context, error, error.message ?: "Ошибка")
        } catch (error: Exception) {
            ProfileCache.showErrorIfOnline(context, error, "Не удалось завершить сессию")
        } finally {
            isRunning.value = false
            activeJob.value = null
        }
    }
}
