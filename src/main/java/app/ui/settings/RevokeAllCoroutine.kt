package app.ui.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.push.TwinPush

/**
 * After the "all notifications" switch changed: registers the push token again when notifications
 * are on, and unregisters it when they are off.
 */
class RevokeAllCoroutine(
    private val chatRepository: app.chat.NotificationSettings,
    private val context: android.content.Context,
    private val store: app.api.ApiClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    // Only the registration call runs, on the IO dispatcher.
    withContext(Dispatchers.IO) {
        run {
            if (chatRepository.enabledAll) TwinPush.refreshTokenAndRegister(context, store) else TwinPush.unregister(store)
        }
    }
    }
}
