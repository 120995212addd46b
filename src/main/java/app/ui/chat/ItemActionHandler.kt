/*
 * Routes one payload to one of two coroutine jobs, chosen by the kind fixed at construction. Kind
 * 0 runs SearchSubmitEffect with the payload as a String, and any other kind runs
 * SearchResultsLoader with it as an Int. Both jobs get the same list, context, scroll, focus,
 * keyboard and state holders. Each call launches a new coroutine without cancelling earlier ones.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ItemActionHandler(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val items: SnapshotStateList<Any?>,
    private val context: Context,
    private val listState: LazyListState,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val sendingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
) {
    operator fun invoke(payload: Any?) {
        when (kind) {
            0 -> scope.launch {
                // The payload must be a String. The cast runs inside the launched coroutine, so a
                // mismatch fails there, not at the caller.
                SearchSubmitEffect(payload as String, items, context, listState, focusManager, keyboardController, sendingState, errorState).run()
            }
            else -> scope.launch {
                // Here the payload must be an Int.
                SearchResultsLoader(payload as Int, items, context, listState, focusManager, keyboardController, sendingState, errorState).run()
            }
        }
    }
}
