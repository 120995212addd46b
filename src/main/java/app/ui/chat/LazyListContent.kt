/*
 * Fills a LazyList with the rows of a poll detail view and picks one of two layouts by kind. The
 * constructor that takes a MutableState sets kind 0, which lists folder's options. The constructor
 * that takes a ChatPoll sets kind 1, which lists that poll's voters. In both layouts, each row's
 * key and content type come from IndexedInvoker and ItemAccessor built over the same list that
 * gives the count. folder.isClosed decides which trailing row, if any, is added.
 */
package app.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.chat.ChatPoll
import app.chat.ChatPoll2
import app.compose.ItemAccessor
import app.ui.profile.IndexedInvoker
import app.ui.theme.ThemeColors

/**
 * source holds the MutableState for kind 0 and the ChatPoll for kind 1, and invoke casts it by
 * kind. The two public constructors always pair the value with the matching kind.
 */
class LazyListContent private constructor(
    val kind: Int,
    val source: Any,
    val showFinish: Boolean,
    val folder: ChatPoll2,
    val folderId: Long,
    val colors: ThemeColors,
    val itemId: Long,
    val onFinish: () -> Unit
) : (LazyListScope) -> Unit {

    constructor(
        folder: ChatPoll2,
        showFinish: Boolean,
        folderId: Long,
        state: MutableState<*>,
        colors: ThemeColors,
        itemId: Long,
        onFinish: () -> Unit
    ) : this(0, state, showFinish, folder, folderId, colors, itemId, onFinish)

    constructor(
        poll: ChatPoll,
        showFinish: Boolean,
        folder: ChatPoll2,
        folderId: Long,
        colors: ThemeColors,
        itemId: Long,
        onFinish: () -> Unit
    ) : this(1, poll, showFinish, folder, folderId, colors, itemId, onFinish)

    override fun invoke(scope: LazyListScope) {
        when (kind) {
            // Options list of the poll
            0 -> {
                val options = folder.options
                val keySelector = GridSpanConfig(7)
                val count = options.size
                val keyFactory = IndexedInvoker(21, keySelector, options)
                val contentType = ItemAccessor(options, 11)
                @Suppress("UNCHECKED_CAST")
                val state = source as MutableState<Any?>
                scope.items(count, keyFactory, contentType) { index ->
                    ResultItemContent(options, folderId, state, colors).Content(index)
                }

                // In the options layout, a closed poll gets no trailing row at all.
                if (showFinish && !folder.isClosed) {
                    scope.item(key = "finish") {
                        PollVoterItem(itemId, colors, onFinish).Content()
                    }
                }
            }
            // Voters list of the poll
            else -> {
                val poll = source as ChatPoll
                val keySelector = GridSpanConfig(8)
                val voters = poll.voters
                val count = voters.size
                val keyFactory = IndexedInvoker(22, keySelector, voters)
                val contentType = ItemAccessor(voters, 12)
                scope.items(count, keyFactory, contentType) { index ->
                    ContactItemWrapper(folderId, voters).Content(index)
                }

                // The placeholder appears only when there are zero voters, so it never sits beside
                // voter rows.
                if (voters.isEmpty()) {
                    scope.item(key = "empty") {
                        PollVotersEmptyItem(colors).Content()
                    }
                }

                // finish and closed never both appear: finish needs an open poll with showFinish
                // set, and closed needs a closed poll. An open poll with showFinish false gets
                // neither row.
                if (showFinish && !folder.isClosed) {
                    scope.item(key = "finish") {
                        PollVotersItem(itemId, colors, onFinish).Content()
                    }
                } else if (folder.isClosed) {
                    scope.item(key = "closed") {
                        PollClosedTitleItem(colors).Content()
                    }
                }
            }
        }
    }
}
