package app.session

import app.chat.ChatMessage
import app.chat.OutboxItem
import me.twin.app.AppViewModel

/** A sent outbox item's [preview] becomes its chat's last message in the chat list. */
internal class OutboxSentHandler(
    private val model: AppViewModel,
    private val item: OutboxItem,
    private val preview: String,
    private val message: ChatMessage,
) {
    fun run() = model.onOutgoingMessage(item.chatId, preview, message.time, true)
}

// The message's fields under the names OutboxFlushJob reads.
internal fun ChatMessage.gifUrl() = gifUrl
internal fun ChatMessage.fileUrl() = fileUrl
internal fun ChatMessage.fileName() = fileName
internal fun ChatMessage.stickerId() = stickerId
internal fun ChatMessage.photoUrl() = imageUrl
internal fun ChatMessage.text() = text
internal val ChatMessage.waveform get() = voiceWaveform
internal fun ChatMessage.copy(waveform: List<Float>) = copy(voiceWaveform = waveform)
