/*
 * Loads one page of a thread's messages and keeps only those with an image or GIF URL, storing
 * them as shared media items in the Compose states passed in. A reset call clears paging and error
 * state, may fetch a profile for the title and avatar, and replaces the list. A later call
 * appends, but is skipped while another page loads, when no more pages exist, or when the offset
 * is zero. The offset state carries the largest numeric message id on to the next call.
 */
package app.ui.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessengerProfile
import app.chat.ProfileCache.getSafeErrorMessage
import app.chat.ProfileCache.isNetworkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.AttachmentsLoader(reset: Boolean, limit: Int?, query: String, fallbackTitle: String?, isLoading: MutableState<Boolean>, errorState: MutableState<String?>, hasMore: MutableState<Boolean>, offset: MutableIntState, isLoadingMore: MutableState<Boolean>, api: ApiClient, titleState: MutableState<String?>, cursorState: MutableState<String?>, parentId: String, itemsState: MutableState<List<SharedMediaItem>>) {
    if (reset) {
        isLoading.value = true
        errorState.value = null
        hasMore.value = true
        offset.intValue = 0
    } else if (isLoadingMore.value || !hasMore.value || offset.intValue <= 0) {
        // An offset of zero means no page has yielded a numeric id yet, so a non-reset call has
        // nothing to continue from.
        return
    } else {
        isLoadingMore.value = true
    }
    try {
        // The profile lookup runs only on a reset with a positive limit and a blank query, and
        // limit is sent as the user id.
        if (reset && limit != null && limit > 0 && query.isBlank()) {
            // A failed profile lookup is ignored; the attachments are still loaded
            runCatching {
                val profile = withContext(Dispatchers.IO) { api.loadProfile("userId=$limit") }
                val name = if (profile.fullName.isBlank()) profile.username else profile.fullName
                titleState.value = if (name.isBlank()) "\u0412\u043b\u043e\u0436\u0435\u043d\u0438\u044f" else name
                cursorState.value = profile.avatar
            }
        }
        // Asks for up to 80 messages: a reset passes no offset, and an append passes the stored
        // offset.
        val threadResult = withContext(Dispatchers.IO) { ApiClient.loadThread(api, parentId, 80, if (reset) null else offset.intValue, null, 8) }
        val messages = threadResult.messages.filterIsInstance<app.chat.ChatMessage>()

        val loadedItems = mutableListOf<SharedMediaItem>()
        for (message in messages) {
            val msgImageUrl = message.imageUrl?.takeIf { !it.isBlank() }
            // The image URL wins over the GIF URL, and blank values count as missing.
            val imageUrl = msgImageUrl ?: message.gifUrl?.takeIf { !it.isBlank() }
            if (imageUrl != null && !imageUrl.isBlank()) {
                loadedItems.add(SharedMediaItem(message.id, imageUrl, message.time, message.date))
            }
        }
        // For example, ids "12", "abc" and "30" give 30, while no numeric id at all gives 0, which
        // stops paging.
        val maxOffset = messages.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0
        if (!reset) {
            // Items whose URL is already in the list are dropped, so overlapping pages add no
            // repeats.
            val existingUrls = itemsState.value.map { item -> item.url }.toSet()
            itemsState.value = itemsState.value + loadedItems.filter { item -> !existingUrls.contains(item.url) }
        } else {
            itemsState.value = loadedItems
            if (query.isBlank()) {
                val partnerName = threadResult.partnerTitle
                if (partnerName != null && !partnerName.isBlank()) {
                    titleState.value = threadResult.partnerTitle
                }
            }
            // The thread avatar is used only if the profile lookup left the cursor empty or blank.
            val cursor = cursorState.value
            if (cursor == null || cursor.isBlank()) {
                val partnerAvatar = threadResult.partnerAvatar
                if (partnerAvatar != null && !partnerAvatar.isBlank()) {
                    cursorState.value = threadResult.partnerAvatar
                }
            }
            // A non-blank query overrides any title set above.
            if (!query.isBlank()) {
                titleState.value = query
            }
            // This runs last, so a non-blank fallbackTitle replaces both the profile and thread
            // avatars in cursorState.
            if (fallbackTitle != null && !fallbackTitle.isBlank()) {
                cursorState.value = fallbackTitle
            }
        }
        // For example, 80 messages with a highest id of 500 continue paging from 500, while 79
        // messages stop it.
        offset.intValue = maxOffset
        // A full page of 80 means more may follow
        hasMore.value = messages.size >= 80 && maxOffset > 0
    } catch (error: Exception) {
        // Errors on an append are dropped, and the existing list stays.
        if (reset) {
            // A network error leaves errorState at the null that the reset set.
            if (!isNetworkError(error)) {
                var errorMessage = getSafeErrorMessage(error, true)
                if (errorMessage == null) {
                    errorMessage = "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u0432\u043b\u043e\u0436\u0435\u043d\u0438\u044f"
                }
                errorState.value = errorMessage
            }
            if (itemsState.value.isEmpty() && !isNetworkError(error)) {
                itemsState.value = emptyList()
            }
        }
    } finally {
        // This runs on success, failure and cancellation alike, so neither loading flag stays set.
        isLoading.value = false
        isLoadingMore.value = false
    }
}
