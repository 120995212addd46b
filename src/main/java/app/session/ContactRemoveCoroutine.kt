/*
 * Marks a contact as deleted in the current user's alias store. It then publishes the store's
 * snapshot to the view model's fields and, on the main thread, to applyContactSnapshot.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

suspend fun removeContact(viewModel: AppViewModel, contactUserId: Int) {
    val uid = viewModel.cachedUserId
    synchronized(viewModel.contactAliasStore) {
        // Nothing is written when either id is zero or negative, or when the id is already
        // deleted. The snapshot is still reloaded and republished below.
        if (uid > 0 && contactUserId > 0) {
            val snap = viewModel.contactAliasStore.load(uid)
            if (!snap.deletedIds.contains(contactUserId)) {
                val nextDeleted = snap.deletedIds.toMutableSet().also { it.add(contactUserId) }
                viewModel.contactAliasStore.save(uid, snap.copy(deletedIds = nextDeleted))
            }
        }
    }
    val snap = viewModel.contactAliasStore.load(viewModel.cachedUserId)
    viewModel.deletedContactIds = snap.deletedIds
    viewModel.savedContacts = snap.savedContacts
    viewModel.contactAliases = snap.aliases
    withContext(Dispatchers.Main) { viewModel.applyContactSnapshot(snap) }
}
