/*
 * Delivers queued outgoing messages for one outbox, oldest first, by sending each item through the
 * model's API and then swapping the local placeholder for the server's message. flush walks the
 * pending list and calls send to pick the API call by attachment kind. On success it removes the
 * item, updates the thread cache, emits an OutboxDelivered event and hands a preview text to
 * OutboxSentHandler on the main thread. Items with missing or unreadable data are removed; going
 * offline or a network error stops the pass and leaves the rest queued. run always clears the
 * model's outboxFlushing flag when the pass ends.
 */
package app.session

import android.app.Application
import android.net.Uri
import app.api.ApiException
import app.api.ApiGifItem
import app.api.ApiMessage
import app.chat.AttachmentKind
import app.chat.OutboxDelivered
import app.chat.OutboxItem
import app.chat.ProfileCache
import app.chat.WaveformCache
import app.mapping.toChatMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel
import org.json.JSONArray
import java.io.File

internal class OutboxFlushJob(
    private val model: AppViewModel,
    private val outboxId: Int,
) {
    /**
     * The finally block clears outboxFlushing even when flush throws or the coroutine is
     * cancelled.
     */
    suspend fun run() {
        try {
            flush()
        } finally {
            model.outboxFlushing.set(false)
        }
    }

    private suspend fun flush() {
        // Items are sent in createdAt order so the server receives them in the order they were
        // queued.
        val items = model.messageOutbox.pending(outboxId)
            .sortedBy { it.createdAt }
        for (item in items) {
            // Connectivity is checked before each item, so going offline mid-pass stops at the
            // next item and leaves it queued.
            if (!model.networkMonitor.isOnline()) break

            try {
                // null means the item was skipped or dropped without sending
                val result = send(item) ?: continue
                var message = result.toChatMessage()
                // The server waveform is preferred; if it is empty, the bars cached under the
                // recording's waveformKey are used. They are stored under both the remote URL and
                // the local path so either key finds them later.
                if (item.kind == AttachmentKind.Voice) {
                    val cached = WaveformCache.lookup(item.waveformKey)
                    val bars = message.waveform.ifEmpty { cached }
                    if (bars.isNotEmpty()) {
                        WaveformCache.store(message.voiceUrl, bars)
                        WaveformCache.store(item.voicePath, bars)
                    }
                    message = message.copy(waveform = bars)
                }
                // The item leaves the outbox before its local voice file is deleted and the
                // placeholder is replaced.
                model.messageOutbox.remove(outboxId, item.localId())
                if (item.kind == AttachmentKind.Voice) {
                    item.voicePath?.let { path -> runCatching { File(path).delete() } }
                }
                // Replaces the message stored under the local id in the chat's cached thread with
                // the server message.
                model.replaceLocalInThreadCache(item.chatId(), item.localId(), message)
                // tryEmit does not suspend; chatKey uses the same trim and ':'-to-'_'
                // normalization as conversation keys.
                model._outboxDelivered.tryEmit(
                    OutboxDelivered(
                        chatKey = item.chatId().trim().replace(':', '_'),
                        oldLocalId = item.localId(),
                        message = message,
                    ),
                )
                // The preview is picked by the first match in this order: poll, GIF, file, voice,
                // video note, sticker, photo, then plain text. A message with both a photo and the
                // text "hi" previews as "hi".
                val poll = message.poll
                val preview = if (poll != null) {
                    // A poll with a blank question falls back to a fixed label.
                    poll.question?.takeUnless { it.isBlank() } ?: "\u041e\u043f\u0440\u043e\u0441"
                } else if (!message.gifUrl().isNullOrBlank()) {
                    "GIF"
                } else if (!message.fileUrl().isNullOrBlank()) {
                    "\ud83d\udcc4 " + message.fileName().ifBlank { "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442" }
                } else if (!message.voiceUrl.isNullOrBlank()) {
                    "\ud83c\udfa4 \u0413\u043e\u043b\u043e\u0441\u043e\u0432\u043e\u0435"
                } else if (!message.videoNoteUrl.isNullOrBlank()) {
                    "\ud83c\udfac \u0412\u0438\u0434\u0435\u043e\u043a\u0440\u0443\u0436\u043e\u043a"
                } else if (message.stickerId() != null) {
                    "\u0421\u0442\u0438\u043a\u0435\u0440"
                } else if (!message.photoUrl().isNullOrBlank()) {
                    // A photo with a caption shows the caption; without one, a fixed label.
                    message.text().ifBlank { "\u0424\u043e\u0442\u043e" }
                } else {
                    message.text()
                }
                // The sent handler runs on the main dispatcher, immediately when already on it.
                withContext(Dispatchers.Main.immediate) {
                    OutboxSentHandler(model, item, preview, message).run()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A network error ends the pass and keeps this item queued for a later flush; any
                // other failure removes it.
                if (ProfileCache.isNetworkError(e)) break
                model.messageOutbox.remove(outboxId, item.localId())
            }
        }
    }

    /**
     * Chooses the API call by attachment kind and returns the server's message. Returns null after
     * removing an item whose content is missing or invalid; a sticker item without a sticker id
     * returns null but stays queued.
     */
    private suspend fun send(item: OutboxItem): ApiMessage? {
        return when (item.kind) {
            AttachmentKind.Text ->
                model.api.sendText(
                    toUserId = item.chatId(),
                    text = item.text,
                    replyToMessageId = item.replyToMessageId(),
                )

            AttachmentKind.Gif -> {
                // The same trimmed URL is sent as the full, tiny and preview URL.
                val url = item.gifUrl()?.trim().orEmpty()
                if (url.isBlank()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                model.api.sendGif(
                    toUserId = item.chatId(),
                    gif = ApiGifItem(
                        url = url,
                        tinyUrl = url,
                        previewUrl = url,
                    ),
                    replyToMessageId = item.replyToMessageId(),
                )
            }

            AttachmentKind.Sticker -> {
                val stickerId = item.stickerId() ?: return null
                model.api.sendSticker(
                    toUserId = item.chatId(),
                    stickerId = stickerId,
                    replyToMessageId = item.replyToMessageId(),
                )
            }

            AttachmentKind.Photo -> {
                val uriString = item.photoUri()?.trim().orEmpty()
                if (uriString.isBlank()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val uri = Uri.parse(uriString)
                val context = model.getApplication<Application>()
                // Any failure while resolving the type or reading the stream yields null, and the
                // item is dropped below.
                val photo = runCatching {
                    // A content type outside image/ falls back to image/jpeg, e.g. application/pdf
                    // is sent as image/jpeg.
                    val type = context.contentResolver.getType(uri)
                        ?.takeIf { it.startsWith("image/") }
                        ?: "image/jpeg"
                    val bytes = context.contentResolver
                        .openInputStream(uri)
                        ?.use { it.readBytes() }
                        ?: throw ApiException("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0444\u043e\u0442\u043e")
                    bytes to type
                }.getOrNull()
                // An empty read is treated like an unreadable photo.
                if (photo == null || photo.first.isEmpty()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val (bytes, mime) = photo
                // The file extension follows the mime type: image/png gives photo_<localId>.png;
                // any other type, such as image/webp, gives .jpg.
                model.api.sendPhoto(
                    toUserId = item.chatId(),
                    bytes = bytes,
                    mime = mime,
                    fileName = "photo_${item.localId()}.${if (mime.contains("png")) "png" else "jpg"}",
                    caption = item.text,
                    replyToMessageId = item.replyToMessageId(),
                    oneView = item.oneView(),
                    spoiler = item.spoiler(),
                )
            }

            AttachmentKind.Voice -> {
                val path = item.voicePath?.trim().orEmpty()
                if (path.isBlank()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val file = File(path)
                // A missing or zero-length recording is dropped instead of being uploaded.
                if (!(file.exists() && file.length() > 0L)) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val bytes = file.readBytes()
                // Duration is clamped to 1..180 seconds, so 0 is sent as 1 and 200 as 180;
                // waveform bars come from the cache keyed by waveformKey.
                model.api.sendVoice(
                    toUserId = item.chatId(),
                    bytes = bytes,
                    mime = "audio/mp4",
                    fileName = "voice_${item.localId()}.m4a",
                    durationSec = item.voiceDurationSec().coerceIn(1, 180),
                    replyToMessageId = item.replyToMessageId(),
                    waveformBars = WaveformCache.lookup(item.waveformKey),
                )
            }

            AttachmentKind.VideoNote -> {
                val path = item.videoNotePath()?.trim().orEmpty()
                if (path.isBlank()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val file = File(path)
                if (!(file.exists() && file.length() > 0L)) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val bytes = file.readBytes()
                // Duration is clamped to 1..60 seconds, e.g. 75 is sent as 60.
                model.api.sendVideoNote(
                    toUserId = item.chatId(),
                    bytes = bytes,
                    durationSec = item.videoNoteDurationSec().coerceIn(1, 60),
                    replyToMessageId = item.replyToMessageId(),
                )
            }

            AttachmentKind.File -> {
                val path = item.filePath()?.trim().orEmpty()
                if (path.isBlank()) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val file = File(path)
                if (!(file.exists() && file.length() > 0L)) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                val bytes = file.readBytes()
                // A blank stored mime type falls back to a generic binary type, and a blank stored
                // name falls back to the file's own name.
                val mime = item.fileMime().ifBlank { "application/octet-stream" }
                model.api.sendFile(
                    toUserId = item.chatId(),
                    bytes = bytes,
                    mime = mime,
                    fileName = item.fileName().ifBlank { file.name },
                    replyToMessageId = item.replyToMessageId(),
                )
            }

            AttachmentKind.Poll -> {
                val optionsJson = item.pollOptionsJson()
                // Options are trimmed and blanks removed, e.g. ["a", " ", "b "] becomes ["a",
                // "b"]; JSON that fails to parse yields an empty list.
                val options = runCatching {
                    JSONArray(optionsJson).let { arr ->
                        (0 until arr.length()).map { arr.optString(it).trim() }.filter { it.isNotEmpty() }
                    }
                }.getOrDefault(emptyList())
                // A poll needs a non-blank question and at least two non-blank options, otherwise
                // it is dropped.
                if (item.text.isBlank() || options.size < 2) {
                    model.messageOutbox.remove(outboxId, item.localId())
                    return null
                }
                model.api.sendPoll(
                    toUserId = item.chatId(),
                    question = item.text,
                    options = options,
                    multi = item.pollMultiple(),
                    quiz = item.pollQuiz(),
                    replyToMessageId = item.replyToMessageId(),
                )
            }
        }
    }
}
