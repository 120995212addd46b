/*
 * Keeps a per-user queue of comments waiting to be sent, held both in a memory map and in one JSON
 * file per user under filesDir/comment_outbox. getPending, add and remove load a user's list into
 * the map on first use under a single lock, and add and remove rewrite that user's whole file
 * after each change. Queued items carry negative local ids, and nextLocalId is pushed below the
 * smallest id seen in any loaded or added list. send turns one item into an API call and returns
 * null when there is no client or nothing could be sent.
 */
package app.chat

import android.content.Context
import android.net.Uri
import app.api.ApiClient
import app.api.ChannelComment
import app.ui.chat.PhotoCommentUploader
import app.ui.chat.ReadUriBytesCoroutine
import app.ui.chat.ResultLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

class CommentOutbox(context: Context, private val api: ApiClient? = null) {

    private val appContext = context.applicationContext

    private val outboxFile = File(context.applicationContext.filesDir, "comment_outbox")
    /**
     * Every read and write of a user's list happens inside synchronized(lock); the
     * ConcurrentHashMap covers only the map, not the mutable lists it holds.
     */
    internal val lock = Any()
    internal val cache = ConcurrentHashMap<Int, MutableList<CommentOutboxItem>>()
    /**
     * Starts at -1 and only moves downward, because local ids are negative.
     */
    val nextLocalId = AtomicInteger(-1)
    /** nextLocalId under the name GifLoadCoroutine reads. */
    val localIdCounter get() = nextLocalId

    /** The signed-in account, whose queue MediaSyncCoroutine sends. */
    fun currentAccountId(): Int = api?.currentUserId() ?: 0

    /**
     * Sends one queued comment (MediaSyncCoroutine): a photo read back from its uri through PhotoCommentUploader, the
     * rest through ResultLoader. Null (nothing to send) drops it.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun send(item: CommentOutboxItem): Pair<ChannelComment, Int>? {
        // Without an ApiClient nothing is sent and the caller gets null.
        val api = api ?: return null
        // All non-photo kinds are sent by the ResultLoader job run under coroutineScope.
        if (item.kind != CommentKind.Photo) return coroutineScope(ResultLoader(item, api, null) as suspend CoroutineScope.() -> Pair<ChannelComment, Int>?)
        // A photo item with no attachmentUri, or whose bytes cannot be read, gives null.
        val photo = ReadUriBytesCoroutine(appContext, Uri.parse(item.attachmentUri ?: return null))() ?: return null
        val (comment, count) = PhotoCommentUploader(api, item.postId, photo.first, photo.second, item.text, item.replyToId).upload()
        // A missing comment makes the result null; a missing count becomes 0.
        return Pair(comment ?: return null, count ?: 0)
    }

    fun getPending(userId: Int): List<CommentOutboxItem> {
        // A non-positive user gets an empty list without any disk access.
        if (userId <= 0) return emptyList()
        return synchronized(lock) {
            // The file is read only the first time for each user; later calls use the list in
            // memory.
            val list = cache.getOrPut(userId) { loadOutbox(userId).toMutableList() }
            val minId = list.minByOrNull { it.localId }?.localId
            // For example, with queued ids -3 and -5 and a counter of -1, the smallest id -5 is at
            // or below -1, so the counter becomes -6.
            if (minId != null && minId <= nextLocalId.get()) {
                nextLocalId.set(minId - 1)
            }
            // Returns a copy, so callers can iterate it outside the lock while the cached list
            // changes.
            list.toList()
        }
    }

    fun add(userId: Int, message: CommentOutboxItem) {
        if (userId <= 0) return
        // The same rules as loadOutbox: a positive post id and a negative local id.
        if (message.postId <= 0 || message.localId >= 0) return
        synchronized(lock) {
            val list = cache.getOrPut(userId) { loadOutbox(userId).toMutableList() }
            // Replaces any item with the same localId instead of adding a duplicate; the new item
            // goes to the end.
            list.removeAll { it.localId == message.localId }
            list.add(message)
            // For example, adding an item with localId -8 while the counter is -6 moves the
            // counter to -9.
            if (message.localId <= nextLocalId.get()) {
                nextLocalId.set(message.localId - 1)
            }
            saveOutbox(userId, list)
        }
    }

    fun remove(userId: Int, localId: Int) {
        if (userId <= 0 || localId >= 0) return
        synchronized(lock) {
            val list = cache.getOrPut(userId) { loadOutbox(userId).toMutableList() }
            // The file is rewritten only when something was actually removed.
            if (list.removeAll { it.localId == localId }) {
                saveOutbox(userId, list)
            }
        }
    }

    private fun loadOutbox(userId: Int): List<CommentOutboxItem> {
        val file = File(outboxFile, "user_$userId.json")
        if (!file.exists()) return emptyList()
        return try {
            val arr = JSONArray(file.readText())
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    // Items with an unknown kind name are skipped.
                    val kind = runCatching { CommentKind.valueOf(obj.optString("kind")) }.getOrNull() ?: continue
                    val localId = obj.optInt("localId")
                    val postId = obj.optInt("postId")
                    // Invalid entries are dropped on read, so they never reach the memory list.
                    if (localId >= 0 || postId <= 0) continue
                    // stickerId and replyToId are read only when they are numbers, so a missing or
                    // null value becomes null instead of 0; blank strings also become null.
                    add(
                        CommentOutboxItem(
                            localId = localId,
                            postId = postId,
                            kind = kind,
                            text = obj.optString("text"),
                            stickerId = (obj.opt("stickerId") as? Number)?.toInt(),
                            stickerImageUrl = obj.optString("stickerImageUrl").takeIf { it.isNotBlank() },
                            gifUrl = obj.optString("gifUrl").takeIf { it.isNotBlank() },
                            replyToId = (obj.opt("replyToId") as? Number)?.toInt(),
                            createdAt = obj.optLong("createdAt", 0L),
                            attachmentUri = obj.optString("attachmentUri").takeIf { it.isNotBlank() }
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // For an unreadable file, getPending caches this empty list, and the next add writes
            // it over that file.
            emptyList()
        }
    }

    private fun saveOutbox(userId: Int, items: List<CommentOutboxItem>) {
        try {
            // The outbox directory is created on the first save.
            if (!outboxFile.exists()) outboxFile.mkdirs()
            val arr = JSONArray()
            items.forEach { item ->
                arr.put(
                    JSONObject()
                        .put("localId", item.localId)
                        .put("postId", item.postId)
                        .put("kind", item.kind.name)
                        .put("text", item.text)
                        .put("stickerId", item.stickerId ?: JSONObject.NULL)
                        .put("stickerImageUrl", item.stickerImageUrl ?: "")
                        .put("gifUrl", item.gifUrl ?: "")
                        .put("replyToId", item.replyToId ?: JSONObject.NULL)
                        .put("createdAt", item.createdAt)
                        .put("attachmentUri", item.attachmentUri ?: "")
                )
            }
            // Each save replaces the whole file, and write errors are swallowed.
            File(outboxFile, "user_$userId.json").writeText(arr.toString())
        } catch (e: Exception) {
        }
    }
}
