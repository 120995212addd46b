/*
 * Joins a channel from its card: JoinChannelRequest runs on the IO dispatcher and returns a
 * pending flag and a message. A pending result marks the card's join request and shows a toast.
 * Otherwise the chat is upserted into ChatDetailsCache as subscribed, the card becomes a member,
 * onChannelJoined runs, and the chat opens under a g_-prefixed id. Failures go to
 * ProfileCache.showErrorIfOnline, and pendingChannelId is reset to 0 on every path.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelHit
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignUpContinuation(
    val context: Context,
    val channel: ChannelHit,
    val onChannelJoined: (ChannelHit) -> Unit,
    val onOpenChat: (String) -> Unit,
    val api: ApiClient,
    val channels: MutableState<List<ChannelHit>>,
    val pendingChannelId: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO, JoinChannelRequest(api, channel))
            val pending = result.first
            val msg = result.second
            val id = channel.groupId
            if (pending) {
                // The channel needs approval: mark the request as sent.
                channels.value = channels.value.map { if (it.groupId == id) it.copy(joinRequestPending = true) else it }
                // A blank server message falls back to a fixed text.
                Toast.makeText(context, if (msg.isBlank()) "Заявка отправлена" else msg, Toast.LENGTH_SHORT).show()
                // The early return still runs the finally block, so the pending id is cleared here
                // too.
                return
            }
            ChatDetailsCache.upsertChatWithFlags(
                channel.groupId,
                channel.title,
                channel.avatarUrl,
                channel.memberCount,
                isSubscribed = true,
                isMember = channel.isMember,
                isVerified = channel.isVerified,
                need_application = false,
                join_application = false,
            )
            // Joined: the card stops offering "Подписаться".
            channels.value = channels.value.map { if (it.groupId == id) it.copy(isMember = true) else it }
            onChannelJoined(channel)
            // A group id of 42 opens chat "g_42".
            onOpenChat("g_$id")
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось подписаться")
        } finally {
            pendingChannelId.value = 0
        }
    }
}
