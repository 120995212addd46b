/*
 * Fills statusText with a business open or closed label for messageId. It first clears the text,
 * then stops unless the id is positive and none of isLoaded, isSelected, isVisible or the open
 * state is set. A cached profile's label is shown at once. The profile is then fetched on the
 * default dispatcher, saved to ProfileCache2, and used to replace the label or clear it. A blank
 * openStatusText falls back to a word chosen by openNow.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class SpoilerStatusCoroutine(
    val messageId: Int?,
    val isLoaded: Boolean,
    val isSelected: Boolean,
    val isVisible: Boolean,
    val statusText: MutableState<String?>,
    val isOpenState: MutableState<Boolean>,
    val repository: ApiClient
) {
    suspend fun run() {
        statusText.value = null
        val safeMessageId = messageId ?: return
        if (safeMessageId <= 0 || isLoaded || isOpenState.value || isSelected || isVisible) {
            return
        }
        val cachedBusiness = ProfileCache2.loadProfile(safeMessageId)?.business
        if (cachedBusiness != null && cachedBusiness.enabled) {
            statusText.value = cachedBusiness.openStatusText.ifBlank {
                if (cachedBusiness.openNow) "Открыто" else "Закрыто"
            }
        }
        // runCatching swallows a failed fetch, which leaves any cached label in place.
        runCatching {
            withContext(Dispatchers.Default) {
                FetchProfileTask(repository, safeMessageId)
            }
        }.onSuccess { profile ->
            ProfileCache2.saveProfile(profile)
            val business = profile.business
            if (business.enabled) {
                statusText.value = business.openStatusText.ifBlank {
                    if (business.openNow) "Открыто" else "Закрыто"
                }
            } else {
                statusText.value = null
            }
        }
    }
}
