/*
 * Wraps one push re-registration as a suspend lambda object: invoking it switches to the IO
 * dispatcher and calls TwinPush with the stored context and client, while the scope argument and
 * the completion parameter go unused.
 */
package app.ui.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.push.TwinPush
import kotlin.coroutines.Continuation

/**
 * After the notification settings are reset to all-on, registers the push token again.
 */
class ClearAllCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val context: android.content.Context,
    private val sessionStore: app.api.ApiClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    withContext(Dispatchers.IO) {
        run {
            TwinPush.refreshTokenAndRegister(context, sessionStore)
        }
    }
    }
}
