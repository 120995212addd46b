/*
 * Saves a group's visibility settings through SaveGroupSettingsTask on the IO dispatcher, then
 * copies the returned values into the screen's states. Any cached details for the group are
 * updated to match, and onSaved is called. Any exception shows an error instead, and the saving
 * flag is cleared in every case.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChannelVisibility
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePublicationCoroutine(
    private val groupId: Int,
    private val onSaved: (Boolean, Boolean, Boolean, String) -> Unit,
    private val context: Context,
    private val repository: ApiClient,
    private val trimmedUsername: String,
    private val hidden: MutableState<Boolean>,
    private val restricted: MutableState<Boolean>,
    private val username: MutableState<String>,
    private val description: MutableState<String>,
    private val saving: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            val settings: ChannelVisibility = withContext(Dispatchers.IO) {
                SaveGroupSettingsTask(repository, groupId, trimmedUsername, hidden, restricted).run()
            }
            val savedUsername = settings.username
            // A blank returned username keeps the current value in the state.
            if (!savedUsername.isBlank()) {
                username.value = savedUsername
            }
            hidden.value = settings.hidden
            restricted.value = settings.restricted
            description.value = settings.description
            // Keep the cached group details in step with what was saved
            val details = ChatDetailsCache.getDetails(groupId)
            // Only an existing cache entry is updated; when none exists, no entry is created.
            if (details != null) {
                // The blank-username rule is applied here too, and hasUsername is set to true
                // whatever was returned.
                ChatDetailsCache.putDetails(
                    details.copy(
                        username = if (savedUsername.isBlank()) details.username else savedUsername,
                        hasUsername = true,
                        hidden = settings.hidden,
                        restricted = settings.restricted,
                        description = settings.description,
                    )
                )
            }
            // The third argument is always true. The name passed is the state after the update, so
            // a blank saved name passes the previous username.
            onSaved(settings.hidden, settings.restricted, true, username.value)
        } catch (e: Exception) {
            ProfileCache.showError(
                context,
                e,
                "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c"
            )
        } finally {
            // The flag is reset on success and on failure alike.
            saving.value = false
        }
    }
}
