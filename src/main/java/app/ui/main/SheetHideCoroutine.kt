/*
 * Runs as a coroutine block that hides a modal sheet and then sets three flags, so an instance can
 * be passed straight to launch.
 */
package app.ui.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the sheet, ignoring any failure, and then updates the three flags.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetHideCoroutine(
    private val sheetState: SheetState,
    private val dismissedState: MutableState<Boolean>,
    private val openState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The wrapping also catches cancellation, so the flags are still written if hide is
        // interrupted.
        runCatching { sheetState.hide() }
        dismissedState.value = true
        openState.value = false
        pendingState.value = true
    }
}
