package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.UserHit
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches users for [query]. A single hit opens that user, no hit shows a toast.
 * [isLoading] is cleared on every path.
 */
internal suspend fun searchUserCoroutine(
    context: Context,
    onUserFound: (String) -> Unit,
    repository: ApiClient,
    query: String,
    results: MutableState<List<UserHit>>,
    isLoading: MutableState<Boolean>,
) {
    // Any exception from the search other than cancellation lands in the catch, so results keep their previous value.
    try {
        val hits = withContext(Dispatchers.IO) { repository.searchUsers(query) }
        results.value = hits
        if (hits.isEmpty()) {
            Toast.makeText(context, "Пользователь не найден", Toast.LENGTH_SHORT).show()
            return
        }
        // Two or more hits fall through with results already set, so the list shows them.
        if (hits.size == 1) {
            // The single hit's id is passed with a "u_" prefix.
            onUserFound("u_${hits.first().id}")
            return
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Ошибка поиска")
    } finally {
        // This runs after both early returns and after a caught error, so isLoading is always
        // reset.
        isLoading.value = false
    }
}
