/*
 * A click handler that picks its action by kind, casting target and value to the types that kind
 * expects. A wrong pairing throws a ClassCastException. Any kind outside 0 to 6 is treated as the
 * video-note pause toggle.
 */
package app.ui.chat

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.ChatBotButton
import app.chat.ChatStoryReply
import chat.VideoNoteRecorderController
import java.time.ZonedDateTime

internal class SwitchAction(
    private val kind: Int,
    private val target: Any?,
    private val value: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The time is passed as an ISO-8601 UTC instant string ending in Z.
            0 -> (target as (String) -> Unit).invoke((value as ZonedDateTime).toInstant().toString())
            1 -> hideKeyboard(target as FocusManager, value as SoftwareKeyboardController?)
            2 -> (target as (ChatStoryReply) -> Unit).invoke(value as ChatStoryReply)
            3 -> (target as (String) -> Unit).invoke((value as ChatBotButton).buttonText)
            // This selects the category by writing its id into the shared state.
            4 -> (value as MutableState<String>).value = (target as EmojiCategory).id
            5 -> (target as (Int?) -> Unit).invoke((value as SuggestedPackId).packId)
            // This sets the flag and resets the long counter to zero.
            6 -> {
                (target as MutableState<Boolean>).value = true
                (value as MutableLongState).longValue = 0L
            }
            else -> {
                val recorderController = target as VideoNoteRecorderController
                // The pause flag flips only when a camera exists and camera.A.e0.b.k() returns
                // true. The new flag is also passed to camera.A.d0.g.
                val paused = recorderController.camera?.let { camera ->
                    if (camera.A.e0.b.k()) {
                        val nextPaused = !recorderController.isPaused
                        recorderController.isPaused = nextPaused
                        camera.A.d0.g(nextPaused)
                        nextPaused
                    } else {
                        false
                    }
                } ?: false
                (value as MutableState<Boolean>).value = paused
            }
        }
    }
}
