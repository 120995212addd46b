/*
 * Stores the chosen Language's name as the app language in the session DataStore, replacing any
 * earlier value; edit suspends until written.
 */
package app.session

import androidx.datastore.preferences.core.edit
import app.chat.Language
import app.chat.PreferenceKeys
import app.chat.sessionDataStore
import me.twin.app.AppViewModel

internal class SaveSessionJob2(
    private val model: AppViewModel,
    private val settings: Language,
) {
    suspend fun run() {
        model.sessionRepository.context.sessionDataStore.edit { preferences ->
            preferences[PreferenceKeys.appLanguageKey] = settings.name
        }
    }
}
