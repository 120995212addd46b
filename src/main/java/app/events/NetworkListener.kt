package app.events

/** Told by NetworkStateCallback whether any internet is available after a network change. */
fun interface NetworkListener {
    fun onNetworkChanged(online: Boolean)
}
