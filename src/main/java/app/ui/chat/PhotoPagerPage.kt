/*
 * Renders one pager page as a ZoomablePhoto for the item at that page index, marked active only
 * when it is the pager's current page. The page-change callback is remembered per page and pager
 * state. The dismiss action is remembered once.
 */
package app.ui.chat

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.profile.PageChangeCallback

class PhotoPagerPage(
    private val items: List<PhotoViewerItem>,
    private val pagerState: PagerState,
    private val dragOffset: MutableFloatState,
    private val visibilityState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Indexing throws if page falls outside items, so the pager's page count must not exceed
        // items.size.
        val imageUrl = items[page].imageUrl
        val isPageActive = page == pagerState.currentPage
        ZoomablePhoto(
            imageUrl = imageUrl,
            isPageActive = isPageActive,
            onPageChange = remember(page, pagerState) { PageChangeCallback(page, pagerState, dragOffset, 1) },
            onDismiss = remember { StateResetAction(28, visibilityState) }
        )
    }
}
