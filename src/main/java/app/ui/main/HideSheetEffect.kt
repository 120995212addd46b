package app.ui.main

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

/**
 * Flags change only after hide() has returned or thrown, never while it is still animating.
 */
suspend fun hideSheetEffect(
    sheetState: SheetState,
    confirmedState: MutableState<Boolean>,
    sheetVisibleState: MutableState<Boolean>,
) {
    // A failed hide animation must not keep the flags from being updated.
    runCatching { sheetState.hide() }
    confirmedState.value = true
    sheetVisibleState.value = false
}
