package app.ui.profile

import androidx.compose.ui.focus.FocusState

/**
 * Runs [callback] for an event; [kind] tells the event type:
 * 2 takes a Boolean, 3 and 4 a FocusState, all others an Offset.
 */
internal class FocusTapCallback(
    private val kind: Int,
    private val callback: () -> Unit
) : (Any?) -> Unit {
    /**
     * A value of the wrong type for the kind throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> callback.invoke()
            // False is ignored, so the callback runs only on true.
            2 -> if (value as Boolean) callback.invoke()
            3 -> if ((value as FocusState).isFocused) callback.invoke()
            4 -> if ((value as FocusState).isFocused) callback.invoke()
            else -> callback.invoke()
        }
    }
}
