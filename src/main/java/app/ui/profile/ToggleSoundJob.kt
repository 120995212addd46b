/*
 * Runs toggleMuteJob on the IO dispatcher, passes its Boolean to onResult, reports failures
 * through the shared error reporter and always clears the loading flag.
 */
package app.ui.profile

import android.content.Context

import androidx.compose.runtime.MutableState

import app.api.ApiClient
import app.chat.ProfileCache

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ToggleSoundJob(onResult: (Boolean) -> Unit, context: Context, api: ApiClient, chatId: String, loadingState: MutableState<Boolean>) {
    try {
        // CancellationException is rethrown so cancellation is not reported as an error.
        try { onResult(withContext(Dispatchers.IO) { toggleMuteJob(api, chatId) }) } catch (e: CancellationException) { throw e } catch (e: Exception) { ProfileCache.showErrorIfOnline(context, e, "Не удалось изменить звук") }
    } finally { loadingState.value = false }
}
