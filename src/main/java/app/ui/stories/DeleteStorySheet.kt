/*
 * Shows a confirmation sheet for deleting a story and hands the actual deletion to
 * StoryAuthorActions.deleteStory. The sheet and the action share state that the caller owns.
 * isDeleteLoading disables both buttons and swaps the delete label for a spinner while the request
 * runs. showDeleteConfirm, isMenuOpen, hideMenuHeader and isPaused are reset by the action only
 * after a successful delete. Cancel closes just the confirmation and resumes playback, and a
 * failed delete keeps the sheet open and shows a toast.
 */
package app.ui.stories

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import app.api.ApiClient
import app.api.FeedStory
import app.ui.theme.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Extends ColumnScope, so it is meant to be placed inside a caller's Column. It lays out its own
 * full-width, horizontally centered column that is padded above the navigation bar.
 */
@Composable
private fun ColumnScope.DeleteStorySheet(
    colors: ThemeColors,
    story: FeedStory,
    scope: CoroutineScope,
    apiClient: ApiClient,
    isMenuOpen: MutableState<Boolean>,
    onDeleted: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    animatedProgress: Animatable<Float, AnimationVector1D>,
    context: Context,
    isDeleteLoading: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
    isPaused: MutableState<Boolean>,
    currentStoryIndex: MutableIntState,
    stories: MutableIntState,
    isNewContentAvailable: MutableState<Boolean>,
    hideMenuHeader: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title line in the theme's text color, followed by a smaller subtitle in the secondary
        // color.
        Text(
            text = "Удалить историю?",
            color = colors.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)
        )
        Text(
            text = "Её нельзя будет восстановить.",
            color = colors.secondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The delete row is disabled while isDeleteLoading is true. deleteStory sets that flag
        // synchronously, before it launches its coroutine, so the row is already disabled on the
        // next recomposition and repeated taps start only one request.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = !isDeleteLoading.value,
                    onClick = {
                        StoryAuthorActions.deleteStory(
                            story = story,
                            scope = scope,
                            isDeleteLoading = isDeleteLoading,
                            apiClient = apiClient,
                            showDeleteConfirm = showDeleteConfirm,
                            isPaused = isPaused,
                            onDeleted = onDeleted,
                            onDismiss = onDismiss,
                            isMenuOpen = isMenuOpen,
                            currentStoryIndex = currentStoryIndex,
                            stories = stories,
                            isNewContentAvailable = isNewContentAvailable,
                            hideMenuHeader = hideMenuHeader,
                            animatedProgress = animatedProgress,
                            context = context
                        )
                    }
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The spinner replaces the label in the same red and at a similar 22 dp size. The row
            // keeps its place while the request is pending.
            if (isDeleteLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Color(0xFFFF3B30),
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = "Удалить",
                    color = Color(0xFFFF3B30),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Cancel clears only showDeleteConfirm and isPaused and leaves isMenuOpen untouched. It is
        // also disabled during loading, so the confirmation cannot be dismissed while a delete is
        // in flight.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = !isDeleteLoading.value,
                    onClick = {
                        showDeleteConfirm.value = false
                        isPaused.value = false
                    }
                )
                .padding(horizontal = 16.dp, vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Отменить",
                color = colors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/** The story author's actions from the story menu. */
object StoryAuthorActions {
    /**
     * Deletes [story]: the button waits while the request runs; on success the menu and the
     * confirmation close, playback restarts from the start and [onDeleted] and [onDismiss] run.
     */
    fun deleteStory(
        story: FeedStory, scope: CoroutineScope, isDeleteLoading: MutableState<Boolean>, apiClient: ApiClient,
        showDeleteConfirm: MutableState<Boolean>, isPaused: MutableState<Boolean>, onDeleted: (Boolean) -> Unit,
        onDismiss: () -> Unit, isMenuOpen: MutableState<Boolean>, currentStoryIndex: MutableIntState,
        stories: MutableIntState, isNewContentAvailable: MutableState<Boolean>, hideMenuHeader: MutableState<Boolean>,
        animatedProgress: Animatable<Float, AnimationVector1D>, context: Context,
    ) {
        // Set before launch so the UI reflects the pending request immediately, not only once the
        // coroutine gets dispatched.
        isDeleteLoading.value = true
        scope.launch {
            // The network call runs on the IO dispatcher. runCatching turns any exception it
            // throws into a failed Result, so the code below can branch on it instead of crashing
            // the coroutine.
            val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { runCatching { apiClient.deleteStory(story.id) } }
            // Cleared before branching, so both the success path and the failure path re-enable
            // the buttons.
            isDeleteLoading.value = false
            val error = result.exceptionOrNull()
            if (error != null) {
                // Only a MessageException's own message is shown to the user. Any other error, or
                // a MessageException whose message is null, falls back to the generic text.
                // Returning here leaves the confirmation, the menu and the pause state as they
                // were, so the user can try again.
                android.widget.Toast.makeText(context, (error as? app.api.MessageException)?.message ?: "Не удалось удалить историю",
                    android.widget.Toast.LENGTH_SHORT).show()
                return@launch
            }
            // On success every overlay flag is cleared and playback is unpaused before the
            // callbacks run. This means onDeleted and onDismiss see the viewer already in its
            // normal, unpaused state.
            showDeleteConfirm.value = false
            isMenuOpen.value = false
            hideMenuHeader.value = false
            isPaused.value = false
            // snapTo is a suspending call that sets progress to 0 without animating, so the next
            // story's progress bar starts from empty. It must finish before the callbacks below
            // run.
            animatedProgress.snapTo(0f)
            onDeleted(true)
            onDismiss()
        }
    }
}
