/*
 * Sends the "toggle_mute" action for one chat through the API client and returns the isMuted flag
 * from the response.
 */
package app.ui.profile

import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

class IsChatMutedLambda(
    private val chatId: String,
    private val repository: ApiClient
) {

    suspend operator fun invoke(
      scope: CoroutineScope
    ): Boolean {
        return repository.performChatAction(chatId, "toggle_mute").optBoolean("isMuted")
    }

}
