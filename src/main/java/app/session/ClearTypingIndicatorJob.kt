/*
 * Waits 4.2 seconds, then asks the view model to drop one typing user from the indicator kept for
 * the given username.
 */
package app.session

import app.api.TypingStatus
import kotlinx.coroutines.delay
import me.twin.app.AppViewModel

internal class ClearTypingIndicatorJob(
    private val model: AppViewModel,
    private val username: String,
    private val typingUser: TypingStatus,
) {
    suspend fun run() {
        delay(4_200)
        model.clearTypingUser(userId = username, typingUserId = typingUser.userId)
    }
}
