/*
 * Runs a hashtag search for the current query and publishes the loading flag, the error message
 * and the results through Compose states. The caller must invoke load inside a coroutine scope.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ProfileCache
import util.ModifierExt
import java.net.SocketTimeoutException

class SearchLoader(
    private val queryState: MutableState<String>,
    private val resultsState: MutableState<List<Any>>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val repository: ApiClient,
    private val cacheSource: PhotoSource,
    private val query: String,
    private val context: Context,
) {
    suspend fun CoroutineScope.load() {
        // The text read here is the query state's value after stripPrefix with "#", not the query
        // constructor parameter. That parameter is passed as the token instead.
        val trimmedQuery = ModifierExt.stripPrefix(queryState.value, "#")
        // A blank query clears results and error and returns without ever setting loading.
        if (trimmedQuery.isBlank()) {
            resultsState.value = emptyList()
            errorState.value = null
            return
        }

        loadingState.value = true
        errorState.value = null
        val result = runCatching {
            // The search runs on the IO dispatcher, and any thrown failure is captured in result.
            withContext(
                Dispatchers.IO
            ) {
                HashtagSearchAction(
                    service = repository,
                    cacheSource = cacheSource,
                    query = trimmedQuery,
                    token = query
                )()
            }
        }

        result.exceptionOrNull()?.let { throwable ->
            if (throwable is CancellationException) throw throwable
            errorState.value = ProfileCache.getErrorMessage(
                context,
                throwable,
                when (throwable) {
                    is SocketTimeoutException ->
                        "Поиск занял слишком много времени, попробуйте ещё раз"

                    else ->
                        "Не удалось выполнить поиск"
                },
            )
        }

        // On failure the results are emptied. A successful null result also becomes an empty list.
        resultsState.value = if (result.isSuccess) result.getOrNull().orEmpty() else emptyList()
        // Reached on both paths, because runCatching captures failures other than cancellation.
        loadingState.value = false
    }
}
