/*
 * Loads a highlight's view data and copies it into screen state. FetchItemCoroutine runs on
 * Dispatchers.IO, and its Result drives a success branch and a failure branch, both of which clear
 * isLoading.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import app.api.ApiClient
import app.api.HighlightSlide
import app.api.MessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Запрос просмотров highlight-а и обновление состояния. */
private class LoadViewsCoroutine(
    private val repository: ApiClient,
    private val highlightId: Int,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val views: androidx.compose.runtime.MutableIntState,
    private val viewsList: androidx.compose.runtime.MutableState<List<ChatMember>?>,
    private val items: androidx.compose.runtime.MutableState<List<HighlightSlide>>,
    private val showToast: Boolean,
    private val context: Context
) {
    suspend fun run() {
        withContext(Dispatchers.IO) { FetchItemCoroutine(repository, highlightId).run() }
            .onSuccess { result ->
                isLoading.value = false
                // Stores the view count and viewer list. Only the slide whose id matches
                // highlightId gets the new viewCount copied into the items list.
                views.intValue = result.viewCount
                viewsList.value = result.viewers
                items.value = items.value.map {
                    if (it.id == highlightId) it.copy(viewCount = result.viewCount) else it
                }
            }.onFailure {
                isLoading.value = false
                // A failure is silent unless showToast is set. A MessageException shows its own
                // message; any other error shows a fixed fallback text.
                if (showToast) {
                    Toast.makeText(
                        context,
                        (it as? MessageException)?.message ?: "Не удалось загрузить просмотры",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }
}
