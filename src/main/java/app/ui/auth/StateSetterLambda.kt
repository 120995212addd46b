/*
 * Writes one callback argument into a single MutableState, with kind choosing the argument's cast
 * and any reshaping first. Most kinds store the value as is; some filter text, toggle set
 * membership, drop a Uri, or edit a TextFieldValue at the cursor.
 */
package app.ui.auth

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.api.BusinessSettings
import app.ui.business.BusinessMode
import app.ui.business.weekDays
import app.ui.chat.MentionCandidate
import app.ui.chat.findMentionAt
import app.ui.chat.mentionRegex

/**
 * kind is set once per instance, so each instance always writes the same kind of value into its
 * state.
 */
class StateSetterLambda(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {

    /**
     * An argument of the wrong type for this kind throws ClassCastException, and the state is left
     * unchanged.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> state.value = p1 as String
            1 -> state.value = p1 as String
            2 -> {
                // Example: "User_Name-1!" becomes "user_name1". Lowercasing happens before
                // filtering, so capitals are kept as lowercase letters instead of being dropped.
                val raw = p1 as String
                // keep only a–z, 0–9 and _, at most 30 characters
                state.value = raw.lowercase().filter { it in 'a'..'z' || it in '0'..'9' || it == '_' }
                    .take(30)
            }
            3 -> state.value = p1 as String
            4 -> state.value = (p1 as FocusState).isFocused
            5 -> state.value = p1 as String
            // Example: "12-34 5678 9" becomes "12345678"; non-digits are removed first, then the
            // result is cut to eight characters.
            6 -> state.value = (p1 as String).filter { it.isDigit() }.take(8)
            7 -> state.value = p1 as String
            8 -> state.value = p1 as String
            9 -> state.value = p1 as BusinessMode
            10 -> state.value = p1 as BusinessSettings
            11 -> state.value = p1 as BusinessSettings
            12 -> state.value = p1 as String
            13 -> { val d = weekDays; state.value = p1 as String }
            14 -> { val d = weekDays; state.value = p1 as Boolean }
            15 -> { val d = weekDays; state.value = p1 as Boolean }
            16 -> { val d = weekDays; state.value = p1 as Boolean }
            17 -> { val d = weekDays; state.value = p1 as String }
            18 -> { val d = weekDays; state.value = p1 as Boolean }
            19 -> { val d = weekDays; state.value = p1 as String }
            20 -> { val d = weekDays; state.value = p1 as String }
            21 -> state.value = p1 as String
            22 -> {
                // A new set is built instead of changing the old one, so the state receives a
                // fresh value. Removing a Uri that is absent yields an equal copy.
                val old = state.value as LinkedHashSet<Uri>
                val next = old.toMutableSet()
                next.remove(p1 as Uri)
                state.value = next
            }
            23 -> state.value = p1 as Boolean
            24 -> {
                val current = state.value as Set<String>
                val key = p1 as String
                // Toggles membership. With {"a"}, passing "a" gives {} and passing "b" gives {"a",
                // "b"}.
                state.value = if (key in current) current - key else current + key
            }
            25 -> {
                val emoji = p1 as String
                val tfv = state.value as TextFieldValue
                // The cursor is clamped to the text bounds. Example: text "hi" with cursor 1 and
                // insert ":)" gives "h:)i", with the cursor moved to 3, just after the insert.
                val cur = tfv.selection.start.coerceIn(0, tfv.text.length)
                val before = tfv.text.substring(0, cur)
                val after = tfv.text.substring(cur)
                val newText = before + emoji + after
                // If the result would pass 4000 characters, the insert is dropped silently and the
                // state keeps its old value.
                if (newText.length <= 4000) {
                    state.value = TextFieldValue(newText, TextRange(cur + emoji.length))
                }
            }
            26 -> {
                val current = state.value as Set<String>
                val key = p1 as String
                // Same toggle as kind 24, applied to a separate state.
                state.value = if (key in current) current - key else current + key
            }
            27 -> {
                val user = p1 as MentionCandidate
                val tfv = state.value as TextFieldValue
                val regex = mentionRegex
                val ctx = findMentionAt(tfv.selection.start, tfv.text)
                var nextTfv = tfv
                if (ctx != null) {
                    // Only one leading "@" is removed. A blank name leaves the text untouched.
                    val name = user.username.removePrefix("@")
                    if (name.isNotBlank()) {
                        // replace the typed mention up to the cursor with "@name "
                        val before = tfv.text.substring(0, ctx.atIndex)
                        // Text from the mention's "@" up to the cursor is replaced, and everything
                        // after the cursor is kept. Example: "hi @jo there" with "@" at 3, cursor
                        // at 6 and username "@john" gives "hi @john  there", with the cursor at 9.
                        val after = tfv.text.substring(tfv.selection.start)
                        val insertion = "@$name "
                        nextTfv = TextFieldValue(
                            text = before + insertion + after,
                            selection = TextRange(before.length + insertion.length),
                        )
                    }
                }
                // Assigned on every path, so the unchanged value is written back when no mention
                // is found.
                state.value = nextTfv
            }
            28 -> state.value = p1 as TextLayoutResult
            else -> state.value = p1 as Int
        }
    }
}
