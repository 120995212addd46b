package app.ui.profile

import android.content.Context
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the highlight stories. On failure the error is shown on the main thread and an
 * empty list is returned.
 */
fun ChannelPostViews(
    repository: ApiClient,
    context: Context
): suspend CoroutineScope.() -> List<HighlightStory> = {
    runCatching { repository.getHighlightStories(false) }
        .getOrElse { error -> withContext(Dispatchers.Main) { ErrorToastJob(context, error) }; emptyList() }
}
