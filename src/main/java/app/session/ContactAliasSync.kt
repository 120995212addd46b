/*
 * Writes each selected contact into the alias store as an automatic entry, then reloads the store
 * for the cached user and copies its aliases, deleted ids and saved contacts into the view model
 * before applying the snapshot on the main thread. Entries with a non-positive id, a deleted id or
 * a manual save are left as they are.
 */
package app.session

import app.chat.SavedMessengerContact
import app.core.ChatSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

class ContactAliasSync(private val contacts: List<ChatSelection>, private val viewModel: AppViewModel) {

    suspend fun sync() {
        // The saved name falls back from the trimmed second value to the user's fullName, then to
        // "@" plus username; an existing entry's avatar colour is kept, else 0.
        contacts.forEach { contact ->
            val user = contact.third
            // Deleted ids are skipped so a sync does not bring back a contact the user removed.
            if (user.id <= 0 || user.id in viewModel.deletedContactIds) return@forEach
            val existing = viewModel.savedContacts[user.id]
            if (existing?.addedManually == true) return@forEach
            // Contacts saved here are not marked addedManually, so later syncs update them.
            viewModel.contactAliasStore.saveContact(
                userId = viewModel.cachedUserId,
                contact = SavedMessengerContact(
                    userId = user.id,
                    name = contact.second.trim().ifBlank { user.fullName }.ifBlank { "@${user.username}" },
                    username = user.username,
                    avatarUrl = user.avatar,
                    avatarColorArgb = existing?.avatarColorArgb ?: 0,
                    addedManually = false,
                ),
                null,
            )
        }
        // The store is reloaded only after every save, so the view model gets the merged result
        // rather than the selection list.
        val serializableAliases = viewModel.contactAliasStore.load(viewModel.cachedUserId)
        viewModel.contactAliases = serializableAliases.aliases
        viewModel.deletedContactIds = serializableAliases.deletedIds
        viewModel.savedContacts = serializableAliases.savedContacts
        // Only the snapshot application runs on the main dispatcher; the field assignments above
        // run on the caller's context.
        withContext(Dispatchers.Main) {
            viewModel.applyContactSnapshot(serializableAliases)
        }
    }
}
