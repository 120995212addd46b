/*
 * Shows the poll voters sheet only while both a poll entry and a poll are present, and draws
 * nothing otherwise. The entry's second value becomes the sheet's current index. Closing is
 * offered only when pollStatus has isMine true and the poll is not yet closed.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.ChatPoll2
import app.ui.profile.LaunchActionLambda

/**
 * Conditionally shows the poll voters bottom sheet.
 */
class PollVotersVisibility(
    private val pollEntry: Pair<ChatMessage, Int>?,
    private val poll: ChatPoll2?,
    private val pollStatus: ChatMessage?,
    private val session: CoroutineScope,
    private val repo: ApiClient,
    private val members: SnapshotStateList<ChannelUserInfo>,
    private val onVote: (Int) -> Unit,
    private val onClose: (Int) -> Unit,
    private val votedState: MutableState<Int?>,
    private val context: Context,
    private val onRetry: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Returning early inside the composable drops the sheet from composition as soon as either
        // value becomes null.
        if (pollEntry == null || poll == null) return
        val entry = pollEntry
        val pending = entry.second
        val p = poll
        // The back action resets through StateResetAction with loadingState. The vote handler
        // receives the entry, session scope, members, context, repo, callbacks and the error,
        // voted and loading states.
        PollVotersSheet(
            poll = p,
            currentIdx = pending,
            canClose = pollStatus?.isMine == true && (!p.isClosed),
            onBack = StateResetAction(24, loadingState),
            onVoteChoice = LaunchActionLambda(entry, session, members, context, repo, errorState, onVote, onClose, votedState, loadingState, onRetry),
        )
    }
}
