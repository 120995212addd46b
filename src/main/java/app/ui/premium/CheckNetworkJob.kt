/*
 * Refreshes the wallet balance and history from the server when the device reports an
 * internet-capable network, writing the result into the given Compose state and saving it with
 * LocalStore. A first load shows the spinner only while no history is cached; a refresh leaves
 * loading and error alone until the end.
 */
package app.ui.premium

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.Wallet
import app.chat.LocalStore
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkNetworkJob(
    refresh: Boolean,
    context: Context,
    history: MutableState<List<BalanceHistoryItem>>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    repository: ApiClient,
    balanceResponse: MutableState<Wallet?>,
    balance: MutableDoubleState
) {
    if (!refresh) {
        if (history.value.isEmpty()) loading.value = true
        error.value = null
    }
    val cm = context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetwork
    val caps = activeNetwork?.let { cm.getNetworkCapabilities(it) }
    // When offline, the call ends with loading cleared and leaves the cached values and any
    // earlier error as they were.
    val hasInternet = activeNetwork != null && caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    if (!hasInternet) {
        loading.value = false
        return
    }
    try {
        val w = withContext(Dispatchers.IO) { loadBalanceJob(repository, balanceResponse) }
        balance.doubleValue = w.balance
        history.value = w.history
        LocalStore.saveWallet(w)
    } catch (e: Exception) {
        if (history.value.isEmpty() && !ProfileCache.isNetworkError(e)) {
            // Messages of 120 characters or more become null.
            error.value = e.message?.takeIf { it.length < 120 }
        }
    } finally {
        loading.value = false
    }
}
