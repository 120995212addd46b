/*
 * Runs a pin or unpin request for one story on the IO dispatcher, then clears both in-progress
 * flags and reports the outcome with a toast. The result is read through onSuccess and onFailure,
 * so exactly one of the two branches runs for a given request.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.PinToggleCoroutine(
    apiClient: ApiClient,
    storyId: Int,
    pin: Boolean,
    isPinning: MutableState<Boolean>,
    pinnedByDeveloper: MutableState<Boolean>,
    onPinChanged: (Boolean) -> Unit,
    context: Context,
    isMenuOpen: MutableState<Boolean>
) {
    val result = withContext(Dispatchers.IO) {
        apiClient.setStoryPinned(storyId, pin)
    }

    // Both flags are reset before the result is inspected, so they are cleared whether the request
    // succeeded or failed.
    isPinning.value = false
    pinnedByDeveloper.value = false

    // newPinned comes from the server's reply, not from the requested pin value. The callback and
    // the toast therefore reflect the state that actually resulted, and the menu closes only on
    // success.
    result.onSuccess { newPinned ->
        isMenuOpen.value = false
        onPinChanged(newPinned)

        val message = if (newPinned) {
            "Закреплено"
        } else {
            "Откреплено"
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // The menu stays open on failure. A MessageException's message is shown if it has one, and any
    // other error shows the fixed fallback text.
    result.onFailure { throwable ->
        val message = when (throwable) {
            is MessageException -> throwable.message ?: "Не удалось изменить закрепление"
            else -> "Не удалось изменить закрепление"
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
