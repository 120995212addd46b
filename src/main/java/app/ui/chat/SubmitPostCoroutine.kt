/*
 * Runs a channel subscribe request and writes its outcome into the Compose state holders the
 * caller passes in. SuspendGetItemTask runs on the IO dispatcher. When it reports failure,
 * membership is set locally and onSend is notified. ChannelLoadCoroutine and SuspendLoadTask then
 * reload the channel, and the loaded messages are merged into itemsList. Exceptions are passed to
 * reportError.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.ThreadResult
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Subscribes to the channel. If the first request succeeds, only the pending request is marked;
 * otherwise the channel state is updated and the channel info and messages are reloaded.
 */
suspend fun submitPost(appContext: Context, onSend: (Int, String, String?, Boolean, Boolean) -> Unit, channelId: Int, api: ApiClient, sendingState: MutableState<Boolean>, savingState: MutableState<Boolean>, enabledState: MutableState<Boolean>, submittingState: MutableState<Boolean>, resultTextState: MutableState<String>, channelNameState: MutableState<String>, ownerState: MutableState<String?>, publicState: MutableState<Boolean>, adminOnlyState: MutableState<Boolean>, onRefresh: () -> Unit, channelTitle: String, pendingState: MutableState<Boolean>, countState: MutableIntState, statusState: MutableState<String>, itemsList: SnapshotStateList<ChatMessage>, scope: CoroutineScope, progressState: MutableState<Boolean>, onItemUpdated: ((ChatMessage) -> Unit)?, onItemAdded: ((ChatMessage) -> Unit)?, busyState: MutableState<Boolean>, onError: () -> Unit, masterState: MutableState<Boolean>) {
    try {
        // The result is destructured into a success flag and a message. A blank message falls back
        // to default toast text in both branches.
        val (ok, msg) = withContext(Dispatchers.IO, SuspendGetItemTask(api, channelId))
        if (ok) {
            sendingState.value = true
            val toast = if (msg.isBlank()) "Заявка отправлена" else msg
            Toast.makeText(appContext, toast, Toast.LENGTH_SHORT).show()
            return
        }
        // These values are set before the reload so the UI changes at once: no subscription
        // needed, member, no pending request, and posting blocked with the admin-only reason.
        savingState.value = false
        enabledState.value = true
        sendingState.value = false
        submittingState.value = true
        resultTextState.value = "Только администраторы могут публиковать сообщения"
        val channelNameVal = if (channelNameState.value.isBlank()) "Канал" else channelNameState.value
        onSend(channelId, channelNameVal, ownerState.value, publicState.value, adminOnlyState.value)
        // Failures while reloading the channel are ignored.
        runCatching {
            // View counts taken before the reload let the merge below keep the highest count seen.
            val viewsCacheBefore = withContext(Dispatchers.IO, ChannelLoadCoroutine(channelTitle, api)) as Map<String, Int>
            onRefresh()
            val result = withContext(Dispatchers.IO, SuspendLoadTask(channelTitle, api)) as ThreadResult
            // This line can set pendingState but never clears it.
            pendingState.value = result.isChannel || pendingState.value
            submittingState.value = result.chatSendBlocked
            resultTextState.value = result.chatLockReason
            savingState.value = result.needsSubscribe
            enabledState.value = result.isMember
            sendingState.value = result.joinRequestPending
            if (result.isVerified) publicState.value = true
            if (result.isVerifiedGrey) adminOnlyState.value = true
            result.partnerName?.let { if (!it.isBlank()) channelNameState.value = it }
            // A count of zero or less leaves the previous count and status text unchanged.
            if (result.memberCount > 0) {
                countState.intValue = result.memberCount
                statusState.value = formatMemberCount(result.memberCount)
            }
            val channelNameVal2 = if (channelNameState.value.isBlank()) "Канал" else channelNameState.value
            // The stored owner wins, and the loaded partnerAvatar is used only when ownerState is
            // null.
            onSend(channelId, channelNameVal2, ownerState.value ?: result.partnerAvatar, publicState.value, adminOnlyState.value)
            for (item in result.messages) {
                val chatMsg = toChatMessage(item)
                val idx = itemsList.indexOfFirst { it.id == chatMsg.id }
                if (idx >= 0) {
                    val prev = viewsCacheBefore[chatMsg.id] ?: chatMsg.viewsCount
                    // For example, a list value of 12, a cached value of 15 and a loaded value of
                    // 10 give 15.
                    val v = maxOf(itemsList[idx].viewsCount, prev, chatMsg.viewsCount)
                    itemsList[idx] = itemsList[idx].copy(viewsCount = v)
                } else {
                    addMessage(itemsList, scope, progressState, onItemUpdated, onItemAdded, busyState, chatMsg)
                }
            }
            // Runs once, after every loaded message has been merged or added.
            finishMessageSync(scope, progressState, onItemUpdated, itemsList, onItemAdded, busyState)
        }
        // Shown even when the reload failed, since runCatching swallowed that error.
        Toast.makeText(appContext, msg.isBlank().let { if (it) "Вы подписались" else msg }, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        reportError(appContext, onError, e, "Не удалось подписаться")
    } finally {
        // Runs after the early return and after caught errors alike.
        masterState.value = false
    }
}
