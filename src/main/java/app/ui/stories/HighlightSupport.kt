package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.FeedStory
import app.api.HighlightSlide
import app.api.MessageException
import app.api.StoryHighlight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/** The highlight's own title, or the default name when it has none. */
fun StoryHighlight.getTitle(): String = title.ifBlank { "Актуальное" }

val Pair<StoryHighlight, List<HighlightSlide>>.highlight: StoryHighlight get() = first

/** Slides oldest first (by creation time, then id). */
fun Pair<StoryHighlight, List<HighlightSlide>>.slidesSorted(): List<HighlightSlide> =
    second.sortedWith(compareBy({ it.createdAt }, { it.id }))

/** Slides are pictures, each shown 5 seconds. */
fun HighlightSlide.totalDurationSeconds(): Int = 5

/** What a highlight slide can show: its picture, nothing (no picture) or a story without one. */
object PlayableMediaResolver {
    sealed class MediaResolution {
        data class Playable(val url: String) : MediaResolution()
        data object Unavailable : MediaResolution()
        data object NonPlayableStory : MediaResolution()
    }

    fun resolveSlide(envelope: Pair<StoryHighlight, List<HighlightSlide>>, slide: HighlightSlide): MediaResolution {
        val url = app.api.AvatarUrls.resolve(slide.image)
        return when {
            url != null -> MediaResolution.Playable(url)
            slide.storyId > 0 -> MediaResolution.NonPlayableStory
            else -> MediaResolution.Unavailable
        }
    }
}

/** The pin state a highlight change hands to onSelect. */
data class Story(val isPinned: Boolean)

/** A story file reference (path or URL) as a full URL. */
fun app.api.AvatarUrls.fullUrl(ref: String?): String? = resolve(ref)

/** A file.php reference as a full URL. */
fun app.api.AvatarUrls.fileUrl(ref: String?): String? = fullUrl(ref)

/** A thread image URL as it is requested: trimmed, blank is none. */
fun app.api.AvatarUrls.normalizeThreadImageUrl(url: String?): String? = url?.trim()?.takeIf { it.isNotEmpty() }

/** "Новая карточка": a new publication in the profile made of [story] (the first commit's HighlightsCoroutine). */
fun handleStorySaveToNewCard(
    scope: CoroutineScope, context: Context, isLoading: MutableState<Boolean>, isSaving: MutableState<Boolean>,
    isRefreshing: MutableState<Boolean>, api: ApiClient, story: FeedStory,
) {
    isLoading.value = true
    scope.launch {
        val result = withContext(Dispatchers.IO, HighlightsCoroutine(api, story.id, null) as suspend CoroutineScope.() -> Result<Any?>)
        isLoading.value = false
        savedToProfile(result.exceptionOrNull(), "Сохранено в публикации", context, isSaving, isRefreshing)
    }
}

/** Adds [story] to the publication [receiverHighlight] (the first commit's PageLoadCoroutine), under [content] when given. */
suspend fun handleStorySaveBuildAndPostNote(
    story: FeedStory, api: ApiClient, content: String, receiverHighlight: StoryHighlight, context: Context,
    isSaving: MutableState<Boolean>, isRefreshing: MutableState<Boolean>,
) {
    val highlight = if (content.isBlank()) receiverHighlight else receiverHighlight.copy(title = content)
    val result = withContext(Dispatchers.IO, PageLoadCoroutine(api, story.id, highlight, null) as suspend CoroutineScope.() -> Result<Any?>)
    savedToProfile(result.exceptionOrNull(), "Добавлено в «${receiverHighlight.title}»", context, isSaving, isRefreshing)
}

private suspend fun savedToProfile(
    error: Throwable?, done: String, context: Context, isSaving: MutableState<Boolean>, isRefreshing: MutableState<Boolean>,
) = withContext(Dispatchers.Main) {
    if (error == null) {
        isSaving.value = false
        isRefreshing.value = true
        context.showToast(done)
    } else {
        context.showToast((error as? MessageException)?.message ?: error.message ?: "Не удалось сохранить")
    }
}
