package app.ui.chat

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage

/**
 * Writes each received float into the upload progress of the message matching targetId.
 */
class ItemFloatUpdater(
    val itemsList: SnapshotStateList<ChatMessage>,
    val targetId: String,
    val mode: Int
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        val index = itemsList.indexOfFirst { it.id == targetId }
        if (index >= 0) {
            // Replacing the element with a copy makes the snapshot list notice the change. An id
            // that is not found is ignored.
            itemsList[index] = itemsList[index].copy(uploadProgress = value)
        }
    }
}
