/*
 * Rebuilds the notification settings with only the given category's flag replaced. It then saves
 * them, publishes them to the shared state and launches RegisterPushCoroutine with the new
 * settings in the caller's scope.
 */
package app.ui.premium

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.NotificationCategory
import app.chat.NotificationSettings
import app.prefs.NotificationSettingsStore
import app.ui.settings.RegisterPushCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The switch of one notification category (settings → notifications → category): stores the new
 * choice and keeps the push registration in line with it.
 */
class TopUpStateHandler(
    private val category: NotificationCategory,
    private val state: MutableState<NotificationSettings>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val api: ApiClient,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val s = state.value
        // enabledAll and showPreview are copied unchanged, so turning on a category does not turn
        // on notifications as a whole.
        val next = when (category) {
            NotificationCategory.Private -> NotificationSettings(s.enabledAll, s.showPreview, enabled, s.groups, s.other)
            NotificationCategory.Groups -> NotificationSettings(s.enabledAll, s.showPreview, s.privateChats, enabled, s.other)
            NotificationCategory.Other -> NotificationSettings(s.enabledAll, s.showPreview, s.privateChats, s.groups, enabled)
        }
        NotificationSettingsStore.save(context, next)
        state.value = next
        // The push registration starts last and is given next, not the state, so it works from the
        // settings just saved.
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = RegisterPushCoroutine(next, context, api, null) as suspend CoroutineScope.() -> Unit)
    }
}
