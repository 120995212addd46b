/*
 * Keeps a per-user queue of outgoing chat messages on disk, as one JSON array file per user, with
 * an in-memory cache in front of it. getMessages, addMessage and removeMessage all work on
 * messagesCache while holding lock. The first access for a user loads that user's file through
 * readMessages, and later accesses reuse the cached mutable list. Every change rewrites the whole
 * file through saveMessages. Removing an item also deletes its attachment files, but only those
 * that sit inside mediaDir.
 */
package app.chat

import android.app.Application
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import app.chat.AttachmentKind as OutboxKind

internal class MessageOutbox(context: Application) {
    private val outboxDir = File(context.applicationContext.filesDir, "message_outbox")
    internal val mediaDir = File(outboxDir, "media")
    /**
     * Guards the cached lists and the user files together; ConcurrentHashMap alone would not make
     * the read-modify-write of a list plus its file atomic.
     */
    internal val lock = Any()
    /**
     * Maps a user id to that user's queue in insertion order; the lists are mutated in place, so
     * touch them only while holding lock.
     */
    internal val messagesCache = ConcurrentHashMap<Int, MutableList<OutboxItem>>()

    /**
     * One file per user, e.g. user 42 maps to message_outbox/user_42.json.
     */
    internal fun userFile(userId: Int): File = File(outboxDir, "user_$userId.json")

    internal fun deleteAttachments(item: OutboxItem) {
        // imageUri counts only when it starts with "/", so content or web URIs are never treated
        // as local files.
        listOf(item.filePath, item.imageUri?.takeIf { it.startsWith("/") }, item.voicePath, item.videoNotePath)
            .filterNotNull()
            .forEach { path ->
                val file = File(path)
                // Files outside mediaDir are left alone, and a failed delete is ignored.
                if (file.exists() && file.absolutePath.startsWith(mediaDir.absolutePath)) {
                    runCatching { file.delete() }
                }
            }
    }

    fun getMessages(userId: Int): List<OutboxItem> {
        // Non-positive ids get an empty list without touching the cache or the disk.
        if (userId <= 0) return emptyList()
        synchronized(lock) {
            // The file is read at most once per user, and toList hands back a snapshot so callers
            // cannot change the cached list.
            return messagesCache.getOrPut(userId) { readMessages(userId).toMutableList() }.toList()
        }
    }

    internal fun readMessages(userId: Int): List<OutboxItem> {
        val file = userFile(userId)
        if (!file.exists()) return emptyList()
        // Any parse failure discards the whole file
        return try {
            val list = mutableListOf<OutboxItem>()
            val arr = JSONArray(file.readText())
            for (i in 0 until arr.length()) {
                // Skips entries that are not objects, and, through continue inside the arguments,
                // entries with a blank localId or chatId or a kind that is not an AttachmentKind
                // constant.
                val obj = arr.optJSONObject(i) ?: continue
                // Blank optional strings come back as null, matching saveMessages writing "" for
                // null; a missing, null or non-numeric stickerId or replyToId reads as null.
                list += OutboxItem(
                    localId = obj.optString("localId").takeIf { it.isNotBlank() } ?: continue,
                    chatId = obj.optString("chatId").takeIf { it.isNotBlank() } ?: continue,
                    kind = runCatching { OutboxKind.valueOf(obj.optString("kind")) }.getOrNull() ?: continue,
                    text = obj.optString("text"),
                    stickerId = obj.opt("stickerId").takeIf { it != JSONObject.NULL }?.let { (it as? Number)?.toInt() },
                    stickerImageUrl = obj.optString("stickerImageUrl").takeIf { it.isNotBlank() },
                    gifUrl = obj.optString("gifUrl").takeIf { it.isNotBlank() },
                    imageUri = obj.optString("imageUri").takeIf { it.isNotBlank() },
                    albumId = obj.optString("albumId").takeIf { it.isNotBlank() },
                    isSpoiler = obj.optBoolean("isSpoiler", false),
                    voicePath = obj.optString("voicePath").takeIf { it.isNotBlank() },
                    voiceDurationSec = obj.optInt("voiceDurationSec", 0),
                    voiceWaveformCsv = obj.optString("voiceWaveformCsv"),
                    videoNotePath = obj.optString("videoNotePath").takeIf { it.isNotBlank() },
                    videoNoteDurationSec = obj.optInt("videoNoteDurationSec", 0),
                    filePath = obj.optString("filePath").takeIf { it.isNotBlank() },
                    fileName = obj.optString("fileName"),
                    fileMime = obj.optString("fileMime"),
                    fileSize = obj.optLong("fileSize", 0L),
                    pollOptionsJson = obj.optString("pollOptionsJson"),
                    pollAllowVoteCancel = obj.optBoolean("pollAllowVoteCancel", true),
                    pollAllowMultiple = obj.optBoolean("pollAllowMultiple", false),
                    replyToId = obj.opt("replyToId").takeIf { it != JSONObject.NULL }?.let { (it as? Number)?.toInt() },
                    createdAt = obj.optLong("createdAt", 0L),
                )
            }
            list
        } catch (e: Exception) {
            // An unreadable file yields an empty queue; the file stays on disk until the next save
            // overwrites it.
            emptyList()
        }
    }

