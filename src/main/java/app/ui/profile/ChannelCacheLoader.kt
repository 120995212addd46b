package app.ui.profile

import app.api.ApiClient
import app.chat.GiftCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Подгружает данные для [userId], если их ещё нет в [GiftCache]; ошибки загрузки игнорируются.
 */
suspend fun channelCacheLoader(
    scope: CoroutineScope,
    userId: Int,
    repository: ApiClient,
    githubInfo: String
) {
    // A cached entry for this user skips the request entirely.
    if (GiftCache.load(userId) != null) return
    // Failures are ignored, and the cache stays empty for this user.
    runCatching {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, InvokeServiceCoroutine(userId, null, githubInfo, repository) as suspend CoroutineScope.() -> Any?)
    }
}
