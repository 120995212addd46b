/*
 * Runs a single lookup for the partner's contact entry while no contacts are known. The three
 * plain booleans are fixed when the task is built, but the MutableState flags are read when run
 * executes. shown is true only while the fetch runs on the IO dispatcher.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactsCheckTask(
    private val isLoading: Boolean,
    private val isDismissed: Boolean,
    private val isSyncing: Boolean,
    private val contacts: SnapshotStateList<Sticker>,
    private val hasContacts: MutableState<Boolean>,
    private val isEligible: MutableState<Boolean>,
    private val shown: MutableState<Boolean>,
    private val repository: ApiClient,
    private val appContext: Context,
    private val contactsStateHolder: MutableState<Sticker?>
) {
    suspend fun run() {
        // Any one of these conditions skips the lookup, and the shared state stays untouched.
        if (
            isLoading ||
            isDismissed ||
            isSyncing ||
            hasContacts.value ||
            !isEligible.value ||
            contacts.isNotEmpty()
        ) return
        shown.value = true
        // Takes the first entry with a non-blank hash whose name matches the fixed label, ignoring
        // case. A thrown error is turned into null by getOrNull, so the holder is cleared and run
        // does not throw.
        val result = withContext(Dispatchers.IO) {
            runCatching {
                repository.getContacts(appContext)
                    .firstOrNull {
                        it.contactHash.isNotBlank() &&
                            it.userName.equals("Партнер", ignoreCase = true)
                    }
            }.getOrNull()
        }
        contactsStateHolder.value = result
        shown.value = false
    }
}
