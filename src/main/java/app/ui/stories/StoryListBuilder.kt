/*
 * Fills a LazyList with one row per entry of itemsState. Mode 0 uses ViewerListItem rows and every
 * other mode uses ContactRowContent. The two modes configure their key and content-type helpers
 * differently but share the same itemContent callback, selection, expansion and theme state.
 */
package app.ui.stories

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.ui.theme.ThemeColors
import app.ui.profile.ChatMappers
import app.ui.profile.IndexedInvoker
import app.ui.chats.ItemLookupFunction

class StoryListBuilder(private val itemsState: MutableState<List<Any?>>, private val itemContent: (Any?) -> Unit, private val selectedState: MutableState<Any?>, private val expandedState: MutableState<Any?>, private val renderer: ThemeColors, private val mode: Int): (LazyListScope) -> Unit {
    override operator fun invoke(input: LazyListScope) {
        when(mode) {
            0 -> run {
                // The list is read once here, so the count, keys, content types and rows all index
                // the same snapshot.
                val list = itemsState.value
                input.items(count = list.size, key = IndexedInvoker(4, ChatMappers(29), list), contentType = ItemLookupFunction(list, 26), itemContent = ViewerListItem(list, itemContent, selectedState, expandedState, renderer))
            }
            else -> run {
                val list = itemsState.value
                input.items(count = list.size, key = IndexedInvoker(7, StoryMappers(6), list), contentType = ItemLookupFunction(list, 29), itemContent = ContactRowContent(list, itemContent, selectedState, expandedState, renderer))
            }
        }
    }
}
