/*
 * Deletes one story through the API and then updates the viewer's tray state to match. The network
 * call runs on the IO dispatcher. When it returns, the loading, error and send flags are cleared
 * whether it succeeded or not. On success the story is dropped from the current tray item. If that
 * leaves the item empty, the viewer moves to the nearest item that still has stories, or closes
 * when none are left. On failure a toast shows the error message.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.FeedStory
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteItem(
    api: ApiClient,
    chatId: Int,
    loading: MutableState<Boolean>,
    error: MutableState<Boolean>,
    sendPending: MutableState<Boolean>,
    story: FeedStory,
    onStoryDeleted: (Int) -> Unit,
    onClose: () -> Unit,
    items: MutableState<List<StoryTrayItem>>,
    currentIndex: MutableIntState,
    progressToken: MutableIntState,
    scope: CoroutineScope,
    isPaused: MutableState<Boolean>,
    resetDismiss: MutableState<Boolean>,
    dragOffsetX: Animatable<Float, AnimationVector1D>,
    context: Context
) {
    // runCatching turns any exception from deleteStory into a failed Result, so the flag resets
    // below always run.
    val result = withContext(Dispatchers.IO) {
        runCatching { api.deleteStory(story.id) }
    }
    loading.value = false
    error.value = false
    sendPending.value = false
    result.onSuccess {
        // If currentIndex no longer points into the list, nothing changes and onStoryDeleted is
        // not called.
        val item = items.value.getOrNull(currentIndex.intValue) ?: return@onSuccess
        val remaining = item.stories.filter { it.id != story.id }
        val updated = items.value.toMutableList()
        if (remaining.isEmpty()) {
            // Свой элемент остаётся в ленте без историй, чужой удаляется
            if (item.isOwn) {
                updated[currentIndex.intValue] = item.copy(stories = emptyList())
            } else {
                updated.removeAt(currentIndex.intValue)
            }
            items.value = updated
            onStoryDeleted(story.id)
            // Ищем следующий элемент с историями, затем предыдущий
            val next = (currentIndex.intValue until items.value.size)
                .firstOrNull { items.value[it].stories.isNotEmpty() }
                ?: (currentIndex.intValue - 1 downTo 0)
                    .firstOrNull { items.value[it].stories.isNotEmpty() }
            // After a removal, currentIndex lands on the following item. For example, with [A, B,
            // C] at index 1 and B removed, index 1 is now C. An own item that was emptied is
            // skipped because it has no stories.
            if (next == null) {
                onClose()
            } else {
                currentIndex.intValue = next
                // progressToken is the story position inside the item, so the new item starts from
                // its first story.
                progressToken.intValue = 0
                StoryViewerScreen.resetStoryProgress(scope, isPaused, resetDismiss, dragOffsetX)
            }
        } else {
            updated[currentIndex.intValue] = item.copy(stories = remaining)
            items.value = updated
            onStoryDeleted(story.id)
            // The clamp keeps the viewer inside the shortened list. Deleting the last of three
            // stories at position 2 leaves lastIndex 1, so the position becomes 1. Deleting an
            // earlier story keeps the same position, which now shows the story that followed.
            progressToken.intValue = progressToken.intValue.coerceIn(0, remaining.lastIndex)
            StoryViewerScreen.resetStoryProgress(scope, isPaused, resetDismiss, dragOffsetX)
        }
    }
    // The message comes from MessageException first, then from any other throwable's message, and
    // then falls back to the fixed text.
    result.onFailure { e ->
        val msg = (e as? MessageException)?.message ?: e.message ?: "Не удалось удалить"
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
