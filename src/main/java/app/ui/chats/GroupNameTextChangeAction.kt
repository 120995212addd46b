package app.ui.chats

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.chat.NotificationCategory
import app.ui.premium.Tag
import app.ui.stories.StoryStateHolder

/**
 * Value-change callback shared by text fields and pickers.
 * [kind] selects the body; [state] is the captured MutableState cell it writes.
 */
class GroupNameTextChangeAction(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>,
) : (Any?) -> Any {

    /**
     * Casts arg to the type each kind expects, so a value of another type throws
     * ClassCastException. The result is always Unit, returned as Any.
     */
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> state.value = arg as String            // String setters

            1 -> {                                         // capped at 32 chars
                val v = arg as String
                // Input over the limit is dropped, not cut, so the field keeps its last value. A
                // 33-character paste leaves the state unchanged.
                if (v.length <= 32) state.value = v
            }
            2 -> {
                // The state takes hiddenLayers as read after hideLayer, so it reflects this call.
                StoryStateHolder.hideLayer(arg as Int?)
                state.value = StoryStateHolder.hiddenLayers
            }
            3 -> {                                         // phone number characters only
                val v = arg as String
                val sb = StringBuilder()
                for (c in v) {
                    // Character.isDigit also accepts non-ASCII digits, so those pass the filter.
                    if (Character.isDigit(c) || c == '+' || c == ' ' || c == '-' || c == '(' || c == ')')
                        sb.append(c)
                }
                state.value = sb.toString()
            }
            4 -> state.value = arg as String            // String setters

            // A null Uri leaves the state unchanged, whereas kinds 18 and 22 store null.
            5 -> (arg as Uri?)?.let { state.value = it }
            6 -> {                                         // capped at 120 chars
                val v = arg as String
                if (v.length <= 120) state.value = v
            }
            7 -> {                                         // handle: lowercase letters/digits/_, capped at 30
                val v = StringBuilder()
                // Lowercasing happens before filtering and the 30-character cap after it, so
                // removed characters don't count. For example, "Ab-c" becomes "abc".
                for (c in (arg as String).lowercase()) {
                    if (Character.isLetterOrDigit(c) || c == '_') v.append(c)
                }
                state.value = v.toString().take(30)
            }
            8 -> {                                         // capped at 500 chars
                val v = arg as String
                if (v.length <= 500) state.value = v
            }
            9 -> state.value = arg as String            // String setters

            10 -> state.value = arg as Boolean          // boolean setters
            11 -> {                                        // letters/digits/_/@ only
                val v = StringBuilder()
                for (c in arg as String) {
                    if (Character.isLetterOrDigit(c) || c == '_' || c == '@') v.append(c)
                }
                state.value = v.toString()
            }
            12 -> (arg as Uri?)?.let { state.value = it }
            13 -> {                                        // capped at 120 chars
                val v = arg as String
                if (v.length <= 120) state.value = v
            }
            14 -> {                                        // capped at 500 chars
                val v = arg as String
                if (v.length <= 500) state.value = v
            }
            15 -> state.value = arg as String           // String setters

            16 -> state.value = arg as Boolean          // boolean setters
            17 -> {                                        // category → its id
                val opt = arg as NotificationCategory
                state.value = opt.id
            }
            18 -> state.value = arg as Uri?             // Uri setter

            19 -> state.value = arg as String           // String setter
            20 -> state.value = arg as Tag
            21 -> state.value = arg as String           // String setter
            22 -> state.value = arg as Uri?             // Uri setter

            23 -> state.value = (arg as String).take(64)   // capped at 64 chars
            24 -> state.value = arg as String
            25 -> state.value = arg as String
            26 -> state.value = arg as String
            27 -> state.value = arg as String
            28 -> state.value = (arg as String).take(40)   // capped at 40 chars
            else -> state.value = arg as String         // default String setter
        }
        return Unit
    }
}
