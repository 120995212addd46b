/*
 * Stores the current session as a single string under KEY_SESSION in the session DataStore,
 * replacing any earlier value.
 */
package app.session

import androidx.datastore.preferences.core.edit
import me.twin.app.AppViewModel
import app.chat.UserSession
import app.chat.sessionDataStore

class SaveSessionJob(private val viewModel: AppViewModel, private val prefs: UserSession) {
    suspend fun run() {
        viewModel.sessionRepository.context.sessionDataStore.edit {
            // The list order fixes each field's position in the joined string. The order is token,
            // user id, first name, last name, login, tag.
            it[KEY_SESSION] = listOf(
                prefs.token,
                prefs.userId.toString(),
                prefs.firstName,
                prefs.lastName,
                prefs.login,
                prefs.tag
            ).joinToString(FIELD_SEPARATOR)
        }
    }
}
