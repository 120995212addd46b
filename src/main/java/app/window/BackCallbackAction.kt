/*
 * A no-argument action bound to a dispatcher: type 1 cancels back progress, and every other type
 * refreshes the enabled callbacks.
 */
package app.window

import androidx.activity.OnBackPressedDispatcher

class BackCallbackAction(
    val owner: OnBackPressedDispatcher,
    val type: Int
) : Function0<Unit> {

    override fun invoke() {
        when (type) {
            0 -> owner.updateEnabledCallbacks()
            1 -> owner.cancelBackProgress()
            else -> owner.updateEnabledCallbacks()
        }
    }
}
