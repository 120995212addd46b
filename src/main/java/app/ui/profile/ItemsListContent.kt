/*
 * Fills a lazy list with one row per chat media item, taken from shared mutable state. As a
 * function type, an instance can be passed straight in as list content, and its other fields go
 * unchanged to every row.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

class ItemsListContent(
    private val listState: MutableState<List<ChatMediaItem>>, 
    private val selectedId: Int?, 
    private val mode: Int, 
    private val showHeader: Boolean, 
    private val timestamp: Long, 
    private val itemAction: Function2<ChatMediaItem, Int, Unit>
) : (LazyListScope) -> Unit {

    override fun invoke(
      scope: LazyListScope,
    ) {
        // Item ids act as the lazy-list keys, so they must be unique within the list, or Compose
        // throws.
        val items = listState.value
        // One row per item, keyed so rows keep their state when the list changes
        scope.items(items, key = { item -> item.id }) { item ->
            ChatMediaItemRow(item, selectedId, mode, showHeader, timestamp, itemAction)
        }
    }


}
