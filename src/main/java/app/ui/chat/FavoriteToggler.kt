/*
 * Turns a call with a GIF item into a coroutine launched in the given scope, sharing the list,
 * error, loading and selection states.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.TwintyApi
import app.api.TwintyGifItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FavoriteToggler(
    private val scope: CoroutineScope,
    private val api: TwintyApi,
    private val items: MutableState<List<TwintyGifItem>>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val selectedState: MutableState<Set<String>>
) : (TwintyGifItem) -> Unit {
    /**
     * Each call starts a separate coroutine without waiting for earlier ones, so rapid repeated
     * calls may run concurrently.
     */
    override fun invoke(item: TwintyGifItem) {
        scope.launch(block = VideoCheckJob(item, api, items, errorState, loadingState, selectedState))
    }
}
