/*
 * Deletes a contact's alias and saved entry and adds its id to the deleted set. It then copies the
 * stored snapshot into the view-model fields and hands it to a callback on the main dispatcher.
 */
package app.session

import app.chat.ContactAliasSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

suspend fun AppViewModel.removeContactAlias(contactId: Int) {
    val userId = cachedUserId
    // Holding the store's lock keeps this load-edit-save sequence from interleaving with other
    // code that locks the store.
    synchronized(contactAliasStore) {
        val current = contactAliasStore.load(userId)
        val nextAliases = current.aliases.toMutableMap().apply { remove(contactId) }
        val nextSaved = current.savedContacts.toMutableMap().apply { remove(contactId) }
        val nextDeleted = current.deletedIds.toMutableSet().apply { add(contactId) }
        contactAliasStore.save(userId, ContactAliasSnapshot(nextAliases, nextDeleted, nextSaved))
    }
    val snapshot = contactAliasStore.load(cachedUserId)
    contactAliases = snapshot.aliases
    deletedContactIds = snapshot.deletedIds
    savedContacts = snapshot.savedContacts
    withContext(Dispatchers.Main) {
        contactAliasUpdateCallback(contactId, snapshot)
    }
}
