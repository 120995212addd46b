package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

class ServiceMessageHandler(private val model: AppViewModel) {
    suspend fun handle() {
        // A failed fetch is swallowed and nothing is emitted.
        runCatching {
            withContext(Dispatchers.IO) {
                ServiceFetchAction(model).invoke()
            }
        }.onSuccess { thread ->
            val m = thread.messages.firstOrNull() ?: return@onSuccess

            // Only the first fetched message is forwarded, wrapped as a service message.
            val msgNew = app.api.MessageNew(type = "service", data = m)

            model.applyIncomingPreview(msgNew)
            model.cacheIncomingMessage(msgNew)
            model._chatEvents.tryEmit(msgNew)
        }
    }
}
