package app.session

import androidx.datastore.preferences.core.edit
import app.chat.SessionStore
import app.chat.dataStore
import me.twin.app.AppViewModel

private class SaveFontScaleJob(
    private val model: AppViewModel,
    private val fontScale: Float,
) {
    suspend fun run() {
        // The scale is stored unchanged; any range limits are left to callers.
        model.sessionRepository.context.dataStore.edit { preferences ->
            preferences[SessionStore.FONT_SCALE_KEY] = fontScale
        }
    }
}
