package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

class ServiceMessageHandler(private val model: AppViewModel) {
    suspend fun handle() {
        // A failed fetch is swallowed and nothing is emitted.
        runCatching {
            withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                (ServiceFetchAction(model, null) as suspend kotlinx.coroutines.CoroutineScope.() -> app.api.ThreadResult)(this)
            }
        }.onSuccess { thread ->
            val m = thread.messages.filterIsInstance<app.api.ChatMessage>().lastOrNull() ?: return@onSuccess

            // Only the newest fetched message (the thread lists the oldest first) is forwarded, wrapped as a service message.
            val msgNew = app.api.MessageNew(chatId = "service", message = m)

            model.applyIncomingPreview(msgNew)
            model.cacheIncomingMessage(msgNew)
            model._chatEvents.tryEmit(msgNew)
        }
    }
}
