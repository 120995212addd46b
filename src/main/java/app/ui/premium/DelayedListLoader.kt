/*
 * Waits 280 ms, then runs the lookup for the query on the IO dispatcher and publishes the list.
 * Any exception yields an empty list, and loading is cleared afterwards.
 */
package app.ui.premium

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DelayedListLoader(request: ApiClient, query: String, resultState: MutableState<List<*>?>, loadingState: MutableState<Boolean>) {
    // A cancellation here skips the try block and its finally, so loadingState keeps its value.
    delay(280)
    try {
        @Suppress("UNCHECKED_CAST")
        val list = withContext(Dispatchers.IO, LookupCoroutine(null, query, request) as suspend CoroutineScope.() -> List<*>)
        resultState.value = list
    } catch (e: Exception) {
        resultState.value = emptyList<Any>()
    } finally {
        loadingState.value = false
    }
}
