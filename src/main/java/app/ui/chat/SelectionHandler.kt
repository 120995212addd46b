/*
 * Two no-argument handlers act on the current message selection. Each takes the first selected id,
 * or the pending id if nothing is selected, and does nothing when both are missing. The first
 * opens the collections sheet for that message. The second makes it the reply target and clears
 * any edit target. Both finish by calling clearSelection with the same four states.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage

private class SelectionHandler(
    private val selectedMessageIds: MutableState<Set<String>>,
    private val pendingSelectionId: MutableState<String?>,
    private val collectionsSheetMessages: MutableState<ChatMessage?>,
    private val showCollectionsSheet: MutableState<Boolean>,
    private val editingMessage: MutableState<ChatMessage?>,
    private val sendState: MutableState<Boolean>,
    private val messages: SnapshotStateList<ChatMessage>
) : () -> Unit {
    override fun invoke() {
        // With several ids selected, only the first in the set's iteration order is used.
        val messageId = selectedMessageIds.value.firstOrNull()
            ?: pendingSelectionId.value
            ?: return
        // find yields null when the id is not in messages, so the sheet can still open with no
        // message.
        collectionsSheetMessages.value = messages.find { it.id == messageId }
        showCollectionsSheet.value = true
        clearSelection(selectedMessageIds, pendingSelectionId, editingMessage, sendState)
    }
}

private class SelectionTargetHandler(
    private val selectedMessageIds: MutableState<Set<String>>,
    private val pendingSelectionId: MutableState<String?>,
    private val editTarget: MutableState<ChatMessage?>,
    private val replyTarget: MutableState<ChatMessage?>,
    private val editingMessage: MutableState<ChatMessage?>,
    private val sendState: MutableState<Boolean>,
    private val messages: SnapshotStateList<ChatMessage>
) : () -> Unit {
    override fun invoke() {
        val messageId = selectedMessageIds.value.firstOrNull()
            ?: pendingSelectionId.value
            ?: return
        // Clearing the edit target keeps editing and replying from both being set at once.
        editTarget.value = null
        replyTarget.value = messages.find { it.id == messageId }
        clearSelection(selectedMessageIds, pendingSelectionId, editingMessage, sendState)
    }
}
