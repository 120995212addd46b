/*
 * Publishes an edited story. The canvas is rendered to image bytes off the main thread, overlay
 * entities are converted using the current scale and screen density, and storyCreate uploads them
 * on the IO dispatcher. On success a toast is shown and the parsed story goes to onPublished.
 * Errors are reported through ProfileCache, and the publishing flag is cleared in every outcome.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.FeedStory
import app.api.MessageException
import app.api.StoryEntity
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun publishStory(
    context: Context,
    entities: SnapshotStateList<StoryEntity>,
    mentions: SnapshotStateList<UserItem>,
    captionState: MutableState<String>,
    busyState: MutableState<Boolean>,
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    rotation: MutableFloatState,
    fontSize: MutableFloatState,
    opacity: MutableFloatState,
    api: ApiClient,
    durationHours: MutableState<Int>,
    aiGenerated: MutableState<Boolean>,
    adultContent: MutableState<Boolean>,
    publishing: MutableState<Boolean>,
    onPublished: (FeedStory) -> Unit,
) {
    try {
        val bytes = withContext(Dispatchers.IO) {
            renderStoryImage(
                context, mentions, entities, captionState, busyState,
                scale, offsetX, offsetY, rotation, fontSize, opacity
            )
        }
        val storyEntities = buildStoryEntities(
            scale.floatValue,
            context.resources.displayMetrics.density,
            entities
        )
        // Only positive ids are kept as mentions, so entities with no user or an id of 0 or less
        // add none.
        val mentionUserIds = storyEntities.mapNotNull { it.userId }.filter { it > 0 }
        val story = withContext(Dispatchers.IO) { storyCreate(
            api = api,
            imageBytes = bytes, entities = storyEntities,
            mentionUserIds = mentionUserIds,
            durationHours = durationHours, aiGenerated = aiGenerated,
            adultContent = adultContent
        ) }
        Toast.makeText(context, "История опубликована", Toast.LENGTH_SHORT).show()
        onPublished(story)
    } catch (err: MessageException) {
        ProfileCache.showErrorIfOnline(context, err, err.message ?: "Ошибка")
    } catch (err: CancellationException) {
        // Rethrown so that cancelling the calling coroutine propagates, instead of the generic
        // handler below reporting it as a failed publish.
        throw err
    } catch (err: Exception) {
        // A blank or missing message falls back to the generic failure text.
        ProfileCache.showErrorIfOnline(context, err, err.message?.takeIf { it.isNotBlank() } ?: "Не удалось опубликовать")
    } finally {
        // Runs after success, failure and cancellation alike, so the publishing flag never stays
        // set.
        publishing.value = false
    }
}
