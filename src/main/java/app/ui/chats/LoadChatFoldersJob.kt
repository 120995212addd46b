package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the chat folders into [folders]. A failed load keeps the folders already shown. The
 * continuation argument of the launched form is not used.
 */
class LoadChatFoldersJob(
    private val api: ApiClient,
    private val folders: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        runCatching { withContext(Dispatchers.IO) { api.getChatFilters() } }
            .onSuccess { (folders as MutableState<Any?>).value = it }
    }
}
