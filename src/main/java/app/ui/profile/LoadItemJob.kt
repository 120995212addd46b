package app.ui.profile

import android.content.Context

import app.api.ApiClient
import app.api.StoryHighlight

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns null on failure, after reporting the error on the main thread.
 */
suspend fun LoadItemJob(api: ApiClient, item: StoryHighlight, includeHidden: Boolean, context: Context) =
    runCatching { api.setHighlightPinned(item.id, includeHidden) }.onFailure { withContext(Dispatchers.Main) { ErrorReportCoroutine(context, it) } }.getOrNull()
