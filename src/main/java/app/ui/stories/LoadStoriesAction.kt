/*
 * Fetches one page of stories on the IO dispatcher, then back on the calling context clears the
 * loading flag and copies the selection and page info into state. It also rewrites matching
 * stories in the tray list, and on failure may show a short toast.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStoriesAction(
    private val source: ApiClient,
    private val pageIndex: Int,
    private val loadingState: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val pageInfo: MutableState<PageInfo?>,
    private val pagesState: MutableState<List<StoryTrayItem>>,
    private val showErrors: Boolean,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { source.getStories(pageIndex) }
        // Cleared before the result is inspected, so the flag drops on both success and failure.
        loadingState.value = false
        result.onSuccess { page ->
            selectedIndex.intValue = page.selectedIndex
            pageInfo.value = page.pageInfo
            // Each tray item is copied with its stories mapped; only stories whose id equals
            // pageIndex get viewsCount replaced.
            pagesState.value = pagesState.value.map { existing ->
                existing.copy(stories = existing.stories.map { story ->
                    if (story.id == pageIndex) story.copy(viewsCount = page.selectedIndex) else story
                })
            }
        }
        val error = result.exceptionOrNull()
        if (error != null && showErrors) {
            // The exception's own message is used only for MessageException; other errors, or a
            // null message, fall back to the fixed text.
            val message = (error as? MessageException)?.message
                ?: "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u044b"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
