/*
 * Wraps, registers and unregisters platform back-invoked callbacks; the dispatcher and callback
 * arrive untyped and are cast, so a wrong type throws ClassCastException.
 */
package app.window

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object BackInvokedRegistry {

    /**
     * Id 0 makes the adapter invoke the Function0.
     */
    fun createCallback(onBackInvoked: Function0<Unit>): OnBackInvokedCallback =
        BackInvokedAdapter(
            target = onBackInvoked,
            id = 0,
        )

    /**
     * The priority is handed to the dispatcher unchanged.
     */
    fun registerCallback(dispatcher: Any, priority: Int, callback: Any) {
        val dispatcher = dispatcher as OnBackInvokedDispatcher
        dispatcher.registerOnBackInvokedCallback(priority, callback as OnBackInvokedCallback)
    }

    /**
     * Only the same callback object that was registered is removed.
     */
    fun unregisterCallback(dispatcher: Any, callback: Any) {
        val dispatcher = dispatcher as OnBackInvokedDispatcher
        dispatcher.unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }
}
