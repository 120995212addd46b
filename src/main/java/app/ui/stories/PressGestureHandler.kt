package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs once per press. A released press under 220 ms counts as a tap, so a hold of 220 ms or more,
 * or a cancelled press, changes no page.
 */
internal suspend fun PressGestureScope.PressGestureHandler(
    pressed: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    pageIndex: MutableIntState,
    isActive: MutableState<Boolean>,
    isEnabled: MutableState<Boolean>,
    progress: Animatable<Float, AnimationVector1D>,
    storyIndex: MutableIntState,
    stories: MutableState<List<StoryTrayItem>>
) {
    pressed.value = true
    val startTime = System.nanoTime()
    // Returns on release or on cancel. `pressed` is cleared in both cases.
    val released = tryAwaitRelease()
    pressed.value = false
    // Nanoseconds to whole milliseconds, e.g. 150_000_000 ns gives 150 ms.
    val elapsedMs = (System.nanoTime() - startTime) / 1_000_000L
    // A short tap steps back to the previous page, or to the last page of the previous non-empty story.
    if (released && elapsedMs < 220L) {
        if (pageIndex.intValue <= 0) {
            // Scans backwards from the story before the current one. At story 0 the range is empty
            // and gives null.
            val prev = ((storyIndex.intValue - 1) downTo 0).firstOrNull { idx ->
                stories.value[idx].stories.isNotEmpty()
            }
            if (prev != null) {
                storyIndex.intValue = prev
                pageIndex.intValue = stories.value[prev].stories.lastIndex.coerceAtLeast(0)
                StoryViewerScreen.resetStoryProgress(coroutineScope, isActive, isEnabled, progress)
            } else {
                // Already on the first page of the first non-empty story, so only the progress
                // restarts at 0.
                coroutineScope.launch { progress.snapTo(0f) }
            }
        } else {
            pageIndex.intValue--
            StoryViewerScreen.resetStoryProgress(coroutineScope, isActive, isEnabled, progress)
        }
    }
}
