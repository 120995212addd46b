/*
 * Refreshes avatar frame metadata and preloads the frames used by the given threads.
 */
package app.session

import android.app.Application
import app.chat.AvatarFrameCache
import app.chat.ChatImagePreloader
import app.chat.ChatPreview
import me.twin.app.AppViewModel

class ReminderSyncTask(
    private val viewModel: AppViewModel,
    private val threads: List<ChatPreview>,
) {
    suspend fun run() {
        val ctx = viewModel.getApplication<Application>()
        // A failed fetch is ignored, and the metadata is saved regardless.
        runCatching { viewModel.api.getAvatarFrames() }
        AvatarFrameCache.saveMeta(ctx)
        // With frame IDs [0, 3, 3] and installedCount 2, the result is [3, 3, 2]. Duplicates are
        // kept.
        val wanted = threads.map { it.avatarFrameId }
            .plus(AvatarFrameCache.installedCount)
            .filter { it > 0 }
        ChatImagePreloader.preloadFromApplication(ctx, wanted)
    }
}
