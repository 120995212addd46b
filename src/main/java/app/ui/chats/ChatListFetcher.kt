/*
 * Loads the chat list once per call. It raises loading, runs SuspendRunCatching on the IO
 * dispatcher, stores the returned list in chatsState and then lowers loading.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelHit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Функция загрузки списка чатов. */
class ChatListFetcher(
    val loading: MutableState<Boolean>,
    val repository: ApiClient,
    val chatsState: MutableState<List<ChannelHit>>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        loading.value = true
        // SuspendRunCatching is built from repository and null, then cast to a CoroutineScope
        // block so that withContext can run it off the main thread.
        chatsState.value = withContext(Dispatchers.IO, SuspendRunCatching(repository, null) as suspend CoroutineScope.() -> List<ChannelHit>)
        loading.value = false
    }
}
