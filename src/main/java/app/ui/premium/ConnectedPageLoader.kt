/*
 * Loads premium plan payment info into Compose state, but only when an internet-capable network is
 * active. The request runs on the IO dispatcher, and its payload goes to PlanCache and then,
 * merged, to pageState. A plan id is then chosen for selectedIdState and may trigger a Pay event.
 * An existing page stays on screen through refreshes and failures.
 */
package app.ui.premium

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.PremiumPaymentInfo
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConnectedPageLoader(context: android.content.Context, requestedIndex: Int, pageSize: String, preselectedId: String, preselectedLabel: String, cardId: Int, autoPaymentRequested: Boolean, pageState: MutableState<PremiumPaymentInfo?>, loadingState: MutableState<Boolean>, errorState: MutableState<String?>, request: suspend (Int, String) -> PremiumPaymentInfo, selectedIdState: androidx.compose.runtime.MutableIntState, eventState: MutableState<PaymentEvent?>) {
    val previousPage = pageState.value
    // The spinner shows only on first load, so a refresh keeps the old page visible.
    if (previousPage == null) loadingState.value = true
    errorState.value = null
    val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetwork
    val capabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
    // A null network or null capabilities counts as offline.
    val online = activeNetwork != null && capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    if (!online) {
        loadingState.value = false
        // When offline, the old page stays and no error is set.
        return
    }
    try {
        val payload = withContext((Dispatchers.IO)) { request(requestedIndex, pageSize) }
        PlanCache.update(payload)
        pageState.value = PremiumComposables.mergePlanDetails(payload, requestedIndex, pageSize, preselectedId, preselectedLabel)
        val plans = payload.plans
        val matchesPreselected = cardId > 0 && plans.any { it.days == cardId }
        // Priority is cardId, then the current selection, then the first plan, then 0. With plans
        // of 7 and 30 days: cardId 30 picks 30, and cardId 0 with a missing selection of 90 picks
        // 7.
        val defaultPlanId = when {
            matchesPreselected -> cardId
            selectedIdState.intValue > 0 && plans.any { it.days == selectedIdState.intValue } -> selectedIdState.intValue
            else -> plans.firstOrNull()?.days ?: 0
        }
        selectedIdState.intValue = defaultPlanId
        // Auto-pay fires only when the requested card matched a plan.
        if (autoPaymentRequested && matchesPreselected) {
            eventState.value = PaymentEvent.Pay
        }
    } catch (e: Exception) {
        if (previousPage == null && !ProfileCache.isNetworkError(e))
            // Messages of 120 characters or more become null.
            errorState.value = e.message?.takeIf { it.length < 120 }
    } finally {
        loadingState.value = false
    }
}
