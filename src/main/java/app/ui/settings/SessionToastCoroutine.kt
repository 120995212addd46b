/*
 * Runs the push self-test on the IO dispatcher, then shows the message string it returns in a long
 * toast once back on the caller's context.
 */
package app.ui.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The push self-test of the notifications screen ("Проверить пуши"): runs [PushTestCoroutine] and
 * shows its verdict.
 */
class SessionToastCoroutine(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val context: android.content.Context,
    private val sessionStore: app.api.ApiClient,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    val message: String = withContext(Dispatchers.IO) {
        run {
            PushTestCoroutine(context, sessionStore)()
        }
    }
    // LENGTH_LONG leaves the test verdict on screen longer than the short toasts used for the
    // other settings actions.
    android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show()
    }
}
