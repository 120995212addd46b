/*
 * Receives back-gesture events for a dispatcher: type 0 starts a gesture, and other types report
 * its progress.
 */
package app.window

import androidx.activity.OnBackPressedDispatcher

class BackProgressListener(
    val owner: OnBackPressedDispatcher,
    val type: Int
) : Function1<BackEvent, Unit> {
    override fun invoke(backEvent: BackEvent) {
        when (type) {
            0 -> {
                val callback = owner.callbacks.lastOrNull { it.isEnabled() }
                // A gesture already in progress is cancelled before the topmost enabled callback
                // becomes current; if none is enabled, current becomes null.
                if (owner.currentCallback != null) {
                    owner.cancelBackProgress()
                }
                owner.currentCallback = callback
                callback?.handleOnBackStarted(backEvent)
            }
            else -> {
                val callback =
                    owner.currentCallback ?: owner.callbacks.lastOrNull { it.isEnabled() }
                callback?.handleOnBackProgressed(backEvent)
            }
        }
    }

}
