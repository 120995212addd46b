/*
 * Switches to another account by preparing the view model first. It then hands a copy of the given
 * auth result, with the email filled in, to the usual auth handler.
 */
package app.session

import app.api.AuthResult
import app.api.UserProfile
import me.twin.app.AppViewModel

internal class SwitchAccountJob(
    private val model: AppViewModel,
    private val session: AuthResult,
) {
    suspend fun run() {
        model.prepareForAccountSwitch()
        val current = model._uiState.value.session
        // The email falls back in order: the new user's non-blank email, then the current
        // session's email, then a fixed placeholder.
        val email = session.user.email.takeIf(String::isNotBlank) ?: current?.email ?: "linked@messenger.example"
        val authSession = AuthResult(
                sessionToken = session.sessionToken,
                user = UserProfile(
                    id = session.user.id,
                    username = session.user.username,
                    email = email,
                    fullName = session.user.fullName,
                    avatar = session.user.avatar,
                    avatarFrameId = session.user.avatarFrameId,
                ),
                requiresVerification = session.requiresVerification,
                verificationEmail = session.verificationEmail,
            )
        model.handleAuthResult(authSession)
    }
}
