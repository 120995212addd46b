package app.session

import androidx.datastore.preferences.core.edit
import app.chat.PreferenceKeys
import app.chat.ThemeMode
import app.chat.sessionDataStore
import me.twin.app.AppViewModel

/**
 * Stores the theme's id, the value the appearance reader (PreferenceFlowMapper) looks up.
 */
suspend fun AppViewModel.saveSessionSettings(theme: ThemeMode) {
    sessionRepository.context.sessionDataStore.edit {
        it[PreferenceKeys.themeModeKey] = theme.id
    }
}
