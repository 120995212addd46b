/*
 * Updates the jump button flag from the list offset, and scrolls to the last item before setting
 * the flag when the button is about to appear.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

private suspend fun ScrollButtonVisibility(
    firstVisibleOffset: Int,
    composerHeight: Int,
    density: Density,
    listState: LazyListState,
    showRepeatedJumpHint: MutableState<Boolean>,
    showJumpButton: MutableState<Boolean>
) {
    // At density 2 the threshold is 96 px plus composerHeight, so 196 with a 100 px composer. The
    // repeated jump hint forces the button regardless.
    val shouldShowButton = showRepeatedJumpHint.value || firstVisibleOffset > with(density) { 48.dp.roundToPx() } + composerHeight
    // Hiding, or staying visible, updates the flag at once without scrolling.
    if (!shouldShowButton || showJumpButton.value) {
        showJumpButton.value = shouldShowButton
        return
    }
    delay(40L)
    // An empty list gives -1, which skips the scroll.
    val lastIndex = listState.layoutInfo.totalItemsCount - 1
    if (lastIndex >= 0) listState.animateScrollToItem(lastIndex, 0)
    showJumpButton.value = shouldShowButton
}
