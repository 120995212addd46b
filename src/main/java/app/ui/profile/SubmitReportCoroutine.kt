/*
 * Submits a channel report off the main thread and tells the user the outcome. On success it
 * clears the loading flag and shows a toast; on failure it passes the exception to
 * ProfileCache.showErrorIfOnline.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubmitReportCoroutine(
    context: Context,
    apiClient: ApiClient,
    channelItem: Int,
    isLoading: MutableState<Boolean>,
    errorMessageState: MutableState<Boolean>
) {
    try {
        // The network call runs on the IO dispatcher; the state update and toast after it run back
        // in the caller's context.
        withContext(Dispatchers.IO) {
            ReportChannelCall(apiClient, channelItem)
        }
        isLoading.value = false
        Toast.makeText(context, "Жалоба отправлена", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить жалобу")
    } finally {
        // This runs after both success and failure, so the flag is cleared once the attempt ends.
        errorMessageState.value = false
    }
}
