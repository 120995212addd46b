/*
 * Sends one series invite action to the server off the main thread, then stores the returned
 * status and optional streak in Compose state and confirms with a toast. Failures go to
 * ChatComposables.handleApiError along with onError. loadingState is only cleared here; nothing in
 * this class sets it.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiClient
import app.api.SeriesInviteStatus
import app.api.Streak

class SeriesInviteActionCoroutine(
    private val action: String,
    private val context: Context,
    private val api: ApiClient,
    private val seriesId: Int,
    private val seriesState: MutableState<SeriesInviteStatus?>,
    private val progressState: MutableState<Streak?>,
    private val onError: () -> Unit,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun invoke() {
        try {
            val (status, progress) = withContext(Dispatchers.IO) {
                sendSeriesInviteAction(seriesId, action, api)
            }
            seriesState.value = status
            // A null progress leaves the previous streak in place.
            if (progress != null) progressState.value = progress
            // An action outside these four updates state but shows no toast.
            when (action) {
                "send" -> Toast.makeText(context, "Приглашение отправлено", Toast.LENGTH_SHORT).show()
                "accept" -> Toast.makeText(context, "Серия дней началась! 🔥", Toast.LENGTH_SHORT).show()
                "reject" -> Toast.makeText(context, "Приглашение отклонено", Toast.LENGTH_SHORT).show()
                "cancel" -> Toast.makeText(context, "Приглашение отменено", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            ChatComposables.handleApiError(context, onError, e, "Ошибка серии")
        } finally {
            // Reset even after failure.
            loadingState.value = false
        }
    }
}
