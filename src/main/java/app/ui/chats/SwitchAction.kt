/*
 * A single no-argument function object whose kind, fixed at construction, picks one of eleven
 * branches to run on the untyped target. Each branch casts target to the class it needs, so a
 * target of the wrong class throws ClassCastException when invoked. Branches that read state
 * return it, such as the settled page or the scroll flag. The others return Unit or whatever the
 * called method returns.
 */
package app.ui.chats

import android.view.View
import android.view.ViewParent
import android.view.Window
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import app.chat.VideoNoteRecorder
import app.chat.VoicePlayer
import coil.decode.BitmapFactoryDecoder
import coil.decode.GifDecoder
import kotlinx.coroutines.flow.update
import me.twin.app.push.TwinFirebaseMessagingService

/** Shared no-argument action; [kind] selects what is done with [target]. */
internal class SwitchAction(private val target: Any, private val kind: Int) : () -> Any? {

    /**
     * The cast in kind 2 is to a generic State whose lambda type is erased, so only State itself
     * is checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? =
        when (kind) {
            0 -> (target as PagerState).settledPage
            1 -> (target as FocusRequester).requestFocus()
            // Calls the stored callback with false.
            2 -> (target as State<(Boolean) -> Unit>).value(false)
            3 -> {
                (target as MutableFloatState).floatValue = 0f
                Unit
            }
            4 -> BitmapFactoryDecoder.a(target as BitmapFactoryDecoder)
            5 -> GifDecoder.a(target as GifDecoder)
            6 -> TwinFirebaseMessagingService.createLazyValue(target as TwinFirebaseMessagingService)
            7 -> (target as LazyGridState).isScrollInProgress
            8 -> {
                // Find the dialog window hosting the view and draw it edge to edge with dark bar icons
                var parent: ViewParent? = (target as View).parent
                var window: Window? = null
                // Walks up the parent chain and stops at the first DialogWindowProvider. If there
                // is none, the window stays null and nothing is changed.
                while (parent != null) {
                    if (parent is DialogWindowProvider) {
                        window = parent.window
                        break
                    }
                    parent = parent.parent
                }
                if (window != null) {
                    // Passing false lets the dialog content draw under the system bars.
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    WindowCompat.getInsetsController(window, window.decorView).apply {
                        // With false, both bars use light icons, meant for a dark background.
                        isAppearanceLightStatusBars = false
                        isAppearanceLightNavigationBars = false
                    }
                }
                Unit
            }
            9 -> (target as VideoNoteRecorder).stop()
            else -> {
                // Any kind outside 0 to 9, negatives included, treats target as a message id
                // string.
                val messageId = target as String
                val current = VoicePlayer.playState.value
                // Only the message that is in the current play state is affected. Any other id
                // does nothing.
                if (current.messageId == messageId) {
                    // Cycles the playback speed 1.0 -> 1.5 -> 2.0 -> 1.0
                    val speed =
                        if (current.speed < 1.25f) {
                            // Example: 1.2 becomes 1.5, 1.5 becomes 2.0, and 2.0 or anything from
                            // 1.75 up becomes 1.0.
                            1.5f
                        } else if (current.speed < 1.75f) {
                            2.0f
                        } else {
                            1.0f
                        }
                    VoicePlayer.playState.update { it.copy(speed = speed) }
                    // While paused, only the stored speed changes.
                    if (current.isPlaying) {
                        VoicePlayer.setPlaybackSpeed(speed)
                    }
                }
                Unit
            }
        }
}
