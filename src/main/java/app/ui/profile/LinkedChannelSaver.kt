/*
 * Fetches the profile on the IO dispatcher and stores the chosen id in query and in the
 * twin_profile_channel preferences. Non-positive contact ids return at once, and any thrown error
 * leaves both untouched.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Загружает id связанного канала с сервера и сохраняет его в настройках. */
private suspend fun LinkedChannelSaver(
    contactId: Int,
    context: Context,
    updateTick: ApiClient,
    query: MutableIntState,
) {
    if (contactId <= 0) return
    try {
        val profile = withContext(Dispatchers.IO) {
            LinkedChannelFetch(updateTick, contactId)
        }
        // The direct id wins when it is positive; otherwise the nested group id is used. For
        // example, 0 and 42 give 42, while two non-positive values give 0 and nothing is stored.
        val loaded = profile.linkedChannelId.takeIf { it > 0 }
            ?: profile.linkedChannel?.groupId?.takeIf { it > 0 }
            ?: 0
        if (loaded > 0) {
            query.intValue = loaded
            if (contactId > 0) {
                context.getSharedPreferences("twin_profile_channel", Context.MODE_PRIVATE)
                    .edit().putInt("linked_channel_$contactId", loaded.coerceAtLeast(0)).apply()
            }
        }
    } catch (_: Throwable) {
        // ошибки загрузки игнорируются
    }
}
