package app.session

import app.api.MessageException
import app.chat.ProfileCache
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

internal class SearchContactsJob(
    private val model: AppViewModel,
    private val query: String,
) {
    suspend fun run() {
        // Clears any earlier error and shows loading before the request; every path below except
        // cancellation sets isLoading back to false.
        model._uiState.update { current -> current.copy(authError = null, isLoading = true) }
        try {
            // The search runs on the IO dispatcher so the network call stays off the caller's
            // thread.
            val results = withContext(Dispatchers.IO) { model.api.searchUsers(query) }
            // The query is stored lowercased with Locale.ROOT, so the result does not depend on
            // the device language.
            model._uiState.update { current ->
                current.copy(
                    searchResults = results,
                    hasSearched = true,
                    searchQuery = query.lowercase(Locale.ROOT),
                    isLoading = false,
                )
            }
        } catch (e: MessageException) {
            // Fall back to the server message unless it is blank or not meant for the user.
            val text = ProfileCache.describeError(model.networkMonitor.isOnline(), e)
                ?: e.message?.takeUnless { it.isBlank() || ProfileCache.isInternalError(e) }
            model._uiState.update { current -> current.copy(authError = text, isLoading = false) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // For other failures only the described error is shown; if it is null, the error stays
            // cleared.
            val text = ProfileCache.describeError(model.networkMonitor.isOnline(), e)
            model._uiState.update { current -> current.copy(authError = text, isLoading = false) }
        }
    }
}
