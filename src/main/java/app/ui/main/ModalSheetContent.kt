/*
 * Sheet body that turns the add-phone content's two buttons into coroutines that close the sheet.
 */
package app.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.ModalSheetContent(
    scope: CoroutineScope,
    sheetState: SheetState,
    shownState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
    selectedState: MutableState<Boolean>,
) {
    // Continue sets pendingState to true and selectedState to false, even if the hide animation
    // fails.
    addPhoneSheetContent(
        onContinue = {
            scope.launch { hideSheetEffect(sheetState, pendingState, selectedState) }
        },
        onCancel = {
            scope.launch {
                // hide suspends until the sheet closes, so both flags reset only afterwards.
                sheetState.hide()
                shownState.value = false
                selectedState.value = false
            }
        },
    )
}
