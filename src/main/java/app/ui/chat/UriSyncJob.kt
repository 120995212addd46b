/*
 * Suspending job that collects the imageUrl of every given sticker, in list order, and hands the
 * list to ChatImagePreloader.preloadImages with the context.
 */
package app.ui.chat

import android.content.Context
import app.api.Sticker
import app.chat.ChatImagePreloader
import kotlinx.coroutines.CoroutineScope

internal class UriSyncJob(
    private val context: Context,
    private val items: List<Sticker>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ChatImagePreloader.preloadImages(context, items.map { it.imageUrl })
    }
}
