/*
 * Acts as a callback whose meaning depends on loading. With 0, the argument is cast to
 * ArchiveStory and selection moves to its position in the list. With any other value, the argument
 * is cast to Boolean and sets enabled on the ToggleItem whose id equals selection, and the list is
 * then re-sorted. So selection holds an index in one mode and an id in the other.
 */
package app.ui.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ArchiveStory
import app.api.ToggleItem
import app.ui.contacts.ContactSortComparator
import app.ui.gifts.OrderingComparator

private class StoryListUpdater(
    private val selectedIndexState: MutableState<List<Any>>,
    private val selection: MutableIntState,
    private val loading: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (loading) {
            0 -> {
                val index = (p1 as ArchiveStory).id
                val idx = (selectedIndexState.value as List<ArchiveStory>)
                    .indexOfFirst { it.id == index }
                // A story that is not in the list leaves selection as it was.
                if (idx >= 0) selection.intValue = idx
            }
            else -> {
                val enabled = p1 as Boolean
                val updated = (selectedIndexState.value as List<ToggleItem>).map {
                    if (it.id == selection.intValue) it.copy(enabled = enabled) else it
                }
                selectedIndexState.value = updated.sortedWith(OrderingComparator(ContactSortComparator(6), 6))
            }
        }
    }
}
