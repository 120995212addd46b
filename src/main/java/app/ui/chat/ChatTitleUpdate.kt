/*
 * Stores a trimmed chat title in state. It ignores blank text, the word null and two fixed
 * placeholder words in any letter case, and writes the state only when the value differs.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState

/**
 * Записывает в состояние обрезанный текст, если он не пустой и не заглушка.
 */
class ChatTitleUpdate(
    val enabled: Boolean,
    val rawText: String,
    val state: MutableState<String?>
) {
    fun update() {
        if (!enabled) return
        val trimmed = rawText.trim()
        val isPlaceholder = trimmed.isBlank() || trimmed.equals("null", ignoreCase = true) ||
            trimmed.equals("\u0433\u0440\u0443\u043f\u043f\u0430", ignoreCase = true) || trimmed.equals("\u043a\u0430\u043d\u0430\u043b", ignoreCase = true)
        val incomingName = if (isPlaceholder) null else trimmed
        if (incomingName == null) return
        if (state.value != incomingName) {
            state.value = incomingName
        }
    }
}
