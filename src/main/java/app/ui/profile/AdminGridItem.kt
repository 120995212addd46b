/*
 * Builds one grid cell by taking the story at `index`, deciding whether it is active, and wrapping
 * the caller's callbacks into action objects that go to `showProfileArchiveCard`. The primary and
 * secondary actions differ only in the callback passed and the trailing 0 or 1.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.api.ArchiveStory
import app.ui.chats.ConnectionTask

private class AdminGridItem(
    private val items: List<ArchiveStory>,
    private val selectedIndex: Int,
    private val onAction: (ArchiveStory) -> Unit,
    private val onToggle: (ArchiveStory) -> Unit,
    private val onPrimary: (ArchiveStory) -> Unit,
    private val onSecondary: (ArchiveStory) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val story = items[index]
        // The selection is matched against the story's `id`, not its position, so `selectedIndex`
        // must hold an id for the highlight to land.
        val isActive = selectedIndex == story.id
        val selectAction = BooleanToCountAdapter(onAction, story)
        val toggleAction = ConnectionTask(5, onToggle, story)
        val primaryAction = ResetAndNotifyAction(onAction, onPrimary, story, 0)
        val secondaryAction = ResetAndNotifyAction(onAction, onSecondary, story, 1)
        showProfileArchiveCard(
            story, isActive, selectAction, toggleAction,
            primaryAction, secondaryAction
        )
    }
}
