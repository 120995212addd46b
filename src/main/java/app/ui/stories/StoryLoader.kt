/*
 * Resets a story viewer's playback state and then takes one of two paths depending on editing
 * mode. In editing mode it hands everything to startPlayback. Otherwise it runs PageIndexCoroutine
 * on the IO dispatcher and then raises the matching slide's views count in storyList.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.HighlightSlide
import app.api.ApiClient
import app.api.StoryViewUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class StoryLoader(private val animatable: Animatable<Float, AnimationVector1D>,
    private val story: HighlightSlide?,
    private val editing: Boolean,
    private val loading: MutableState<Boolean>,
    private val visible: MutableState<Boolean>,
    private val selected: MutableState<List<StoryViewUser>>,
    private val position: MutableIntState,
    private val scope: CoroutineScope,
    private val paused: MutableState<Boolean>,
    private val stories: MutableState<Boolean>,
    private val repository: ApiClient,
    private val storyList: MutableState<List<HighlightSlide>>,
    private val context: Context) {
    /**
     * Suspends, so it must run in a coroutine; snapTo also cancels any animation running on
     * animatable.
     */
    public suspend fun load() {
        this.animatable.snapTo(0f)
        this.loading.value = false
        this.visible.value = false
        this.selected.value = emptyList()
        // A null story seeds 0, and a negative count is clamped, so -3 becomes 0.
        var start : Int = if (this.story != null) this.story.viewsCount else 0
        if (start < 0) {
            start = 0
        }
        this.position.intValue = start + 0
        // A null story or an id of 0 or below matches neither branch, so only the reset takes
        // effect.
        var v : Int = if (this.story != null) this.story.storyId else 0
        if (this.editing && v > 0) {
            startPlayback(this.editing, this.scope, this.visible,
                this.paused, this.stories, this.repository,
                this.position, this.selected, this.storyList,
                this.context, v, false)
            return
        }
        if (!this.editing && v > 0) {
            // withContext waits for the IO work to finish before the position and list are
            // updated.
            withContext(Dispatchers.IO, PageIndexCoroutine(this.repository, v, null) as suspend CoroutineScope.() -> Any?)
            var d : Int
            // start is already at least 0, so d always equals start.
            if (start >= 0) {
                d = start
            }
            else {
                d = 0
            }

            // Example: a viewsCount of 4 gives position 5.
            this.position.intValue = d + 1
            var target : MutableList<HighlightSlide> = arrayListOf<HighlightSlide>()
            var i : Iterator<HighlightSlide> = this.storyList.value.iterator()

            while (i.hasNext()) {
                var slide : HighlightSlide = i.next()
                // Taking the max means the count never drops: with position 5 and a stored count
                // of 7, the slide keeps 7. Every slide sharing the id is replaced.
                target.add(if (slide.storyId == v) HighlightSlide.withViewsCount(slide, Math.max(this.position.intValue, slide.viewsCount)) else slide)
            }

            // Assigning a new list instance is what notifies the observers of storyList.
            this.storyList.value = target
            return
        }
    }
}
