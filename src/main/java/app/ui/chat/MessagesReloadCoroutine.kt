/*
 * Preloads images for recent chat messages. It first copies the observable list, so the preloader
 * reads a fixed snapshot.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatImagePreloader

class MessagesReloadCoroutine(
    private val context: Context,
    private val messages: SnapshotStateList<*>
) {
    suspend fun reload() {
        val snapshot = messages.toList()
        ChatImagePreloader.preloadRecent(context, snapshot as List<Any?>)
    }
}
