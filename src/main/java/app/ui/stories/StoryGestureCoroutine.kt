package app.ui.stories

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import app.api.StoryHighlight

/**
 * Pointer input loop for the story fullscreen screen: every gesture is handed to
 * [awaitStoryGesture] together with its start, drag and end callbacks.
 */
suspend fun PointerInputScope.StoryGestureCoroutine(
    storyId: String,
    cards: SnapshotStateList<StoryHighlight>,
    isPaused: MutableState<Boolean>,
    isSwiping: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    progressX: MutableFloatState,
    progressY: MutableFloatState
) {
    // awaitEachGesture waits for every pointer to lift before the next round, so one gesture's
    // callbacks never overlap the next one's.
    awaitEachGesture {
        // All three callbacks share the same state holders, so changes made during a drag are
        // visible to onEnd.
        awaitStoryGesture(
            onStart = { isPaused.startCommActions(isSwiping, isLoading, cards, storyId) },
            onDrag = { dragAmount -> applyStoryDrag(dragAmount, storyId, cards, progressX, progressY, isSwiping, isLoading) },
            onEnd = { inviteActionCallback(storyId, cards, isPaused) },
        )
    }
}
