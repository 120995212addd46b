/*
 * Applies one alias edit to the stored contact snapshot with a locked load, change and save. It
 * then reloads the snapshot into the view model and passes it with the alias to the main thread.
 */
package app.session

import app.chat.ContactAlias
import app.chat.ContactAliasSnapshot
import app.chat.SavedMessengerContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

internal class UpdateContactAliasJob(
    private val model: AppViewModel,
    private val alias: ContactAlias,
) {
    suspend fun run() {
        val store = model.contactAliasStore
        val userId = model.cachedUserId
        // Locking the store object stops two runs of this job from interleaving their load and
        // save and losing one edit.
        synchronized(store) {
            val current = store.load(userId)
            val aliases = current.aliases.toMutableMap()
            val deletedIds = current.deletedIds.toMutableSet()
            val savedContacts = current.savedContacts.toMutableMap()
            // A blank alias only removes the alias; saved contacts and deleted ids stay as they
            // were.
            if (alias.isBlank) {
                aliases.remove(alias.userId)
            } else {
                aliases[alias.userId] = alias
                // Setting an alias also takes the user off the deleted list.
                deletedIds.remove(alias.userId)
                val existing = savedContacts[alias.userId]
                // The saved contact is rebuilt under the alias name. It keeps the username and
                // avatar from any existing entry, or uses empty, null and 0.
                savedContacts[alias.userId] = SavedMessengerContact(
                    userId = alias.userId,
                    name = alias.displayName,
                    username = existing?.username.orEmpty(),
                    avatarUrl = existing?.avatarUrl,
                    avatarColorArgb = existing?.avatarColorArgb ?: 0,
                    addedManually = true,
                )
            }
            store.save(
                userId,
                ContactAliasSnapshot(
                    aliases = aliases,
                    deletedIds = deletedIds,
                    savedContacts = savedContacts,
                ),
            )
        }
        val snapshot = model.contactAliasStore.load(model.cachedUserId)
        model.contactAliases = snapshot.aliases
        model.deletedContactIds = snapshot.deletedIds
        model.savedContacts = snapshot.savedContacts
        withContext(Dispatchers.Main) {
            model.applyContactAlias(alias, snapshot)
        }
    }

}
