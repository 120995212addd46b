/*
 * Installs a tap detector that passes every press to EditFieldCardUpdater. It hands over the
 * pressed, visibility, count, index, offset and selection states, the coroutine scope and the
 * animatable, so that function reads and writes that shared state.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun androidx.compose.ui.input.pointer.PointerInputScope.TapGestureHandler2(onTap: () -> Unit, pressedState: MutableState<Boolean>, visibleState: MutableState<Boolean>, tapCountState: MutableIntState, tapIndexState: MutableIntState, scope: CoroutineScope, offsetState: MutableState<ULong>, selectedState: MutableState<Any?>, animatable: Animatable<Float, AnimationVector1D>) {
    // Only onPress is supplied, so taps, double taps and long presses get no separate handlers
    // here, and each press starts its own call.
    detectTapGestures(
        onPress = {
            EditFieldCardUpdater(pressedState, onTap, visibleState, tapCountState, tapIndexState, scope, offsetState, selectedState, animatable)
        }
    )
}
