/*
 * Forwards network changes from ConnectivityManager to a NetworkListener. Each of the three
 * callbacks ignores which network fired and instead reports the current overall state from
 * ConnectivityMonitor.hasInternet().
 */
package app.chat

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.events.NetworkListener

internal class NetworkStateCallback(
    private val listener: NetworkListener,
    private val connectivity: ConnectivityMonitor
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.onNetworkChanged(connectivity.hasInternet())
    }

    override fun onLost(network: Network) {
        listener.onNetworkChanged(connectivity.hasInternet())
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        listener.onNetworkChanged(connectivity.hasInternet())
    }
}
