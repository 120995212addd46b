/*
 * Saves a manually added contact with an optional name alias. It then reloads the whole alias
 * store into the view model's fields and applies that snapshot on the main thread.
 */
package app.session

import app.chat.ContactAlias
import app.chat.SavedMessengerContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.AppViewModel

internal class SaveContactAliasJob(
    private val input: String,
    private val userId: Int,
    private val model: AppViewModel,
    private val domain: String,
    private val contactKey: String,
    private val contactType: Int,
) {
    suspend fun run() {
        // Blank input becomes "@" plus the domain; for example, "  " with domain "ann" gives
        // "@ann".
        val s = input.trim().ifBlank { "@$domain" }
        // Splits only at the first run of whitespace, so "Ann  Lee Smith" gives "Ann" and "Lee
        // Smith".
        val parts = s.split(Regex("\\s+"), limit = 2)
        val firstName = parts.getOrNull(0).orEmpty()
        val lastName = parts.getOrNull(1).orEmpty()
        // An alias whose fields are blank is passed to the store as null.
        val cleanText = ContactAlias(
                userId = userId,
                firstName = firstName,
                lastName = lastName,
            ).takeIf { alias -> !alias.isBlank }
        val key = if (s.isBlank()) "Контакт" else s

        model.contactAliasStore.saveContact(model.cachedUserId, SavedMessengerContact(
                userId = userId,
                name = key,
                username = domain,
                avatarUrl = contactKey,
                avatarColorArgb = contactType,
                addedManually = true,
            ), cleanText)
        val snapshot = model.contactAliasStore.load(model.cachedUserId)

        model.contactAliases = snapshot.aliases
        model.deletedContactIds = snapshot.deletedIds
        model.savedContacts = snapshot.savedContacts

        // The model fields above are set on the calling thread, while the UI-facing apply runs on
        // Main.
        withContext(Dispatchers.Main) {
            model.applyContactSnapshot(snapshot)
        }
    }
}
