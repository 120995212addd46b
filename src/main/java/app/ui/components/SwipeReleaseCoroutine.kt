/*
 * Finishes a released swipe. Past either threshold, the row animates to maxOffset and the
 * callbacks fire; otherwise offset animates back to zero over 180 ms.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun swipeRelease(
    pastDismissThreshold: Boolean,
    pastFlingThreshold: Boolean,
    offset: Animatable<Float, AnimationVector1D>,
    dismissState: MutableState<Boolean>,
    maxOffset: Float,
    onSwiped: () -> Unit,
    onSettled: () -> Unit
) {
    // Either threshold on its own is enough to dismiss.
    if (pastDismissThreshold || pastFlingThreshold) {
        settleSwipeBack(
            dismissState,
            offset,
            maxOffset,
            onSwiped,
            onSettled
        )
    } else {
        offset.animateTo(0f, animationSpec = tween(durationMillis = 180))
    }
}

/** Slides the row out to maxOffset once (a second release while dismissing does nothing). */
private suspend fun settleSwipeBack(
    dismissState: MutableState<Boolean>,
    offset: Animatable<Float, AnimationVector1D>,
    maxOffset: Float,
    onSwiped: () -> Unit,
    onSettled: () -> Unit
) {
    if (dismissState.value) return
    // The flag is set before the suspending animation, so an overlapping call sees it and returns
    // at once.
    dismissState.value = true
    offset.animateTo(maxOffset, animationSpec = tween(durationMillis = 220))
    // onSwiped and onSettled run only after the 220 ms slide completes, and always in this order.
    onSwiped()
    onSettled()
}
