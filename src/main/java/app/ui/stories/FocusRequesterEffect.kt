/*
 * Waits 80 ms, then requests focus, swallowing any exception the request throws.
 */
package app.ui.stories

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun FocusRequesterEffect(requester: FocusRequester) {
    delay(80L)
    runCatching {
        requester.requestFocus()
    }
}
