/*
 * Attaches press handling to a pointer input scope. Every press is routed to handlePressAnimation,
 * which tracks the pressed flag and, for short taps, updates the tap count and snaps the
 * animatable.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.collectTaps(
    pressedState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    tapCountState: MutableIntState,
    resetState: MutableState<Boolean>,
    pressAnimatable: Animatable<Float, AnimationVector1D>
) {
    // Only onPress is supplied, so all tap logic runs inside handlePressAnimation.
    detectTapGestures(
        onPress = { offset -> handlePressAnimation(offset, pressedState, coroutineScope, tapCountState, resetState, pressAnimatable) }
    )
}
