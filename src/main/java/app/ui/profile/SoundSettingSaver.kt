/*
 * Toggles the mute state of one named sound on the IO dispatcher, writes the returned value into
 * enabledState and passes it to onResult. Failures go to ProfileCache.showErrorIfOnline.
 * savingState is cleared whatever the outcome.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Сохранение звукового переключателя профиля. */
internal class SoundSettingSaver(
    private val onResult: (Boolean) -> Unit,
    private val context: Context,
    private val enabledState: MutableState<Boolean>,
    private val savingState: MutableState<Boolean>,
    private val soundName: String,
    private val settings: ApiClient,
) {
    suspend fun save() {
        try {
            val newVal = withContext(Dispatchers.IO) {
                settings.toggleMute(soundName)
            }
            enabledState.value = newVal
            onResult(newVal)
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось изменить звук")
        } finally {
            savingState.value = false
        }
    }
}
