/*
 * Keeps retrying a start call for as long as its coroutine runs. run calls startIfConnected once
 * straight away, then every four seconds asks the ConnectivityManager whether the active network
 * has internet capability and repeats the call only when it does. The ten constructor values are
 * passed unchanged to every startIfConnected call.
 */
package app.ui.chat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.chat.ChannelCommentCache
import app.chat.CommentOutbox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ConnectivityRetryLoader(
    private val context: Context,
    private val scope: CoroutineScope,
    private val retryDelay: Int,
    private val items: SnapshotStateList<Any?>,
    private val callback: Function1<*, Unit>,
    private val repository: ApiClient,
    private val searchHelper: CommentOutbox,
    private val loadingState: MutableState<Boolean>,
    private val errorHelper: ChannelCommentCache,
    private val errorState: MutableState<Boolean>,
) {

    suspend fun run() {
        // This first call happens whatever the connection state, unlike the calls inside the loop.
        startIfConnected(
            context, scope, retryDelay, items, callback, repository,
            searchHelper, loadingState, errorHelper, errorState,
        )
        delay(4_000)
        // There is no exit condition, so the loop ends only when the calling coroutine is
        // cancelled, which delay reports as a CancellationException.
        while (true) {
            val manager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Without a connectivity service, assume a connection is available.
            val canStart = if (manager == null) {
                true
            } else {
                val activeNetwork = manager.activeNetwork
                // The check passes only when a network is active and its capabilities include
                // internet; null capabilities compare unequal to true and give false.
                activeNetwork != null &&
                    manager.getNetworkCapabilities(activeNetwork)
                        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
            if (canStart) {
                startIfConnected(
                    context, scope, retryDelay, items, callback, repository,
                    searchHelper, loadingState, errorHelper, errorState,
                )
            }
            delay(4_000)
        }
    }
}
