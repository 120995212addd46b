/*
 * Collects delivery events for one room and merges each confirmed message into the shared list.
 * When a local placeholder with the same id exists, it is replaced at its position. Otherwise the
 * message is appended through appendMessage. In both cases markRoomRead then runs with the same
 * state and callbacks.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage
import app.chat.OutboxDelivered
import app.chat.WaveformCache
import app.ui.chat.updatePaging as markRoomRead
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class MessageListCollector(
    private val roomKey: String,
    private val messages: SnapshotStateList<ChatMessage>,
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val onAdded: (ChatMessage) -> Unit,
    private val onChanged: (ChatMessage) -> Unit,
    private val loading: MutableState<Boolean>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value type throws a ClassCastException here.
        val evt = value as OutboxDelivered
        // The chat id is trimmed and its colons become underscores before it is compared, so " a:b
        // " matches the room key "a_b". Events for other rooms are ignored.
        if (evt.chatId.trim().replace(':', '_') == roomKey) {
            // подтверждённое сообщение заменяет локальное на месте,
            // пустую waveform берём из локальной копии
            val i = messages.indexOfFirst { it.id == evt.localId }
            var msg = evt.message
            if (i >= 0) {
                val pending = messages[i]
                val localWf = msg.voiceWaveform
                msg = msg.copy(voiceWaveform = localWf.ifEmpty { pending.voiceWaveform })
                // сохраняем waveform в кэш
                val wf = msg.voiceWaveform
                // Only a non-empty waveform is cached, keyed by the voice URL.
                if (wf.isNotEmpty()) WaveformCache.storeWaveform(msg.voiceUrl, wf)
                messages[i] = msg
            } else {
                appendMessage(messages, scope, state, onAdded, onChanged, loading, msg.copy())
            }
            markRoomRead(scope, state, onAdded, messages, onChanged, loading)
        }
    }
}
