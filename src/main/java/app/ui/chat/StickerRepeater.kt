/*
 * Signals a repeating sticker activity through onSticker while the sticker is visible, resending
 * it every 2.2 seconds until the coroutine is cancelled. It then ends the sticker signal and
 * resumes the text signal if the input holds non-blank text.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

private class StickerRepeater(
    private val isSending: Boolean,
    private val isPaused: Boolean,
    private val onSticker: (Boolean, String) -> Unit,
    private val stickerVisible: MutableState<Boolean>,
    private val textState: MutableState<TextFieldValue>
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
            // When sending, paused or the sticker is hidden, the run is skipped without any
            // signal.
            if (isSending || isPaused || !stickerVisible.value) return
            try {
                onSticker(true, "sticker")
                while (true) {
                    kotlinx.coroutines.delay(2200)
                    onSticker(true, "sticker")
                }
            } finally {
                onSticker(false, "sticker")
                if (textState.value.text.isNotBlank()) onSticker(true, "text")
            }
        }
}
