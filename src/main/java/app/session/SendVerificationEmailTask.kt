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
        viewModel._uiState.update {
            // Clear the previous error and message so stale text doesn't show during the new
            // attempt.
            it.copy(isLoading = true, error = null, verificationMessage = null)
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
            // The account can be created while the email fails to send. Verification is still
            // required, and the error prompts the user to resend.
            val error = if (!result.emailSent) {
                "Не удалось отправить письмо. Нажмите «Отправить код снова»."
            } else {
                null
            }
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    verificationRequired = true,
                    verificationEmail = result.email.ifBlank { email.lowercase(Locale.ROOT) },
                    error = error,
                    verificationMessage = verificationMessage
                )
            }
        } catch (error: MessageException) {
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    error = ProfileCache.describeError(
                        viewModel.networkMonitor.isOnline,
                        error
                    ) ?: error.message?.takeIf { message ->
                        message.isNotBlank() && !ProfileCache.isNetworkError(error)
                    }
                )
            }
        } catch (error: Exception) {
            viewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    error = ProfileCache.describeError(
                        viewModel.networkMonitor.isOnline,
                        error
                    )
                )
            }
        }
    }
}
