package app.window

import android.window.OnBackInvokedCallback

class BackInvokedAdapter(
    val target: Any,
    val id: Int
) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        // Id 0 requires an Function0 target and other ids a Runnable; otherwise the cast
        // throws.
        when (id) {
            0 -> {
                val onBackInvoked = target as Function0<Unit>
                onBackInvoked.invoke()
            }
            else -> {
                val target = target as Runnable
                target.run()
            }
        }
    }

}
