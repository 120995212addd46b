/*
 * Runs registration through RegisterCall on the IO dispatcher and moves the UI state either to the
 * verification step or to an error, clearing the submitting flag in every path.
 */
package app.session

import app.api.MessageException
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale
import me.twin.app.AppViewModel

class SendVerificationEmailTask(
    private val viewModel: AppViewModel,
    private val fullName: String,
    private val username: String,
    private val email: String,
    private val password: String,
) {
    suspend fun run() {
        // Any previous error or info message is cleared before the call starts.
        viewModel._uiState.update {
            it.copy(isSubmitting = true, authError = null, authInfo = null)
        }
        try {
            val result = withContext(Dispatchers.IO) {
                RegisterCall(
                    viewModel = viewModel,
                    fullName = fullName,
                    username = username,
                    email = email,
                    password = password,
                ).run()
            }
            val verificationMessage = result.message
            // If the server did not send the mail, the verification step is still entered, but an
            // error is shown alongside the info message.
            val error = if (!result.emailSent) {
                "Не удалось отправить письмо. Нажмите «Отправить код снова»."
            } else {
                null
            }
            viewModel._uiState.update {
                it.copy(
                    isSubmitting = false,
                    requiresVerification = true,
                    verificationEmail = result.email.ifBlank { email.lowercase(Locale.ROOT) },
                    authError = error,
                    authInfo = verificationMessage
                )
            }
        } catch (error: MessageException) {
            // A described error comes first. Otherwise the exception's own message is used, but
            // only if it is non-blank and not a network error; failing both, authError is null.
            viewModel._uiState.update {
                it.copy(
                    isSubmitting = false,
                    authError = ProfileCache.describeError(
                        viewModel.networkMonitor.isConnected(),
                        error
                    ) ?: error.message?.takeIf { message ->
                        message.isNotBlank() && !ProfileCache.isNetworkError(error)
                    }
                )
            }
        } catch (error: Exception) {
            // Other exceptions use only describeError, which may leave authError null. Neither
            // catch branch changes requiresVerification.
            viewModel._uiState.update {
                it.copy(
                    isSubmitting = false,
                    authError = ProfileCache.describeError(
                        viewModel.networkMonitor.isConnected(),
                        error
                    )
                )
            }
        }
    }
}
