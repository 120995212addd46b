/*
 * Adds a GIF to the chat before it is sent: invoking the handler builds a local message carrying
 * the GIF URL, appends it to the shared list, logs the event, refreshes poll state and then
 * launches the network send in the given scope. The states and callbacks passed in here are handed
 * on to GifSendCoroutine, so the class keeps no state of its own.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.GifItem
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GifAddHandler(
    private val gifList: SnapshotStateList<ChatMessage>,
    private val logEvent: (String, String, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val selectedGif: MutableState<ChatMessage?>,
    private val loadingState: MutableState<Boolean>,
    private val onUpdate: (Unit) -> Unit,
    private val onDone: (Unit) -> Unit,
    private val statusState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val onFinish: () -> Unit,
    private val onError: (Unit) -> Unit,
    private val pollId: String,
    private val repo: ApiClient,
    private val ctx: Context
) : Function2<GifItem, Int?, Unit> {
    override fun invoke(gif: GifItem, replyId: Int?) {
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // The timestamp makes local ids distinct for GIFs added in different milliseconds; the
        // send step receives this same id.
        val localId = "local-gif-${System.currentTimeMillis()}"
        // The reply preview must be read before the next line clears the selection, otherwise it
        // would always be null.
        val reply = selectedGif.value?.let { it.toReply() }
        selectedGif.value = null
        // Only gifUrl, isGif, isMe, time and the reply fields carry real data; the reply id is
        // turned into a string, so 42 becomes "42" and null stays null.
        val msg = ChatMessage(
            id = localId, text = "", time = time, isMe = true,
            isSystem = false, size = 0, attachCount = 0, caption = null,
            captionBlocks = null, pendingUri = null, reactions = null, photoError = false,
            isHiddenMember = false, isHiddenAdmin = false, addedMemberName = null,
            joinedViaInviteLink = false, joinApprovedMemberName = null,
            senderUserId = 0L, bot = false, poll = null, voiceFileId = null,
            gifUrl = gif.url, voiceMimeType = null, stickerWidthPx = 0,
            stickerHeightPx = 0, stickerLottieAssetId = null, stickerLottieLocalUri = null,
            quizCorrectOptionIndices = 0, quizExplanation = null, file = null,
            lastEditedAt = 0, pollMessageId = todayDateString(),
            replyToId = replyId?.toString(), replyTo = reply, replyHidden = null,
            replyKind = null, forwardedFrom = null, sendDate = null, videoNote = false,
            videoNoteThumbUrl = null, downloadError = false, videoMessageId = null,
            stickerFileId = null, contactShare = null, storyReply = null, isGif = true, isMrz = null
        )
        gifList.add(msg)
        logEvent("GIF", time, true)
        updatePollState(scope, loadingState, onUpdate, gifList, onDone, statusState)
        // The send is launched after the message is already in the list, so the UI shows the GIF
        // before the request finishes.
        scope.launch {
            GifSendCoroutine(
                listState, onFinish, logEvent, time, gifList,
                onError, localId, pollId, gif, replyId, repo,
                scope, loadingState, onUpdate, onDone, statusState, ctx
            )(this)
        }
    }
}
