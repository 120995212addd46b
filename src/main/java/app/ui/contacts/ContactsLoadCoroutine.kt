/*
 * Loads device contacts into Compose state and caches them in ChatStateHolder, whose loading field
 * then acts as a loaded marker so later calls copy the cached list and map instead of querying
 * again. The load runs on the IO dispatcher, and the local loading flag is reset however it ends.
 */
package app.ui.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.UserHit
import app.chat.ChatStateHolder
import app.chat.ContactsReader
import app.chat.DeviceContact
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ContactsLoadCoroutine(
    contacts: MutableState<List<DeviceContact>>,
    filter: MutableState<Map<Int, UserHit>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    repository: ContactsReader,
    enabled: State<Boolean>,
) {
    if (!enabled.value) return
    // Shared state older than version 2 is wiped, including the cached map that
    // GroupContactsCoroutine fills, before any reuse is considered.
    if (ChatStateHolder.contactsVersion < 2) {
        ChatStateHolder.loading = false
        ChatStateHolder.refreshing = false
        ChatStateHolder.draftMap = emptyMap()
        ChatStateHolder.chatList = emptyList()
        ChatStateHolder.contactsVersion = 2
        contacts.value = emptyList()
        filter.value = emptyMap()
    }
    // Reuse the cached contacts once they have been loaded.
    if (ChatStateHolder.loading && ChatStateHolder.chatList.isNotEmpty()) {
        contacts.value = ChatStateHolder.chatList
        filter.value = ChatStateHolder.draftMap
        return
    }
    loading.value = true
    error.value = null
    try {
        val base = withContext(Dispatchers.IO) {
            DiscoverUpdatesCoroutine(repository)
        }
        contacts.value = base
        ChatStateHolder.chatList = base
        ChatStateHolder.loading = true
        ChatStateHolder.contactsVersion = 2
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops; network failures leave error null, and
        // any other failure shows its message.
        if (e is CancellationException) throw e
        if (!ProfileCache.isNetworkError(e)) {
            error.value = e.message ?: "Не удалось загрузить контакты"
        }
    } finally {
        loading.value = false
    }
}
