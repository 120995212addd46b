/*
 * Runs a QR login approval as a suspend block that takes a CoroutineScope, so it can be handed
 * straight to a coroutine launcher. The network call runs on the IO dispatcher through
 * LoginScanSubmitLambda. On success the error text is cleared. On failure the error is recorded,
 * the pending payload is dropped, the retry counter is bumped and a toast is shown. The busy flag
 * is reset through resetVerifyingFlag whatever the outcome.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.Continuation

internal class LoginScanCoroutine(
    private val context: Context,
    private val service: ApiClient,
    private val credentials: LoginQrPayload,
    private val errorState: MutableState<String?>,
    private val loading: MutableState<LoginQrPayload?>,
    private val retryCount: MutableIntState,
    private val busy: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                LoginScanSubmitLambda(
                    service,
                    credentials
                ).invoke()
            }
            errorState.value = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure without a message falls back to the generic error text, and the toast
            // below reads the value just set here.
            errorState.value = e.message ?: "Ошибка"
            loading.value = null
            retryCount.intValue++
            Toast.makeText(
                context,
                errorState.value,
                Toast.LENGTH_SHORT
            ).show()
        } finally {
            resetVerifyingFlag(busy)
        }
    }
}
