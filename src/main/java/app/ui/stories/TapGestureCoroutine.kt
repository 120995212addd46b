/*
 * Listens for presses on the story surface and passes each one to the handler built by
 * PressReleaseHandler. That handler receives the pause state, a coroutine scope, the next-story
 * callback, the current index, the saveJob and loading flags, and the progress animation.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

private suspend fun PointerInputScope.TapGestureCoroutine(
    isPausedState: MutableState<Boolean>,
    scope: CoroutineScope,
    onNext: () -> Unit,
    currentIndexState: MutableIntState,
    saveJob: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    animation: Animatable<Float, AnimationVector1D>
) {
    // detectTapGestures suspends for as long as this pointer input block is active and calls
    // onPress once for every press it sees.
    detectTapGestures(
        onPress = PressReleaseHandler(
            isPausedState,
            scope,
            onNext,
            currentIndexState,
            saveJob,
            isLoading,
            animation
        )
    )
}
