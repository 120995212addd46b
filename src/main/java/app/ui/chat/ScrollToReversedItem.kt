/*
 * Animates a reversed lazy list to a pending target, but only while the pending flag is true. The
 * stored position is clamped into reversedIndices, and the entry found there is mirrored against
 * the message list.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun scrollToReversedItem(
    listState: LazyListState,
    messages: SnapshotStateList<*>,
    reversedIndices: List<Int>,
    pendingScrollIdState: MutableState<Boolean>,
    pendingReversedIndexState: MutableIntState
) {
    if (!pendingScrollIdState.value || reversedIndices.isEmpty()) return

    val reversedIndex = pendingReversedIndexState.intValue.coerceIn(
        0,
        reversedIndices.lastIndex
    )

    val originalIndex = reversedIndices.getOrNull(reversedIndex) ?: return
    // Mirrors the index: with 10 messages, original index 2 becomes list item 7.
    val targetIndex = messages.lastIndex - originalIndex
    if (targetIndex !in messages.indices) return
    listState.animateScrollToItem(targetIndex)
}
