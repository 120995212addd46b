/*
 * Stores the chosen text scale in the session DataStore under the text-scale key, replacing any
 * earlier value; edit suspends until the change is written.
 */
package app.session

import androidx.datastore.preferences.core.edit
import app.chat.PreferenceKeys
import app.chat.sessionDataStore
import me.twin.app.AppViewModel

internal class SaveFontScaleJob(
    private val model: AppViewModel,
    private val fontScale: Float,
) {
    suspend fun run() {
        model.sessionRepository.context.sessionDataStore.edit { preferences ->
            preferences[PreferenceKeys.textScaleKey] = fontScale
        }
    }
}
