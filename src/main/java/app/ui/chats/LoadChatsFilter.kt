/*
 * Runs a delayed global search and writes its results into the Compose states the chat list reads.
 * The loading flag is set before the request and cleared after both lists are written.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.UserHit
import app.chat.MessengerContact
import app.ui.components.isBuiltInBot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Глобальный поиск по запросу: пользователи без уже известных контактов, исключённых id и ботов,
 * плюс второй список из ответа сервера.
 */
internal suspend fun loadChatsFilter(
    query: String,
    chats: List<MessengerContact>,
    globalChats: MutableState<List<UserHit>>,
    localChats: MutableState<List<MessengerContact>>,
    isGlobalLoading: MutableState<Boolean>,
    repository: ApiClient,
    excludedIds: Set<Int>
) {
    // For example, "@anna " becomes "anna". Anything shorter than two characters after this clears
    // both lists and the loading flag without calling the server.
    val normalized = query.removePrefix("@").trim()
    if (normalized.length < 2) {
        globalChats.value = emptyList()
        localChats.value = emptyList()
        isGlobalLoading.value = false
        return
    }
    isGlobalLoading.value = true
    // delay is cancellable, so if this coroutine is cancelled during the wait, no request is sent.
    delay(320)
    val (hits, localList) = withContext(Dispatchers.IO) {
        repository.searchGlobal(normalized)
    }
    // Contacts without a serviceUserId are skipped. The hash set keeps the id check per hit
    // constant-time.
    val ids = chats.mapNotNull { contact -> contact.serviceUserId }.toHashSet()
    globalChats.value = hits
        .filter { h ->
            if (ids.contains(h.id)) return@filter false
            if (excludedIds.contains(h.id)) return@filter false
            val title = h.fullName.ifBlank { h.username }
            !isBuiltInBot(title, h.username)
        }
    // The second list is stored unfiltered.
    localChats.value = localList
    isGlobalLoading.value = false
}
