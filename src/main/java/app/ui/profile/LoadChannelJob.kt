/*
 * Fetches a group or channel's details on the IO dispatcher, merges its verification flags with
 * any previously cached details, caches the result and publishes it to channelState. Errors reach
 * errorState only when nothing has been shown yet and the failure is not a network error. The
 * loading and refreshing flags are cleared whether the load succeeds or fails.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupDetails
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadChannelJob(
    forceReload: Boolean,
    channelId: Int,
    skipCacheCheck: Boolean,
    isChannel: Boolean,
    errorState: MutableState<String?>,
    api: ApiClient,
    channelState: MutableState<GroupDetails?>,
    loadingState: MutableState<Boolean>,
    refreshingState: MutableState<Boolean>,
) {
    errorState.value = null
    try {
        val loadedGroup = withContext(Dispatchers.IO) {
            api.getGroupDetails(channelId)
        }
        // The cache is read before putDetails below, so an earlier load that marked the channel
        // verified keeps it verified even when this response does not.
        val verified = loadedGroup.isVerified || forceReload ||
            ChatDetailsCache.getDetails(channelId)?.isVerified == true
        // The grey mark is only kept when the channel is not verified by any source.
        val verifiedGrey = (loadedGroup.isVerifiedGrey || skipCacheCheck ||
            ChatDetailsCache.getDetails(channelId)?.isVerifiedGrey == true) &&
            !loadedGroup.isVerified && !forceReload &&
            ChatDetailsCache.getDetails(channelId)?.isVerified != true
        val details = loadedGroup.copy(
            isVerified = verified,
            isVerifiedGrey = verifiedGrey,
        )
        ChatDetailsCache.putDetails(details)
        channelState.value = details
    } catch (error: Exception) {
        if (channelState.value == null && !ProfileCache.isNetworkError(error)) {
            errorState.value = error.message ?: if (isChannel) "Не удалось загрузить канал" else "Не удалось загрузить группу"
        }
    } finally {
        loadingState.value = false
        refreshingState.value = false
    }
}
