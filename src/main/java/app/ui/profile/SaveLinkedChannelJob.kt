/*
 * Saves the linked channel on the server off the main thread, then updates the in-memory channel
 * id, persists it per account and calls onSuccess. On any exception it reports the error and calls
 * onFailure. savingState is cleared on both paths.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveLinkedChannelJob(
    channelId: Int,
    accountId: Int,
    context: Context,
    onSuccess: () -> Unit,
    onFailure: () -> Unit,
    api: ApiClient,
    channelIdState: MutableIntState,
    savingState: MutableState<Boolean>,
) {
    try {
        withContext(Dispatchers.IO) {
            api.saveLinkedChannel(channelId)
        }
        channelIdState.intValue = channelId
        if (accountId > 0) {
            // Remember the linked channel per account locally.
            context.getSharedPreferences("twin_profile_channel", Context.MODE_PRIVATE).edit()
                .putInt("linked_channel_$accountId", if (channelId < 0) 0 else channelId).apply()
        }
        onSuccess()
    } catch (error: Exception) {
        ProfileCache.showErrorIfOnline(context, error, "Не удалось сохранить")
        onFailure()
    } finally {
        savingState.value = false
    }
}
