package app.ui.chat

import app.api.ApiClient

class FetchMuteStateJob(private val api: ApiClient, private val chatId: String) {

    suspend fun run(): Boolean {
        // Sends the "toggle_mute" action and returns the isMuted flag from its response.
        return api.performChatAction(chatId, "toggle_mute").optBoolean("isMuted")
    }
}
