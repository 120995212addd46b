/*
 * Checks a typed username locally, then asks the ApiClient whether it is free, and writes the
 * outcome into four Compose states. Empty or badly formed input gets a fixed message at once, with
 * no server call. Valid input shows a checking message, waits 380 ms and runs the request on the
 * IO dispatcher. The answer is dropped if the field changed meanwhile.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.util.stripPrefix
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun checkUsername(scope: CoroutineScope, usernameState: MutableState<String>, availableState: MutableState<Boolean>, messageState: MutableState<String>, checkingState: MutableState<Boolean>, repository: ApiClient) {
    val raw = usernameState.value.stripPrefix("@").lowercase()
    // Example: "@Bob_1" becomes "bob_1", which has length 5 and holds only letters, digits and
    // underscore, so it is valid; "ab" fails the 3..30 range.
    val valid = raw.length in 3..30 && raw.all { it.isLetterOrDigit() || it == '_' }
    availableState.value = false
    if (raw.isEmpty()) { messageState.value = "Латиница, цифры и _ · 3–30 символов"; checkingState.value = false; return }
    if (!valid) { messageState.value = "Неверный формат ссылки"; checkingState.value = false; return }
    checkingState.value = true; messageState.value = "Проверяем…"
    // If the calling coroutine is cancelled during this pause, no request is sent.
    delay(380)
    // Cancellation propagates; any other failure becomes null and is reported with the server's reason when there is one.
    val outcome = runCatching { withContext(Dispatchers.IO) { repository.checkUsernameAvailability(raw) } }
    val error = outcome.exceptionOrNull()
    if (error is CancellationException) throw error
    val result = outcome.getOrNull()
    // Ignore the result if the input changed while the check was running
    if (usernameState.value.stripPrefix("@").lowercase() != raw) return
    checkingState.value = false
    if (result == null) { messageState.value = (error as? MessageException)?.message ?: "Не удалось проверить ссылку"; availableState.value = false }
    else {
        messageState.value = if (result.message.isBlank()) { if (result.available) "Ссылка свободна" else "Эта ссылка уже занята" } else result.message
        // Available only when the server marks the name both valid and available; the message
        // prefers the server's own text unless it is blank.
        availableState.value = result.valid && result.available
    }
}
