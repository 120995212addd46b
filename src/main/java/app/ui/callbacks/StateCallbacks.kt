package app.ui.callbacks

import androidx.compose.runtime.State

/**
 * PointerGestureCoroutine's start callback (kind 20) over its pressed and offset states. Nothing in the editor reads
 * them and no caller tells what a start does with them, so it does nothing.
 */
class DualStateCallback(val kind: Int, val first: State<*>, val second: State<*>) : () -> Unit {
    override fun invoke() {}
}

/** PointerGestureCoroutine's end callback (kind 2) over its offset state; as DualStateCallback, it does nothing. */
class StateCallback(val state: State<*>, val kind: Int) : () -> Unit {
    override fun invoke() {}
}
