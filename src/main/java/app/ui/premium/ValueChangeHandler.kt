/*
 * Input callback whose kind picks the rule. Kinds 0 and 1 cut text to 240 characters, and kind 2
 * passes only strings of at most 120. Kind 3 forwards whether focus is held, and kind 4 passes
 * only field values of at most 4000 characters. Kind 5 returns a DisposableAdapter, and every
 * other kind forwards a text layout result.
 */
package app.ui.premium

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

class ValueChangeHandler(
    private val callback: Function1<Any?, Unit>?,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val s = p1 as String
                // Keeps at most 240 characters
                callback!!.invoke(s.take(240))
                return Unit
            }
            1 -> {
                val s = p1 as String
                // This uses the same 240-character cut as kind 0, so a 300-character paste arrives
                // as its first 240 characters.
                callback!!.invoke(s.take(240))
                return Unit
            }
            2 -> {
                val s = p1 as String
                // A string over the limit is ignored rather than cut, so a 121-character string
                // gives no callback at all.
                if (s.length <= 120) {
                    callback!!.invoke(s)
                }
                return Unit
            }
            3 -> {
                val state = p1 as FocusState
                callback!!.invoke(state.isFocused)
                return Unit
            }
            4 -> {
                val value = p1 as TextFieldValue
                // The limit counts only the text, so a TextFieldValue that differs only in
                // selection still passes.
                if (value.text.length <= 4000) {
                    callback!!.invoke(value)
                }
                return Unit
            }
            5 -> {
                // This kind ignores its argument and returns a new adapter around the same
                // callback with kind 4, instead of returning Unit.
                return DisposableAdapter(callback, 4)
            }
            else -> {
                val result = p1 as TextLayoutResult
                // This is the only branch that allows a null callback. The other branches use !!
                // and throw when the callback is null.
                callback?.invoke(result)
                return Unit
            }
        }
    }
}
