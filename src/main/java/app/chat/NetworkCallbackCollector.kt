/*
 * Turns network changes into Boolean online states sent through a ProducerScope. It must run
 * inside a channel-based flow producer, because awaitClose suspends until that channel closes. It
 * sends the current state first, then relays the values from NetworkStateCallback, and unregisters
 * that callback when collection stops.
 */
package app.chat

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class NetworkCallbackCollector(
    private val monitor: ConnectivityMonitor
) {
    suspend operator fun invoke(producerScope: ProducerScope<Boolean>) {
        val connectivityManager = monitor.connectivityManager
        // The initial value lets a collector see a state without waiting for the first network
        // change. trySend drops a value instead of suspending if the channel cannot take it.
        producerScope.trySend(monitor.hasInternet())
        val callback = NetworkStateCallback({ producerScope.trySend(it) }, monitor)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // If the filtered registration throws, the default-network callback is tried instead. A
        // failure of both is swallowed.
        runCatching { connectivityManager.registerNetworkCallback(request, callback) }
            .onFailure { runCatching { connectivityManager.registerDefaultNetworkCallback(callback) } }
        producerScope.awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
}
