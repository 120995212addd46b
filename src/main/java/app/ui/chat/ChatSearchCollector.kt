/*
 * Feeds an optional shared flow into a MessageListCollector. run builds that collector from the
 * query, the result list, the scope, both flags and both callbacks, then collects the flow with
 * it. A null source makes run return at once without collecting.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

class ChatSearchCollector(
    private val source: SharedFlow<*>?,
    private val query: String,
    private val results: SnapshotStateList<ChatMessage>,
    private val scope: CoroutineScope,
    private val pending: MutableState<Boolean>,
    private val onFound: (Any?) -> Unit,
    private val onDone: (Any?) -> Unit,
    private val loading: MutableState<Boolean>
) : ChatEventCollector {
    override suspend fun run() {
        val flow = source ?: return
        // Collecting a SharedFlow never completes normally, so run suspends until its coroutine is
        // cancelled.
        flow.collect(
            MessageListCollector(
                query,
                results,
                scope,
                pending,
                onFound,
                onDone,
                loading
            )
        )
    }
}