    private fun saveMessages(userId: Int, messages: List<OutboxItem>) {
        try {
            // Creates the directory on first save; any write error is dropped, so the cache can
            // hold items the file lacks until a later save succeeds.
            if (!outboxDir.exists()) outboxDir.mkdirs()
            val arr = JSONArray()
            messages.forEach { outboxItem ->
                arr.put(
                    JSONObject()
                        .put("localId", outboxItem.localId)
                        .put("chatId", outboxItem.chatId)
                        .put("kind", outboxItem.kind.name)
                        .put("text", outboxItem.text)
                        .put("stickerId", outboxItem.stickerId ?: JSONObject.NULL)
                        .put("stickerImageUrl", outboxItem.stickerImageUrl ?: "")
                        .put("gifUrl", outboxItem.gifUrl ?: "")
                        .put("imageUri", outboxItem.imageUri ?: "")
                        .put("albumId", outboxItem.albumId ?: "")
                        .put("isSpoiler", outboxItem.isSpoiler)
                        .put("voicePath", outboxItem.voicePath ?: "")
                        .put("voiceDurationSec", outboxItem.voiceDurationSec)
                        .put("voiceWaveformCsv", outboxItem.voiceWaveformCsv)
                        .put("videoNotePath", outboxItem.videoNotePath ?: "")
                        .put("videoNoteDurationSec", outboxItem.videoNoteDurationSec)
                        .put("filePath", outboxItem.filePath ?: "")
                        .put("fileName", outboxItem.fileName)
                        .put("fileMime", outboxItem.fileMime)
                        .put("fileSize", outboxItem.fileSize)
                        .put("pollOptionsJson", outboxItem.pollOptionsJson)
                        .put("pollAllowVoteCancel", outboxItem.pollAllowVoteCancel)
                        .put("pollAllowMultiple", outboxItem.pollAllowMultiple)
                        .put("replyToId", outboxItem.replyToId ?: JSONObject.NULL)
                        .put("createdAt", outboxItem.createdAt),
                )
            }
            // The whole array is rewritten each time, so the order on disk equals the cache order.
            userFile(userId).writeText(arr.toString())
        } catch (e: Exception) {
        }
    }

    /** Queues [item] for [userId], in place of a queued item with its localId. */
    fun addMessage(userId: Int, item: OutboxItem) {
        if (userId <= 0) return
        synchronized(lock) {
            val messages = messagesCache.getOrPut(userId) { readMessages(userId).toMutableList() }
            // Removing the old entry before appending moves a re-queued localId to the end, e.g.
            // [a, b, c] plus a new b gives [a, c, b].
            messages.removeAll { it.localId == item.localId }
            messages.add(item)
            saveMessages(userId, messages)
        }
    }

    /**
     * pending and remove simply forward to getMessages and removeMessage.
     */
    fun pending(userId: Int): List<OutboxItem> = getMessages(userId)
    fun remove(userId: Int, localId: String) = removeMessage(userId, localId)

    fun removeMessage(userId: Int, localId: String) {
        if (userId <= 0 || localId.isBlank()) return
        synchronized(lock) {
            val messages = messagesCache.getOrPut(userId) { readMessages(userId).toMutableList() }
            // Matches are captured before removal so their attachments can still be deleted
            // afterwards.
            val found = messages.filter { it.localId == localId }
            if (messages.removeAll { it.localId == localId }) {
                // The file is saved before attachments are deleted; when nothing matched, nothing
                // is written or deleted.
                saveMessages(userId, messages)
                found.forEach(::deleteAttachments)
            }
        }
    }

}
