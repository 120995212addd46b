package app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * What the web sign-in screen's "Подтвердить" launches: approves the scanned QR through
 * [ClearStorageCoroutine], which clears the busy flag and calls onDone whatever the outcome.
 */
class LoginQrJob(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val onDone: () -> Unit,
    private val api: ApiClient,
    private val payload: LoginQrPayload,
    private val busy: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        ClearStorageCoroutine(onDone, api, payload, busy as MutableState<Boolean>)(scope)
    }
}
