/*
 * Emits one lazy-list item per GroupMember in items. Keys come from IndexedCallback wrapped around
 * HeroItems, content types from ItemLookupFunction, and each row is rendered by LazyItemContent
 * with the scope, repository, selectedIndex, context, click callback and selectedState.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.ui.chats.IndexedCallback
import app.ui.chats.ItemLookupFunction
import kotlinx.coroutines.CoroutineScope

class LazyItemsBuilder(val items: List<GroupMember>, val scope: CoroutineScope, val repository: ApiClient, val selectedIndex: Int, val context: Context, val onItemClick: () -> Unit, val selectedState: MutableState<Boolean>) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The count equals items.size, so an empty list emits no rows. The key, content-type and
        // content objects all read the same list instance.
        lazyListScope.items(
            count = this.items.size,
            key = IndexedCallback(24, HeroItems(4), this.items),
            contentType = ItemLookupFunction(this.items, 16),
            itemContent = LazyItemContent(this.items, this.scope, this.repository, this.selectedIndex, this.context, this.onItemClick, this.selectedState)
        )
    }
}
