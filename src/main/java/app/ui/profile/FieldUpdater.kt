/*
 * Acts as one (Any?) -> Any? callback whose behaviour is fixed by kind. Most kinds cast the
 * argument to one type, may filter or length-check it, and write it into state. Kinds 6 and 25
 * instead read state as a query or id and return a Boolean match, while every other path returns
 * Unit. An argument of the wrong type for the chosen kind fails at its cast with a
 * ClassCastException.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ArchiveStory
import app.chat.ChatPreview
import app.ui.stories.StoryLayer
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryViewTracker
import java.util.Locale

/** Обработчики ввода для разных полей; [kind] выбирает поле и его фильтр. */
class FieldUpdater(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 7, 11, 12, 17, 19, 20, 22 and 24, and any unlisted kind, also store the text
            // unchanged.
            0 -> state.value = value as String
            1 -> {
                val raw = value as String
                // It lowercases first, then keeps only letters, digits and underscores, then caps
                // the result at 30 characters. For example, "Ann.Lee_01" becomes "annlee_01".
                val lower = raw.lowercase(Locale.ROOT)
                val filtered = lower.filter { it.isLetterOrDigit() || it == '_' }
                state.value = filtered.take(30)
            }
            2 -> state.value = value as Boolean
            3 -> {
                val text = value as String
                // An edit over the limit is dropped whole, so state keeps its previous text rather
                // than a truncated one. Kinds 4, 5, 15 and 16 follow the same rule with limits of
                // 500, 500, 150 and 120.
                if (text.length <= 120) state.value = text
            }
            4 -> {
                val text = value as String
                if (text.length <= 500) state.value = text
            }
            5 -> {
                val text = value as String
                if (text.length <= 500) state.value = text
            }
            6 -> {
                val (_, second) = value as Pair<*, *>
                val chat = second as ChatPreview
                // Here state holds the search query and is only read. A blank query matches every
                // chat; otherwise the title must contain the trimmed query, ignoring case. For
                // example, " Team " matches "My team chat".
                val query = (state.value as String).trim()
                return query.isEmpty() || chat.title.contains(query, ignoreCase = true)
            }
            7 -> state.value = value as String
            // Unlike the length-checked kinds, this one truncates to 128 characters instead of
            // rejecting the edit.
            8 -> state.value = (value as String).take(128)
            9 -> state.value = value as Int
            10 -> state.value = value as ArchiveStory
            11 -> state.value = value as String
            12 -> state.value = value as String
            13 -> {
                val text = value as String
                // This filters before lowercasing and applies no length cap, unlike kind 1.
                val filtered = text.filter { it.isLetterOrDigit() || it == '_' }
                state.value = filtered.lowercase(Locale.ROOT)
            }
            14 -> {
                val text = value as String
                val filtered = text.filter {
                    it.isDigit() || it == '+' || it == ' ' || it == '-' || it == '(' || it == ')'
                }
                // Only phone-number characters survive, then the result is capped at 20. For
                // example, "tel 8(800)" becomes " 8(800)".
                state.value = filtered.take(20)
            }
            15 -> {
                val text = value as String
                if (text.length <= 150) state.value = text
            }
            16 -> {
                val text = value as String
                if (text.length <= 120) state.value = text
            }
            17 -> state.value = value as String
            18 -> {
                val storyId = value as Int
                // Marks the story viewed in StoryViewTracker. When a holder exists, it is replaced
                // by a copy whose matching story has viewed = true; with no holder, state stays
                // null.
                StoryViewTracker.markViewed(storyId)
                val current = state.value as StoryStateHolder?
                var updated: Any? = null
                if (current != null) {
                    val stories = (state.value as StoryStateHolder?)?.stories ?: emptyList()
                    updated = current.copy(
                        stories = stories.map { if (it.id == storyId) it.copy(viewed = true) else it },
                    )
                }
                state.value = updated
            }
            19 -> state.value = value as String
            20 -> state.value = value as String
            21 -> {
                // The cast only checks that the argument is an Int; its value is ignored and the
                // flag is always cleared.
                value as Int
                state.value = false
            }
            22 -> state.value = value as String
            23 -> state.value = value as Long
            24 -> state.value = value as String
            25 -> {
                val layer = value as StoryLayer
                // Like kind 6, this is a predicate: it is true only when the layer's id equals the
                // id held in state, and state is left unchanged.
                return layer.id == (state.value as String?)
            }
            // Kinds 26 and 27 ignore the argument and clear state.
            26 -> state.value = null
            27 -> state.value = null
            28 -> state.value = value as Boolean
            else -> state.value = value as String
        }
        return Unit
    }
}
