/*
 * Sets a highlight's pinned flag and returns the result, or null on failure after reporting the
 * error on the main thread, preferring a MessageException's own message.
 */
package app.ui.profile

import android.content.Context

import app.api.ApiClient
import app.api.MessageException
import app.chat.ProfileCache
import app.api.StoryHighlight

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadItemJob(api: ApiClient, item: StoryHighlight, includeHidden: Boolean, context: Context) =
    runCatching { api.setHighlightPinned(item.id, includeHidden) }.onFailure { withContext(Dispatchers.Main) { ProfileCache.showErrorIfOnline(context, it, (it as? MessageException)?.message ?: "Не удалось изменить закрепление") } }.getOrNull()
