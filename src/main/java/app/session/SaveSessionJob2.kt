package app.session

import androidx.datastore.preferences.core.edit
import app.chat.Language
import app.chat.SessionStore
import app.chat.dataStore
import me.twin.app.AppViewModel

private class SaveSessionJob2(
    private val model: AppViewModel,
    private val settings: Language,
) {
    suspend fun run() {
        // The enum constant name is stored, so renaming a Language constant loses the saved
        // choice.
        model.sessionRepository.context.dataStore.edit { preferences ->
            preferences[SessionStore.LANGUAGE_KEY] = settings.name
        }
    }
}
