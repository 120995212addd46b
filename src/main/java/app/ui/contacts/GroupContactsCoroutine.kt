/*
 * Links device contacts to app users by normalized phone number, storing a contact-id map in
 * groupedState and in ChatStateHolder, whose refreshing flag then makes later calls just copy the
 * map back. It returns at once while contactsState is empty.
 */
package app.ui.contacts

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.UserHit
import app.chat.ChatStateHolder
import app.chat.DeviceContact
import app.util.CloseableUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GroupContactsCoroutine(
    onLoaded: (List<Triple<Int, String, UserHit>>) -> Unit,
    contactsState: MutableState<List<DeviceContact>>,
    groupedState: MutableState<Map<Int, UserHit>>,
    loading: MutableState<Boolean>,
    repository: ApiClient,
) {
    val base = contactsState.value
    if (base.isEmpty()) return
    if (ChatStateHolder.hitsVersion < 3) {
        ChatStateHolder.refreshing = false
        ChatStateHolder.draftMap = emptyMap()
        ChatStateHolder.hitsVersion = 3
        groupedState.value = emptyMap()
    }
    if (ChatStateHolder.refreshing) {
        groupedState.value = ChatStateHolder.draftMap
        return
    }
    loading.value = true
    val linked = linkedMapOf<Int, UserHit>()
    try {
        // Numbers that fail normalization are dropped and duplicates removed, so each phone is
        // looked up once.
        val numbers = base.mapNotNull { c ->
            CloseableUtils.normalizePhone(c.phone)
        }.distinct()
        if (numbers.isNotEmpty()) {
            val map = withContext(Dispatchers.IO) {
                app.ui.contacts.LoadListJob(numbers)
            }
            for (contact in contactsState.value) {
                val key = CloseableUtils.normalizePhone(contact.phone) ?: continue
                val u = map[key] ?: continue
                linked[contact.contactId] = u
            }
        }
    } catch (e: Throwable) {
        // On failure only the loading flag is reset; nothing is cached and refreshing stays false,
        // so the next call retries.
        loading.value = false
        throw e
    }
    groupedState.value = linked.toMap()
    ChatStateHolder.draftMap = groupedState.value
    ChatStateHolder.refreshing = true
    // onLoaded gets one triple per linked contact, in contact-list order: user id, contact name
    // and hit.
    if (linked.isNotEmpty()) {
        onLoaded(
            contactsState.value.mapNotNull { c ->
                linked[c.contactId]?.let { Triple(it.id, c.contactName, it) }
            },
        )
    }
    loading.value = false
}
