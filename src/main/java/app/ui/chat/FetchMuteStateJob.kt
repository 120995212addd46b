package app.ui.chat

import app.api.ApiClient

class FetchMuteStateJob(private val api: ApiClient, private val chatId: String) {

    suspend fun run(): Boolean {
        // Sends the "toggle_mute" action and returns the isMuted flag from its response.
        return api.performChatAction(chatId, "toggle_mute").optBoolean("isMuted")
    }
}

/** The mute toggle as a block for withContext: runs FetchMuteStateJob for the chat. */
internal class FetchMuteStateJobQuery(
    private val completion: kotlin.coroutines.Continuation<*>?,
    private val chatId: String,
    private val api: ApiClient,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Boolean = FetchMuteStateJob(api, chatId).run()
}
