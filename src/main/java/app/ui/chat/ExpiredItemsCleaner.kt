/*
 * Removes expired chat messages in a polling loop that runs once a second. Each pass collects the
 * ids of messages whose expiry time is at or before now and removes them from the shared list. If
 * the pinned or highlighted message was among them, that state is cleared. refreshChatState then
 * reports the pin and the remaining messages. The loop never returns, so it runs until its
 * coroutine is cancelled.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage
import app.chat.PinnedChatMessage as PinnedMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Once a second, removes messages whose expiry time has passed.
suspend fun ExpiredItemsCleaner(
    items: SnapshotStateList<ChatMessage>,
    selectedState: MutableState<PinnedMessage?>,
    highlightState: MutableState<ChatMessage?>,
    scope: CoroutineScope,
    pendingState: MutableState<Boolean>,
    onRemove: (PinnedMessage?) -> Unit,
    onExpired: (List<ChatMessage>) -> Unit
): Nothing {
    // The first check waits one second, so messages that are already expired at start stay in the
    // list for up to that long.
    delay(1000L)
    while (true) {
        val currentTimeMillis = System.currentTimeMillis()
        val expiredIds = ArrayList<String>()
        for (chatMessage in items) {
            val expiresAtMs = chatMessage.expiresAtMs
            // A null expiresAtMs means the message never expires, and a message that expires
            // exactly now counts as expired.
            val id = if (expiresAtMs != null && expiresAtMs <= currentTimeMillis) chatMessage.id else null
            if (id != null) {
                expiredIds.add(id)
            }
        }
        if (expiredIds.isNotEmpty()) {
            val ids = expiredIds.toSet()
            // The clearing and callbacks run only if removeAll actually dropped an item, so a list
            // that changed in the meantime triggers no refresh.
            if (items.removeAll { it.id in ids }) {
                if (selectedState.value?.id in ids) {
                    selectedState.value = null
                }
                if (highlightState.value?.id in ids) {
                    highlightState.value = null
                }
                refreshChatState(scope, pendingState, onRemove, items, onExpired, selectedState)
            }
        }
        delay(1000L)
    }
}

/** After the chat's messages or its pin changed: hands the pin as it stands and the messages on. */
fun refreshChatState(
    scope: CoroutineScope,
    syncState: MutableState<Boolean>,
    onPinned: (PinnedMessage?) -> Unit,
    messages: SnapshotStateList<ChatMessage>,
    onUpdated: (List<ChatMessage>) -> Unit,
    pinnedState: MutableState<PinnedMessage?>
) {
    // The pin is reported before the messages, and onUpdated receives a copy of the list, so later
    // edits to the state list don't reach it.
    onPinned(pinnedState.value)
    onUpdated(messages.toList())
}
