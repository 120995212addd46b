/*
 * Loads history from disk for each thread's chat id, then, only after that call returns, saves
 * avatar frame metadata and preloads images for the threads' avatar frames.
 */
package app.session

import android.app.Application
import app.chat.AvatarFrameCache
import app.chat.ChatImagePreloader
import app.chat.ChatPreview
import me.twin.app.AppViewModel

/** Preloads thread history from disk, then image caches. */
internal suspend fun threadPreloadJob(
    threads: List<ChatPreview>,
    viewModel: AppViewModel
) {
    // With an empty thread list this still runs, passing an empty id list.
    viewModel.preloadThreadsFromDisk(
        threads.map { conversation -> conversation.chatId }
    )
    val app = viewModel.getApplication<Application>()
    AvatarFrameCache.saveMeta(app)
    ChatImagePreloader.preloadFromApplication(
        app,
        threads.map { conversation -> conversation.avatarFrameId }
            .plus(AvatarFrameCache.getInstalledCount())
    )
}
