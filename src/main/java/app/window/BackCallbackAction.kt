package app.window

class BackCallbackAction(
    val owner: BackDispatcher,
    val type: Int
) : ActionCallback {

    override fun invoke() {
        // Every type other than 1 refreshes the enabled callbacks.
        when (type) {
            0 -> owner.updateEnabledCallbacks()
            1 -> owner.cancelBackProgress()
            else -> owner.updateEnabledCallbacks()
        }
    }
}
