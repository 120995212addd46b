/*
 * Sends a submitted query, together with its result list, list state, focus, keyboard and flag
 * states, straight to runSearch with true as the last argument. How results are filled and how the
 * flags change is decided inside runSearch.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.ChatMessage

suspend fun SearchSubmitEffect(query: String, searchResults: SnapshotStateList<ChatMessage>, context: Context, listState: androidx.compose.foundation.lazy.LazyListState, focusManager: FocusManager, keyboardController: SoftwareKeyboardController, isSearching: MutableState<Boolean>, isAtBottom: MutableState<Boolean>) {
    runSearch(searchResults, context, listState, focusManager, keyboardController, isSearching, isAtBottom, query, true)
}
