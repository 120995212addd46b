/*
 * Ends all other sessions on the server, reloads the session list, sorts it, and reports the count
 * in a toast. Errors show a toast instead. The loading flag and pending job are cleared in every
 * case.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.chat.ProfileCache
import app.ui.contacts.ContactSortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class SessionCountLoader(
    private val context: Context,
    private val api: ApiClient,
    private val sessionsState: MutableState<List<SessionInfo>>,
    private val loadingState: MutableState<Boolean>,
    private val pendingJob: MutableState<Job?>,
) {
    suspend fun load() {
        var terminated = 0
        try {
            // Termination runs before listing, so the reloaded list reflects the ended sessions.
            terminated = withContext(Dispatchers.IO) { api.terminateOtherSessions() }
            val sessions = withContext(Dispatchers.IO) { api.listSessions() }
            sessionsState.value = sessions.sortedWith(ContactSortComparator())
            // For example, 3 ends sessions shows "Завершено сессий: 3", and 0 shows the
            // no-other-sessions text.
            val msg =
                if (terminated > 0) {
                    "Завершено сессий: $terminated"
                } else {
                    "Других сессий нет"
                }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        } catch (e: MessageException) {
            ProfileCache.showErrorToast(context, e, e.message ?: "Ошибка")
        } catch (e: Exception) {
            ProfileCache.showErrorToast(context, e, "Не удалось завершить сессии")
        } finally {
            // Reset in finally so the screen leaves the loading state and no finished job stays
            // recorded.
            loadingState.value = false
            pendingJob.value = null
        }
    }
}
