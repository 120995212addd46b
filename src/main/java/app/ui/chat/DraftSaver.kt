/*
 * Saves a chat draft after a short pause, and skips the save when the text is blank or saving is
 * switched off.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.ChatDraftStore
import kotlinx.coroutines.delay

class DraftSaver(
    private val text: String,
    private val skipSave: Boolean,
    private val context: Context,
    private val textState: MutableState<TextFieldValue>,
) {
    suspend fun save() {
            if (text.isBlank() || skipSave) return
            // If the coroutine is cancelled during this 280 ms wait, nothing is saved. textState
            // is read only after the wait.
            delay(280)
            ChatDraftStore.saveDraft(context, text, textState.value.text)
    }
}
