/*
 * Adapts a channel-search pick into one call: the constructor captures screen state and callbacks,
 * and each invocation with a ChannelHit passes that hit and the captured values to
 * handleChannelHit.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelHit
import app.chat.ChatPreview
import kotlinx.coroutines.CoroutineScope

/** Forwards a picked [ChannelHit] together with the captured screen state to [handleChannelHit]. */
internal class ChatActionHandler(
    private val selectedIds: HashSet<String>,
    private val onFirst: (String) -> Unit,
    private val onSecond: (String) -> Unit,
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val state2: MutableState<Boolean>,
    private val onAccept: (String) -> Unit,
    private val context: Context,
    private val repository: ApiClient,
    private val chats: MutableState<List<ChatPreview>>,
    private val type: Int,
) : (ChannelHit) -> Unit {
    /** Hands [channel] and the captured state to [handleChannelHit]. */
    private fun invoke0(channel: ChannelHit) {
        // The hit goes last, after the ten captured values, and handleChannelHit gets the same
        // HashSet and MutableState objects this handler holds, so its writes reach the screen's
        // state.
        handleChannelHit(
            selectedIds,
            onFirst,
            onSecond,
            scope,
            state,
            state2,
            onAccept,
            context,
            repository,
            chats,
            channel,
        )
    }

    override fun invoke(arg0: ChannelHit) {
        // Both branches call invoke0, so every type value gives the same call.
        when (type) {
            0 -> invoke0(arg0)
            else -> invoke0(arg0)
        }
    }
}
