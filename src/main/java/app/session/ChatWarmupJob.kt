package app.session

import app.chat.ChatPreview
import kotlinx.coroutines.delay
import me.twin.app.AppViewModel

/** After a short delay, warms the first eight chats. */
internal suspend fun chatWarmupJob(
    threads: List<ChatPreview>,
    viewModel: AppViewModel
) {
    // Cancelling the caller during this wait skips all warming.
    delay(150L)
    // Lists shorter than eight warm every chat.
    threads.take(8).forEach { conversation ->
        viewModel.warmChat(conversation.id, loadOlder = true)
    }
}
