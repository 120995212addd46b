package app.ui.chats

import androidx.compose.foundation.pager.PagerState

// Плавно прокручивает пейджер к странице page.
internal class PagerScrollJob(
  private val pagerState: PagerState, private val page: Int,
) {
  /**
   * Suspends until the animation ends; cancelling the calling coroutine stops it.
   */
  suspend fun run() = pagerState.animateScrollToPage(page)
}
