/*
 * After a 350 ms pause, passes a copy of the pending list to onItems and then the draft to
 * onSubmit.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.PinnedChatMessage as PinnedMessage
import kotlinx.coroutines.delay

internal class SnapshotAndSubmit(
    private val pending: SnapshotStateList<Any?>,
    private val onItems: (List<Any?>) -> Unit,
    private val onSubmit: (PinnedMessage) -> Unit,
    private val draftState: MutableState<Any?>,
) {
    suspend fun run() {
        delay(350)
        // toList takes a snapshot, so later edits to pending do not change what onItems received.
        onItems(pending.toList())
        // draftState must hold a PinnedMessage at this point, or the cast throws.
        onSubmit(draftState.value as PinnedMessage)
    }
}
