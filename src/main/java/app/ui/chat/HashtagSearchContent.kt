/*
 * Renders the hashtag search screen only while queryState holds a non-null tag, and wires it to a
 * back action, a post-open action and a search callback. Each action object is built with
 * remember, so recompositions reuse the same instance until one of its keys changes. When the tag
 * is null, nothing is composed.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.api.ApiClient
import app.ui.common.CallbackAdapter
import app.ui.chat.HashtagSearchScreen
import kotlinx.coroutines.CoroutineScope

/**
 * Hashtag search content screen displaying results for a selected hashtag.
 */
class HashtagSearchContent(
    private val queryState: MutableState<String?>,
    private val query: String,
    private val api: ApiClient,
    private val scope: CoroutineScope,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val messages: SnapshotStateList<Any?>,
    private val context: Context,
    private val listState: LazyListState,
    private val onSearch: (Any?, Any?) -> Unit,
    private val selectedState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        val q = queryState.value
        // A null tag means no search is open. Because the state is read during composition, the
        // screen appears as soon as a tag is set.
        if (q != null) {
            // Remembered without keys, so the same back action, bound to queryState, lives through
            // every recomposition.
            val onBack = remember {
                StateResetAction(21, queryState)
            }
            // Rebuilt when any listed key changes. selectedState and dialogState are passed to the
            // action but are not keys.
            val onOpenPostResult = remember(
                scope,
                focusManager,
                keyboardController,
                messages,
                context,
                listState
            ) {
                PostOpenAction(
                    scope,
                    messages,
                    context,
                    listState,
                    focusManager,
                    keyboardController,
                    selectedState,
                    dialogState,
                    1
                )
            }
            // Wraps onSearch in CallbackAdapter and is rebuilt only when the onSearch lambda
            // instance changes.
            val onSearchResult = remember(onSearch) {
                CallbackAdapter(onSearch, 2)
            }
            // q is the current tag from queryState, while query is the fixed string given to the
            // constructor; both are passed on.
            HashtagSearchScreen(q, query, api, onBack, onOpenPostResult, onSearchResult)
        }
    }
}
