/*
 * Gives prefetchAll its own child scope, so callers need none and it returns only after every
 * prefetch ends.
 */
package app.chat

import android.content.Context
import coil.ImageLoader
import kotlin.Result
import kotlinx.coroutines.coroutineScope

suspend fun prefetchBatch(
    urls: List<String>,
    size: Int,
    loader: ImageLoader,
    context: Context,
    networkCacheEnabled: Boolean
): List<Result<Unit>> = coroutineScope {
    prefetchAll(urls, size, loader, context, networkCacheEnabled)
}
