package app.ui.chats

import app.api.ApiClient
import app.api.ChannelHit
import kotlinx.coroutines.CoroutineScope

/** Join request for a public channel: (pending approval, server message). */
class JoinChannelRequest(private val api: ApiClient, private val channel: ChannelHit) : suspend (CoroutineScope) -> Pair<Boolean, String> {
    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, String> = api.joinPublicChannel(channel.groupId)
}
