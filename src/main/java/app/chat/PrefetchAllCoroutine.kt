/*
 * Runs one async prefetchImage per url in the receiver scope and awaits them all; results keep url
 * order, and empty input gives an empty list.
 */
package app.chat

import android.content.Context
import coil.ImageLoader
import kotlin.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.prefetchAll(
    urls: List<String>,
    size: Int,
    loader: ImageLoader,
    context: Context,
    networkCacheEnabled: Boolean
): List<Result<Unit>> {
    return urls.map { url ->
        async { prefetchImage(url, size, loader, context, networkCacheEnabled) }
    }.awaitAll()
}
