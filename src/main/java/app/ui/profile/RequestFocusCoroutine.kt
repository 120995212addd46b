package app.ui.profile

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class RequestFocusCoroutine(private val titleFocusRequester: FocusRequester) {
    suspend fun run() {
        // Focus is requested only after 180 ms; cancellation during the wait skips the request.
        delay(180L)
        // A failure to take focus is ignored
        runCatching { titleFocusRequester.requestFocus() }
    }
}
