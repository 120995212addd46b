package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GifItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ToggleStateJob2(
    private val item: GifItem,
    private val onResult: (url: String, isAdded: Boolean) -> Unit,
    private val api: ApiClient,
    private val selectedState: MutableState<Set<String>>
) {
    suspend operator fun invoke() {
        try {
            // The toggle call runs on IO; cancellation reaches the caller, while any other exception
            // from it, the set update or onResult is swallowed (the launcher has no handler).
            val r = withContext(Dispatchers.IO) { ToggleGifStateJob(api, item).invoke() }
            try {
                // True adds the url, false removes it; set semantics make a repeat a no-op.
                selectedState.value = if (r) selectedState.value + item.url else selectedState.value - item.url
                onResult(item.url, r)
            } catch (_: Exception) {}
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {}
    }
}
