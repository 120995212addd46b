/*
 * Saves an account's profile on the IO dispatcher and copies the returned title and description
 * into the shared UI states. When a cached detail entry exists, it copies them into the details
 * cache as well. On success it calls onSaved and then onDismissed, and the loading flag is cleared
 * whether the save succeeds or fails.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class SaveAccountContinuation(
    private val accountId: Int,
    private val onSaved: () -> Unit,
    private val onDismissed: () -> Unit,
    private val context: Context,
    private val repository: ApiClient,
    private val fallbackName: String,
    private val nameState: MutableState<String>,
    private val resultState: MutableState<String>,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun invoke()  {
        try {
            val result = withContext(Dispatchers.IO) {
                SaveAccountJob(repository, accountId, fallbackName, nameState)
            }
            // A blank returned title falls back to fallbackName, so an empty title with fallback
            // "Team" stores "Team".
            val title = result.title.takeUnless { it.isBlank() } ?: fallbackName
            resultState.value = title
            nameState.value = result.description
            val detail = ChatDetailsCache.findDetails(accountId)
            if (detail != null) {
                val title1 = resultState.value
                val description = nameState.value
                val avatarUrl = result.avatarUrl
                // A null returned avatar keeps the cached avatar rather than clearing it.
                val newDetail = detail.copy(
                    title = title1,
                    description = description,
                    avatarUrl = avatarUrl ?: detail.avatarUrl
                )
                ChatDetailsCache.putDetails(newDetail)
            }
            onSaved()
            onDismissed()
        } catch (e: Exception) {
            // Failures from the save, the cache update or either callback all reach this handler.
            ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
        } finally {
            writeFlagFour(loadingState, false)
        }
    }
}
