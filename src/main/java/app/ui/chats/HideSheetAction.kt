/*
 * Closes the bottom sheet and resets every piece of sheet and menu state, then calls onDismiss
 * last. runCatching swallows any failure from hide, so the flags are still cleared.
 */
package app.ui.chats

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

internal suspend fun hideSheetAction(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    pendingSheet: MutableState<SheetContentKind?>,
    showSheet: MutableState<Boolean>,
    isSheetOpen: MutableState<Boolean>,
    isMenuOpen: MutableState<Boolean>
) {
    runCatching { sheetState.hide() }
    pendingSheet.value = null
    showSheet.value = false
    isSheetOpen.value = false
    isMenuOpen.value = false
    onDismiss()
}
