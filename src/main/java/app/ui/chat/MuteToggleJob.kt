/*
 * Runs a mute-state request on the IO dispatcher and reports the result. On success, the returned
 * flag goes into isSaving and to onResult. On any other exception, the enabled value captured at
 * the start is written and reported instead, and an error is shown. isBusy is cleared on every
 * exit, including cancellation.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MuteToggleJob(
    private val onResult: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val api: ApiClient,
    private val url: String,
    private val isSaving: MutableState<Boolean>,
    private val context: Context,
    private val onError: () -> Unit,
    private val isBusy: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val value = enabled
            try {
                val muted = withContext(Dispatchers.IO, FetchMuteStateJobQuery(null, url, api))
                isSaving.value = muted
                onResult(muted)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // при ошибке возвращаем прежнее значение
                isSaving.value = value
                onResult(value)
                showError(context, onError, error, "Не удалось изменить уведомления")
            }
        } finally {
            // Clearing isBusy here also covers errors thrown from onResult or showError.
            isBusy.value = false
        }
    }
}
