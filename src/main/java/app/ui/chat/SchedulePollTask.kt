/*
 * Sends a new poll on the IO dispatcher through SendWithTimeout. On success it clears the
 * scheduled and loading lists and both flags, shows a short toast and reloads scheduled posts. Any
 * exception from the send or from the steps after it goes to reportError together with onError.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SchedulePollTask(
    context: Context,
    pollRepository: ApiClient,
    question: String,
    title: String,
    durationDays: Int?,
    description: String,
    options: ArrayList<String>,
    allowVoteCancel: Boolean,
    allowMultiple: Boolean,
    scheduledState: MutableState<List<String>>,
    loadingState: MutableState<List<String>>,
    successState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    scope: CoroutineScope,
    dateState: MutableState<String?>,
    timeState: MutableState<String?>,
    progressState: MutableIntState,
    onError: () -> Unit
) {
    try {
        // Only the send leaves the caller's dispatcher, and the code after it runs back on that
        // dispatcher.
        withContext(Dispatchers.IO) {
            SendWithTimeout(
                pollRepository = pollRepository,
                question = question,
                title = title,
                durationDays = durationDays,
                description = description,
                options = options,
                allowVoteCancel = allowVoteCancel,
                allowMultiple = allowMultiple
            )
        }
        scheduledState.value = emptyList()
        loadingState.value = emptyList()
        successState.value = false
        errorState.value = false
        // Toast.makeText needs a thread with a Looper, normally the main thread, so the caller's
        // dispatcher must provide one.
        Toast.makeText(context, "Пост запланирован", Toast.LENGTH_SHORT).show()
        // This runs only after a successful send. A failure here is also caught below, after the
        // toast has already shown.
        reloadScheduledPosts(
            question = question,
            scope = scope,
            dateState = dateState,
            timeState = timeState,
            progressState = progressState,
            pollRepository = pollRepository
        )
    } catch (e: Exception) {
        reportError(context, onError, e, "Не удалось запланировать")
    }
}
