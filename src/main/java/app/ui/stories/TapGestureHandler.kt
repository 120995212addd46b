/*
 * Installs tap detection on a pointer input region and forwards every press to PressGestureHandler
 * with the same pager states unchanged. That handler then decides whether a short released press
 * steps back a page or a story.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.TapGestureHandler(
    pressed: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    pageIndex: MutableIntState,
    isActive: MutableState<Boolean>,
    isEnabled: MutableState<Boolean>,
    progress: Animatable<Float, AnimationVector1D>,
    storyIndex: MutableIntState,
    stories: MutableState<List<StoryTrayItem>>
) {
    // Only onPress is supplied, so taps, double taps and long presses get no separate callbacks,
    // and all handling runs once per press.
    detectTapGestures(
        onPress = {
            PressGestureHandler(
                pressed,
                coroutineScope,
                pageIndex,
                isActive,
                isEnabled,
                progress,
                storyIndex,
                stories
            )
        }
    )
}
