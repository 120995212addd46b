/*
 * Resets the story viewer when the shown story changes, then records a view. run() stops early
 * when there is no story, rewinds the progress timer to zero, clears the expanded, kuda, kogda and
 * reaction state, and picks the starting sequence index. If the previous tray item is own and the
 * id is positive, it hands off to startAutoAdvance. Otherwise, for an unseen story, it marks the
 * story seen locally, notifies the caller and sends the dismissal on the IO dispatcher.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.animation.core.Animatable
import app.api.ApiClient
import app.api.FeedStory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Корутина смены текущей истории: сброс таймера и состояния экрана, отметка просмотра. */
private class AnimateItemsCoroutine(
    private val page: FeedStory?,
    private val timer: Animatable<Float, *>,
    private val prevPage: StoryTrayItem?,
    private val onPageChanged: (Int) -> Unit,
    private val expandedPageId: androidx.compose.runtime.MutableState<Boolean>,
    private val kudaEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val kogdaEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val exitReactions: androidx.compose.runtime.MutableState<List<String>>,
    private val seqIndex: androidx.compose.runtime.MutableIntState,
    private val scope: CoroutineScope,
    private val storyGroups: androidx.compose.runtime.MutableState<List<StoryTrayItem>>,
    private val mainPage: androidx.compose.runtime.MutableState<FeedStory?>,
    private val repository: ApiClient,
    private val readyPages: androidx.compose.runtime.MutableState<List<StoryTrayItem>>,
    private val context: Context
) {
    suspend fun run() {
        val thisPage = page ?: return
        val pg = thisPage.id

        timer.snapTo(0f)

        expandedPageId.value = false
        kudaEnabled.value = false
        kogdaEnabled.value = false
        exitReactions.value = emptyList()

        // A negative initialIndex, e.g. -1, falls back to 0, so the sequence starts at its first
        // item.
        seqIndex.intValue = if (thisPage.initialIndex >= 0) thisPage.initialIndex else 0
        val prevHadStory = prevPage?.isOwn == true
        if (prevHadStory && pg > 0) {
            // When this branch runs, the seen-marking block below is skipped, because that block
            // requires prevPage to be null or not own.
            startAutoAdvance(prevPage, scope, kogdaEnabled, storyGroups, mainPage, repository, seqIndex, exitReactions, readyPages, context, pg, false)
        }

        // Отмечаем историю просмотренной, только если она ещё не просмотрена и группа не своя
        if (pg > 0 && !thisPage.isSeen && (prevPage == null || !prevPage.isOwn)) {
            // Builds new lists with copies instead of changing them in place, so the assignment
            // publishes a new state value; every story with id pg, in any group, gets isSeen =
            // true.
            readyPages.value = readyPages.value.map { group ->
                group.copy(stories = group.stories.map {
                    if (it.id == pg) it.copy(isSeen = true) else it
                })
            }
            onPageChanged(pg)
            // run() suspends here until the dismissal finishes, after the local list and the
            // callback are already updated.
            withContext(Dispatchers.IO) { DismissPageCoroutine(repository, pg).run() }
        }
    }
}
