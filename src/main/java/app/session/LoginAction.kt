/*
 * Runs a login for the UI. It sets isSubmitting, clears authError and verificationEmail, performs
 * the request on the IO dispatcher, and passes the result to handleAuthResult.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import me.twin.app.AppViewModel
import app.api.MessageException
import app.chat.ProfileCache

class LoginAction(private val viewModel: AppViewModel, private val login: String, private val password: String) {
    suspend fun run() {
        viewModel._uiState.update { it.copy(isSubmitting = true, authError = null, verificationEmail = null) }
            try {
                val result = withContext(Dispatchers.IO) {
                    LoginRequest(viewModel, login, password).run()
                }
                viewModel.handleAuthResult(result)
            } catch (me: MessageException) {
                // A description of the network problem takes priority. Otherwise the server's
                // message is shown only if it is non-blank and not itself a network error; failing
                // both, authError stays null.
                val network = ProfileCache.describeNetworkError(viewModel.networkMonitor.isConnected(), me)
                viewModel._uiState.update {
                    it.copy(
                        authError = network ?: me.message?.takeIf { m -> m.isNotBlank() && !ProfileCache.isNetworkError(me) },
                        isSubmitting = false
                    )
                }
            } catch (e: Exception) {
                // Other exceptions show only the network description, which can be null, leaving
                // the form with no error text.
                viewModel._uiState.update {
                    it.copy(
                        authError = ProfileCache.describeNetworkError(viewModel.networkMonitor.isConnected(), e),
                        isSubmitting = false
                    )
                }
            }
    }
}
