package app.ui.chat

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Прокручивает список к первому элементу, если:
 * - поиск не активен (isSearching = false)
 * - флаг isBusy не установлен
 * - список не пустой
 * - первый видимый элемент не дальше первого (firstVisibleItemIndex <= 1)
 */
suspend fun LazyListScrollToTop(isSearching: Boolean, items: SnapshotStateList<*>, listState: androidx.compose.foundation.lazy.LazyListState, isBusy: androidx.compose.runtime.MutableState<Boolean>) {
    if (!isSearching && !isBusy.value && !items.isEmpty()) {
        // Only snaps back when the list is already within one item of the top; a user scrolled
        // further down stays where they are.
        if (listState.firstVisibleItemIndex <= 1) {
            listState.scrollToItem(0)
        }
    }
}
