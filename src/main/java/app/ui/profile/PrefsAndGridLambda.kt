/*
 * The five untyped slots change meaning with kind. For kind 0, the Boolean argument is passed to
 * saveCommentsToggle along with the preferences, index, scope, state, context and API client.
 * Otherwise, the argument must be a LazyGridScope, the first slot is the album list, and the other
 * four are item callbacks. A slot of the wrong type fails only when invoked.
 */
package app.ui.profile

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.chats.IndexedCallback
import app.ui.chats.ItemLookupFunction
import kotlinx.coroutines.CoroutineScope

/** kind 0 saves a toggle to preferences; any other kind adds the album items to a grid. */
internal class PrefsAndGridLambda(
    private val first: Any,
    private val index: Int,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val enabled = value as Boolean
                saveCommentsToggle(
                    first as SharedPreferences,
                    index,
                    second as CoroutineScope,
                    third as MutableState<Boolean>,
                    fourth as Context,
                    fifth as ApiClient,
                    enabled
                )
            }
            else -> {
                // Registers one grid cell per album item. The key lambda, the content-type lambda
                // and GridItemContent all read this same list, so it must not change size while
                // the grid uses these indices.
                @Suppress("UNCHECKED_CAST")
                val list = first as List<AlbumItem>
                (value as LazyGridScope).items(
                    count = list.size,
                    key = IndexedCallback(28, ChatMappers(18), list),
                    contentType = ItemLookupFunction(list, 20),
                    itemContent =
                        GridItemContent(
                            list,
                            index,
                            second as Function1<Any?, Unit>,
                            third as Function1<Any?, Unit>,
                            fourth as Function1<Any?, Unit>,
                            fifth as Function1<Any?, Unit>
                        )
                )
            }
        }
    }
}
