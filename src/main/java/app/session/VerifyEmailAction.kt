/*
 * Submits an email verification code for the UI. It follows the same flow as login: it sets
 * isSubmitting, clears authError, runs the request on IO, and passes the result to
 * handleAuthResult.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import me.twin.app.AppViewModel
import app.api.MessageException
import app.chat.ProfileCache

class VerifyEmailAction(private val viewModel: AppViewModel, private val email: String, private val code: String) {
    suspend fun run() {
        // verificationEmail is left as it is, so the email being verified stays in the state while
        // the request runs.
        viewModel._uiState.update { it.copy(isSubmitting = true, authError = null) }
            try {
                val result = withContext(Dispatchers.IO) {
                    VerifyEmailRequest(viewModel, email, code).run()
                }
                viewModel.handleAuthResult(result)
            } catch (me: MessageException) {
                // The network description comes first. Otherwise a non-blank server message is
                // shown unless it is a network error, so authError can end up null.
                val network = ProfileCache.describeNetworkError(viewModel.networkMonitor.isConnected(), me)
                viewModel._uiState.update {
                    it.copy(
                        authError = network ?: me.message?.takeIf { m -> m.isNotBlank() && !ProfileCache.isNetworkError(me) },
                        isSubmitting = false
                    )
                }
            } catch (e: Exception) {
                // For other exceptions the network description is shown, or else the exception's message.
                viewModel._uiState.update {
                    // The chain ends in fixed text, so authError is never null here. For example,
                    // a connected device with a blank exception message gets the fallback text.
                    it.copy(
                        authError = ProfileCache.describeNetworkError(viewModel.networkMonitor.isConnected(), e)
                            ?: e.message?.takeIf { m -> m.isNotBlank() } ?: "Не удалось подтвердить почту",
                        isSubmitting = false
                    )
                }
            }
    }
}
