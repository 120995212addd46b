/*
 * Builds one row of a lazy list of comments. The comment at index i gets a click action, a
 * long-press haptic action, a scroll action and a generic item action, each cached with remember.
 * All four go, with a fixed key, color and elevation, to ChannelCommentRowDefault. The state
 * holders passed to the constructor are shared by every row built from the same instance.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.api.ChannelComment
import app.ui.contacts.ActionLambda
import app.ui.profile.ItemClickAction
import kotlinx.coroutines.CoroutineScope

class PollOptionItem(
    private val items: List<ChannelComment>,
    private val itemKey: Long,
    private val color: Long,
    private val elevation: Float,
    private val haptics: HapticFeedback,
    private val keyboardController: SoftwareKeyboardController?,
    private val itemScope: CoroutineScope,
    private val listState: LazyListState,
    private val onClick: (String) -> Unit,
    private val onLongClick: (String) -> Unit,
    private val focusRequester: FocusRequester,
    private val selectedState: MutableState<String?>,
    private val voteState: MutableState<Boolean>,
    private val canceledState: MutableState<Boolean>,
    private val votersState: MutableState<List<ChannelReaction>>,
    private val optionsList: SnapshotStateList<ChannelComment>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the list and the index must
        // come from the same lazy list.
        val comment = items[i]
        // This is rebuilt only when one of these keys changes. The selection, vote, cancel and
        // focus holders come from the constructor and are not part of the key.
        val onAction = remember(haptics, keyboardController, itemScope, listState, comment) {
            ItemClickAction(
                itemScope,
                listState,
                selectedState,
                voteState,
                canceledState,
                focusRequester,
                haptics,
                keyboardController,
                comment
            )
        }
        val onLongPressAction = remember(haptics, comment) {
            LongPressHapticAction(haptics, comment, votersState)
        }
        // Keyed only on scope and list state, so it ignores the row's comment and works on
        // optionsList rather than items.
        val onScroll = remember(itemScope, listState) {
            ScrollToItemAction(optionsList, itemScope, listState)
        }
        val onItemAction = remember(comment, onClick, onLongClick) {
            // 3 selects which of the shared actions runs
            ActionLambda(3, comment, onClick, onLongClick)
        }
        // Arguments are positional, so their order must match ChannelCommentRowDefault's
        // parameters.
        ChannelCommentRowDefault(
            comment,
            itemKey,
            color,
            elevation,
            onAction,
            onLongPressAction,
            onScroll,
            onItemAction
        )
    }
}
