/*
 * Delegates to switchAccount, handing over the callbacks, context, error and email states, plus a
 * LoadSupportInfoWork built from the API client and null.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient

private suspend fun ChannelLoadEffect(
    apiClient: ApiClient,
    onShowMessage: Function1<Any?, Unit>,
    onDismiss: Function0<Unit>,
    context: Context,
    error: MutableState<String?>,
    email: MutableState<String>,
): Unit = switchAccount(
    onShowMessage, onDismiss, context, error, email, LoadSupportInfoWork(apiClient, null),
)
