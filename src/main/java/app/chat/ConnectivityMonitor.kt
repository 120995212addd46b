/*
 * Answers whether the currently active network reports internet capability, using the system
 * ConnectivityManager. hasInternet, isConnected and isOnline all return the same answer. The
 * manager is public so other code can register callbacks on the same instance.
 */
package app.chat

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectivityMonitor(context: Application) {
    val connectivityManager: ConnectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun hasInternet(): Boolean {
        // No active network, or a network without known capabilities, counts as offline rather
        // than throwing.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // This checks the declared internet capability, not whether the network has been validated
        // as reachable.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isConnected(): Boolean = hasInternet()
    fun isOnline(): Boolean = hasInternet()
}
