/*
 * Validates the registration username in stages and reports each stage through shared states.
 * Other modes change nothing. A local pattern check runs first; only a passing name waits 380 ms
 * and is then checked by the server on the IO dispatcher. The reply is applied only if the field
 * still holds the same name.
 */
package app.ui.auth

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun validateUsername(
    mode: MutableState<AuthMode>,
    username: MutableState<String>,
    valid: MutableState<Boolean>,
    available: MutableState<Boolean>,
    message: MutableState<String>,
    checking: MutableState<Boolean>,
    api: ApiClient,
) {
    val shape = cardShape
    if (mode.value != AuthMode.Register) return
    val requested = username.value.removePrefix("@").lowercase()
    // Both flags are reset before any check, so an earlier true result never stays visible while
    // the new name is pending.
    valid.value = false
    available.value = false
    if (requested.isEmpty()) {
        message.value = "Только латиница (a–z), цифры и _ · 3–30 символов"
        checking.value = false
        return
    }
    // Names shorter than 3 get a length hint; any other mismatch gets a character-set hint.
    if (!usernamePattern.matches(requested)) {
        message.value = if (requested.length < 3) "Минимум 3 символа, только английские буквы"
        else "Только английские буквы, цифры и _"
        checking.value = false
        return
    }
    checking.value = true
    message.value = "Проверяем…"
    delay(380)
    val result =
        runCatching { withContext(Dispatchers.IO) { checkUsername(api, requested) } }
            .getOrNull()
    val shapeAfter = cardShape
    // the input changed while the check was running
    if (username.value.removePrefix("@").lowercase() != requested) return
    checking.value = false
    if (result == null) {
        message.value = "Не удалось проверить username"
        valid.value = false
        available.value = false
    } else {
        // The server's own message is preferred; the local fallback is picked in order of invalid,
        // free, then taken.
        message.value =
            result.message.ifBlank {
                if (!result.valid) "Неверный формат" else if (result.available) "Свободен" else "Уже занят"
            }
        // valid is true only when the name is both well-formed and free, and available mirrors it.
        valid.value = result.valid && result.available
        available.value = valid.value
    }
}
