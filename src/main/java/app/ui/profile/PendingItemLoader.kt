/*
 * Fetches a user's profile by id on the IO dispatcher, then saves it to ProfileCache2 and to the
 * shared profile state. The loading flag is cleared in finally, whether the fetch succeeds or
 * fails.
 */
package app.ui.profile

import app.api.ApiClient
import app.chat.ProfileCache2
import app.api.MessengerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PendingItemLoader(
    private val id: Int,
    private val profileState: androidx.compose.runtime.MutableState<MessengerProfile?>,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val apiClient: ApiClient
) {
    suspend operator fun invoke() {
        // If a profile is already shown, the spinner is skipped and that profile survives a failed
        // fetch; without one, a failure leaves the state null.
        val hasCache = profileState.value != null
        if (!hasCache) loadingState.value = true
        try {
            val p = withContext(Dispatchers.IO) {
                apiClient.loadProfile("userId=$id")
            }
            ProfileCache2.saveProfile(p)
            profileState.value = p
        } catch (_: Exception) {
            if (!hasCache) profileState.value = null
        } finally {
            loadingState.value = false
        }
    }
}
