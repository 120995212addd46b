/*
 * Provides one function object whose type code picks a behaviour applied to a single shared
 * MutableState. Most codes cast the argument and store it as it is. Others clear the state only
 * when it holds a matching URL, add to a set, or mark stories seen or remove them while also
 * telling StoryStateHolder. The fallback builds a camera preview. Every branch returns Unit except
 * that fallback, which returns the view to embed, and an argument or state of the wrong type for
 * the chosen code throws ClassCastException.
 */
package app.ui.chat

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryTrayItem

class StateUpdater(
    val type: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val ids = value as List<*>
                state.value = ids
            }
            1 -> {
                val hasMessage = value as Boolean
                state.value = hasMessage
            }
            2 -> {
                val canRead = value as Boolean
                state.value = canRead
            }
            3 -> {
                val unreadRequested = value as Boolean
                ChatComposables.q1(state, unreadRequested)
            }
            4 -> {
                val url = value as String
                state.value = url
            }
            5 -> {
                val url = value as String
                state.value = url
            }
            6 -> {
                val url = value as String
                // Clears the state only while it still holds this URL, so a call for some other
                // URL leaves the current value in place.
                if (state.value as String? == url) state.value = null
            }
            7 -> {
                val url = value as String
                // Set plus builds a new set, so the state is reassigned; a URL that is already
                // present produces an equal set.
                state.value = (state.value as Set<String>) + url
            }
            8 -> {
                val url = value as String
                state.value = (state.value as Set<String>) + url
            }
            9 -> {
                val url = value as String
                if (state.value as String? == url) state.value = null
            }
            10 -> {
                val storyId = value as Int
                StoryStateHolder.hideLayer(storyId)
                // Marks only the story with this id as seen; a null tray stays null and a null
                // stories list becomes empty.
                state.value = (state.value as StoryTrayItem?)?.let { tray ->
                    tray.copy(
                        stories = (tray.stories ?: emptyList()).map { story ->
                            if (story.id == storyId) story.copy(isSeen = true) else story
                        },
                    )
                }
            }
            11 -> {
                val storyId = value as Int
                StoryStateHolder.hideLayer(storyId)
                // Does the same marking for a tray paired with a position, keeping the position
                // unchanged.
                state.value = (state.value as Pair<StoryTrayItem, Int>?)?.let { data ->
                    val (tray, storyIndex) = data
                    Pair(
                        tray.copy(
                            stories = tray.stories.map { story ->
                                if (story.id == storyId) story.copy(isSeen = true) else story
                            },
                        ),
                        storyIndex,
                    )
                }
            }
            12 -> {
                val storyId = value as Int
                StoryStateHolder.removeLayer(storyId)
                state.value = (state.value as Pair<StoryTrayItem, Int>?)?.let { data ->
                    val (tray, index) = data
                    // Removing a story can leave the saved index past the end, so it is clamped:
                    // index 2 of 3 stories becomes 1 once one is removed, and an emptied tray sets
                    // the state to null.
                    val stories = tray.stories.filterNot { it.id == storyId }
                    if (stories.isEmpty()) {
                        null
                    } else {
                        Pair(
                            tray.copy(stories = stories),
                            index.coerceIn(0, stories.lastIndex),
                        )
                    }
                }
            }
            13 -> {
                val portrait = value as Int
                state.value = portrait
            }
            14 -> {
                val emoji = value as String
                // Strings longer than 255 UTF-16 chars are ignored and keep the previous value.
                if (emoji.length <= 255) state.value = emoji
            }
            15 -> {
                val status = value as Boolean
                state.value = status
            }
            16 -> {
                val value = value as String
                state.value = value
            }
            17 -> {
                val text = value as String
                // Strips plain spaces only, so "12 34" becomes "1234" while tabs and other
                // whitespace stay.
                state.value = text.replace(" ", "")
            }
            18 -> {
                val query = value as String
                state.value = query
            }
            else -> {
                // Any code outside 0..18 treats the argument as a Context.
                val context = value as Context
                // One outline provider instance is shared by the preview and its container, so
                // both clip to the same shape.
                val roundedOutline = ClipOutlineProvider(1)
                val videoView = PreviewView(context).apply {
                    // -1 is MATCH_PARENT for both width and height.
                    layoutParams = FrameLayout.LayoutParams(-1, -1)
                    // COMPATIBLE mode renders through a TextureView, which respects the view's
                    // outline clipping.
                    implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                    scaleType = PreviewView.ScaleType.FILL_CENTER
                    clipToOutline = true
                    outlineProvider = roundedOutline
                }
                // The inner PreviewView goes into the state, and the wrapping FrameLayout is the
                // return value.
                state.value = videoView

                return FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(-1, -1)
                    clipChildren = true
                    clipToOutline = true
                    outlineProvider = roundedOutline
                    addView(videoView)
                }
            }
        }
        return Unit
    }
}
