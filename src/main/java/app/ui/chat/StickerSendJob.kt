/*
 * Sends one sticker message after scrolling the list to item 0. When isCancelled returns true, it
 * posts the sticker through StickerStore.sendSticker on the IO dispatcher; otherwise it queues an
 * OutboxItem through onMessage. On success, the returned message replaces the entry in stickers
 * whose id equals stickerKey, or is inserted if there is no such entry. sendCallback is then
 * notified and the messages are synced. A network error falls back to the outbox, while any other
 * error drops that entry, resyncs and shows an error.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.CacheEntry
import app.api.Sticker
import app.chat.AttachmentKind
import app.chat.ChatMessage
import app.chat.OutboxItem
import app.chat.ProfileCache
import app.chat.StickerStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StickerSendJob(
    private val listState: LazyListState,
    private val isCancelled: () -> Boolean,
    private val stickers: SnapshotStateList<ChatMessage>,
    private val sendCallback: (String, String, Boolean) -> Unit,
    private val stickerId: String,
    private val onMessage: (OutboxItem) -> Unit,
    private val stickerKey: String,
    private val packId: String,
    private val stickerInfo: Sticker,
    private val replyId: Int?,
    private val stickerSet: ApiClient,
    private val scope: CoroutineScope,
    private val uiState: MutableState<ChatUiState>,
    private val onUpdate: (ChatMessage) -> Unit,
    private val onRemove: (String) -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val isLocal: Boolean,
    private val isDraft: Boolean,
    private val isPending: Boolean,
    private val isFavorite: MutableState<Boolean>,
    private val selectedSticker: MutableState<CacheEntry?>,
    private val context: Context,
) {
    suspend fun run() {
        // The scroll runs before any branch, so it happens even when the send later fails or goes
        // to the outbox.
        listState.scrollToItem(0)
        if (isCancelled()) {
            try {
                val result = withContext(Dispatchers.IO) {
                    StickerStore.sendSticker(
                        apiClient = stickerSet,
                        stickerId = packId,
                        sticker = stickerInfo,
                        replyToId = replyId,
                    )
                }
                val sent = fromApi(result).copy()
                // Replacing in place keeps the entry's position; insertMessage is used only when
                // no entry with id stickerKey is present.
                val idx = stickers.indexOfFirst { it.id == stickerKey }
                if (idx >= 0) stickers[idx] = sent
                else insertMessage(stickers, scope, uiState, onUpdate, onRemove, loadingState, sent)

                // selectedSticker is updated only when isLocal, isDraft and isPending are all
                // false and isFavorite.isStickerFavorite() is false; a null stickerSet.cache
                // leaves it unchanged.
                if (!isLocal && !isDraft && !isPending && !isFavorite.isStickerFavorite()) {
                    stickerSet.cache?.let { selectedSticker.value = it }
                }
                sendCallback("Стикер", stickerId, false)
                syncMessages(scope, uiState, onUpdate, stickers, onRemove, loadingState)
            } catch (e: Exception) {
                // catch (Exception) would otherwise swallow coroutine cancellation, so it is
                // rethrown before any error handling.
                if (e is CancellationException) throw e
                if (ProfileCache.isNetworkError(e)) {
                    // Network failure: hand the sticker to the outbox instead
                    sendStickerMessage(onMessage, stickerKey, packId, stickerInfo, replyId)
                } else {
                    // Removes every entry with id stickerKey, then syncs so the UI state matches
                    // the shortened list.
                    stickers.removeAll { it.id == stickerKey }
                    syncMessages(scope, uiState, onUpdate, stickers, onRemove, loadingState)
                    showSendError(context, isCancelled, e, "Не удалось отправить стикер")
                }
            }
        } else {
            sendStickerMessage(onMessage, stickerKey, packId, stickerInfo, replyId)
        }
    }

    private companion object {
        fun sendStickerMessage(
            onMessage: (OutboxItem) -> Unit,
            stickerKey: String,
            packId: String,
            stickerInfo: Sticker,
            replyId: Int?,
        ) {
            // The item's id is stickerKey, which matches the entry in stickers; packId goes in
            // text, while the sticker's id and imageUrl carry the attachment.
            onMessage(
                OutboxItem(
                    id = stickerKey,
                    text = packId,
                    kind = AttachmentKind.Sticker,
                    stickerId = stickerInfo.id,
                    fileUrl = stickerInfo.imageUrl,
                    replyToId = replyId,
                ),
            )
        }
    }
}
