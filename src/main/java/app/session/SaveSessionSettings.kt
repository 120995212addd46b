package app.session

import androidx.datastore.preferences.core.edit
import app.chat.ThemeMode
import me.twin.app.AppViewModel

/**
 * Stores the enum's name, so the value reads back only while that constant keeps its name.
 */
suspend fun AppViewModel.saveSessionSettings(theme: ThemeMode) {
    sessionRepository.context.sessionDataStore.edit {
        it[ThemeModeKey] = theme.name
    }
}
