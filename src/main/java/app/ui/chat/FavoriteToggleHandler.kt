/*
 * Adapts a GIF tap callback into a coroutine on the given scope, handing the item, action, client
 * and favorite state to ToggleStateJob2.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GifItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Запускает переключение избранного для выбранной GIF в корутине.
class FavoriteToggleHandler(
    private val scope: CoroutineScope,
    private val toggleAction: Function2<Any?, Any?, Any?>,
    private val api: ApiClient,
    private val favoriteState: MutableState<Boolean>,
) : (GifItem) -> Unit {

    override fun invoke(item: GifItem) {
        // Each call launches its own coroutine, so repeated taps start separate jobs.
        scope.launch(block = ToggleStateJob2(item, toggleAction, api, favoriteState, null))
    }
}
