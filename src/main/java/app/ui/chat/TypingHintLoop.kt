/*
 * Shows the "text" hint while the field holds non-blank text. It exits at once if sending, editing
 * or a hint is already shown, and hides the hint for blank text. Otherwise it shows the hint after
 * 350 ms and repeats every 2.2 s.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

internal class TypingHintLoop(
    private val isSending: Boolean,
    private val isEditing: Boolean,
    private val showHint: (Boolean, String) -> Unit,
    private val isHintShown: MutableState<Boolean>,
    private val textState: MutableState<TextFieldValue>,
) {
    suspend fun run() {
        // isSending and isEditing are read only once, at construction, and are not rechecked in
        // the loop.
        if (isSending || isEditing || isHintShown.value) return
        if (textState.value.text.isBlank()) {
            showHint(false, "text")
            return
        }
        delay(350)
        showHint(true, "text")
        delay(2_200)
        // Ends when the text becomes blank or isHintShown turns true.
        while (!textState.value.text.isBlank() && !isHintShown.value) {
            showHint(true, "text")
            delay(2_200)
        }
    }
}
