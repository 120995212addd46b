/*
 * Turns a media-send callback that takes uris, a caption and a video flag into a single sendMedia
 * call. The call carries the captured chat settings, callbacks and UI state holders along with the
 * callback's arguments.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.ChatMessage

class SendMediaAction(
    private val isEnabled: Boolean,
    private val isGroup: Boolean,
    private val uris: List<Uri>,
    private val onResult: (Any) -> Unit,
    private val settings: ChatMessage,
    private val onSend: (Any, Any) -> Unit,
    private val context: Context,
    private val caption: String,
    private val onDone: (Any?, Any?, Any?, Any?) -> Unit,
    private val sendingState: MutableState<Any>,
    private val selectedState: MutableState<Any>,
    private val errorState: MutableState<Any>,
    private val loadingState: MutableState<Any>
) : (List<Uri>, String, Boolean) -> Unit {
    /**
     * sendMedia gets the constructor's uris and caption early and the invocation's uris, caption
     * and isVideo last; keep this order when changing either side.
     */
    override fun invoke(uris: List<Uri>, caption: String, isVideo: Boolean) {
        sendMedia(
            isEnabled,
            isGroup,
            this.uris,
            onResult,
            settings,
            onSend,
            context,
            this.caption,
            onDone,
            sendingState,
            selectedState,
            errorState,
            loadingState,
            uris,
            caption,
            isVideo
        )
    }
}
