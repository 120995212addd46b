/*
 * Wraps the emoji preload for the held context in a suspend call.
 */
package app.ui.chat

import android.content.Context

internal class ContextWarmup(private val context: Context) {

    suspend fun warm() {
        preloadEmojis(context)
    }
}
