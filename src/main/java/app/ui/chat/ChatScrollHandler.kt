/*
 * Sends a picked sticker or GIF as a channel comment by launching a send coroutine, after checking
 * shared loading flags. The constructor value itemCount fixes the branch every call takes: 0
 * treats the argument as a Sticker and hands it to StickerSender, and any other value treats it as
 * a TwintyGifItem and hands it to GifLoadCoroutine. Both branches pass the current reply target
 * from gifsReplyFilter and all the shared state to the launched block.
 */
package app.ui.chat

import app.api.ChannelComment
import app.api.Sticker
import app.api.TwintyGifItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatScrollHandler(
    private val classCount: Int,
    private val coroutine: CoroutineScope,
    private val isLoadingGifs: androidx.compose.runtime.MutableState<Boolean>,
    private val gifsHasMore: androidx.compose.runtime.MutableState<Boolean>,
    private val gifsReplyFilter: androidx.compose.runtime.MutableState<ChannelComment?>,
    private val app: android.content.Context,
    private val api: app.api.ApiClient,
    private val queue: app.chat.CommentOutbox,
    private val pageSize: Int,
    private val filterMode: app.api.TwintyEditableProfile,
    private val uiItems: androidx.compose.runtime.snapshots.SnapshotStateList<Any>,
    private val onLoadingChange: (Any) -> Unit,
    private val loadKey: androidx.compose.runtime.MutableState<Any?>,
    private val loadedPriceItems: androidx.compose.foundation.lazy.LazyListState,
    private val gifState: app.chat.ChannelCommentCache,
    private val itemCount: Int
) {
    operator fun invoke(canLoadMore: Any?) {
        // 0 sends a sticker, any other value sends a GIF
        when (itemCount) {
            0 -> {
                // The unchecked cast throws ClassCastException if the argument is not a Sticker,
                // so a handler built with itemCount 0 must only be given stickers.
                val sticker = canLoadMore as Sticker
                // These early returns run before any state changes, so a rejected call is a no-op.
                // For example, classCount 0 or gifsHasMore false drops the send silently.
                if (isLoadingGifs.value) return
                if (classCount <= 0) return
                if (!gifsHasMore.value) return
                // replyTo carries only the id. replyRef is built only when the reply target has
                // non-null text, cut to its first 80 characters. A target whose text is null
                // therefore sends an id but no quote.
                val replyTo = gifsReplyFilter.value?.commentId
                val replyRef = gifsReplyFilter.value?.text?.take(80)?.let { text ->
                    gifsReplyFilter.value?.let { msg ->
                        app.api.ChannelCommentReply(
                            messageId = msg.commentId,
                            authorName = msg.displayName,
                            authorUsername = msg.username,
                            text = text
                        )
                    }
                }
                // The flag is set before the coroutine starts. Without that, a quick second call
                // could pass the isLoadingGifs check and launch a duplicate send.
                isLoadingGifs.value = true
                coroutine.launch(block = StickerSender(app, sticker, api, queue, classCount, replyTo, pageSize, filterMode, replyRef, uiItems, onLoadingChange, coroutine, loadKey, gifsReplyFilter, loadedPriceItems, gifState, gifsHasMore, isLoadingGifs))
            }
            else -> {
                // Same cast rule as the sticker branch: anything other than a TwintyGifItem throws
                // here.
                val mediaAttachments = canLoadMore as TwintyGifItem
                if (isLoadingGifs.value) return
                if (classCount <= 0) return
                if (!gifsHasMore.value) return
                val replyTo = gifsReplyFilter.value?.commentId
                val replyRef = gifsReplyFilter.value?.text?.take(80)?.let { text ->
                    gifsReplyFilter.value?.let { msg ->
                        app.api.ChannelCommentReply(
                            messageId = msg.commentId,
                            authorName = msg.displayName,
                            authorUsername = msg.username,
                            text = text
                        )
                    }
                }
                isLoadingGifs.value = true
                coroutine.launch(block = GifLoadCoroutine(app, mediaAttachments, api, queue, classCount, replyTo, pageSize, filterMode, replyRef, uiItems, onLoadingChange, coroutine, loadKey, gifsReplyFilter, loadedPriceItems, gifState, gifsHasMore, isLoadingGifs))
            }
        }
    }
}
