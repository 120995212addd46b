/*
 * Loads the gift catalog and the data around it into Compose state holders, returning early when
 * there is no usable internet connection. The catalog is fetched on the IO dispatcher; on success
 * it updates the balance, self-gift flag and item list and is cached in AvatarUrls. When
 * hasNetwork is false and pageSize is positive, payment info then fills the plan list and any
 * blank recipient fields. A profile fetch fills whatever recipient fields are still blank. The
 * loading flag is cleared at the end, and catalogState is set true on every return when hasNetwork
 * is false.
 */
package app.ui.gifts

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessengerProfile
import app.api.PremiumPaymentInfo
import app.api.PremiumPlan
import app.api.TwintyGiftCatalogItem
import app.api.TwintyGiftCatalogPayload
import app.cache.PlanCache
import app.chat.PlanStore
import app.chat.ProfileCache
import kotlinx.coroutines.withContext
import app.util.AvatarUrls
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers

suspend fun loadCatalog(
    isRefresh: Boolean,
    context: Context,
    hasNetwork: Boolean,
    pageSize: Int,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<String?>,
    catalogState: MutableState<Boolean?>,
    requestParams: ApiClient,
    ratingState: MutableDoubleState,
    priceState: MutableState<Boolean?>,
    itemsState: MutableState<List<TwintyGiftCatalogItem>>,
    titleState: MutableState<String?>,
    categoriesState: MutableState<List<PremiumPlan>>,
    titleState2: MutableState<String?>,
    subtitleState: MutableState<String?>
) {
    // A refresh leaves loadingState untouched, so only a first load sets it to true; it is set
    // back to false at the offline exit and at the end.
    if (!isRefresh) {
        loadingState.value = true
    }
    // Clears the previous error before each attempt, so a retry that succeeds does not keep
    // showing an old message.
    errorState.value = null
    val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = manager.activeNetwork
    val caps = network?.let(manager::getNetworkCapabilities)
    // Proceeding needs an active network that reports internet capability; otherwise every data
    // state keeps its current value and only the loading and catalog flags change.
    if (network == null || caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
        loadingState.value = false
        if (!hasNetwork) {
            catalogState.value = true
        }
        return
    }
    val catalog = (withContext(
        Dispatchers.IO,
        GiftFetchCoroutine(requestParams)
    ) as Result<Any?>).value
    // On Result.Failure, the cached payload and the balance, self-gift and item states keep their
    // previous values.
    val catalogPayload = if (catalog is Result.Failure) {
        null
    } else {
        // Any value that is not a failure is cast to the payload, so a value of another type would
        // throw ClassCastException here.
        catalog as TwintyGiftCatalogPayload
    }
    if (catalogPayload != null) {
        // The payload is stored in AvatarUrls so that sendGiftAction can later rewrite its stock
        // and balance.
        AvatarUrls.setCatalogPayload(catalogPayload)
        ratingState.doubleValue = catalogPayload.viewerTwinsBalance
        priceState.value = catalogPayload.canGiftSelf
        itemsState.value = catalogPayload.items
    }
    val catalogError = Result.exceptionOrNull(catalog as Any?)
    // An error is shown only when the fetch failed, no items are on screen (items from an earlier
    // load count), and ProfileCache does not classify the failure as a network error.
    if (catalogError != null &&
        itemsState.value.isEmpty() &&
        !ProfileCache.isNetworkError(catalogError)
    ) {
        // A null message, or one of 120 characters or more, is replaced by the fixed fallback; a
        // 150-character message shows the fallback, while a 40-character one is shown as is.
        errorState.value = catalogError.message?.let { if (it.length < 120) it else null }
            ?: "Не удалось загрузить каталог"
    }
    if (!hasNetwork && pageSize > 0) {
        val plans = withContext(
            Dispatchers.IO,
            GiftLoadCoroutine(requestParams, pageSize, titleState)
        ) as PremiumPaymentInfo?
        if (plans != null) {
            PlanCache.save(plans)
            val useGiftPricing = plans.giftPricing
            val planList = plans.plans
            // With giftPricing set, a non-empty plan list replaces the categories and is
            // persisted; otherwise a non-empty list is used only when no categories are shown yet
            // and is not persisted, and an empty list never replaces anything.
            if (useGiftPricing && planList.isNotEmpty()) {
                categoriesState.value = planList
                PlanStore.savePlans(planList)
            } else if (planList.isNotEmpty() && categoriesState.value.isEmpty()) {
                categoriesState.value = planList
            }
            // Recipient data fills only blank fields, and the display name falls back to the
            // username when the full name is blank.
            plans.giftRecipient?.let { recipient ->
                if (titleState2.value.isNullOrBlank()) {
                    titleState2.value = recipient.fullName.ifBlank { recipient.username }
                }
                if (titleState.value.isNullOrBlank()) {
                    titleState.value = recipient.username
                }
                if (subtitleState.value.isNullOrBlank()) {
                    subtitleState.value = recipient.avatarUrl
                }
            }
        }
    }
    if (!hasNetwork) {
        catalogState.value = true
    }
    // The profile request is made only when at least one of the three recipient fields is still
    // blank after the steps above.
    if (pageSize > 0 &&
        (subtitleState.value.isNullOrBlank() ||
            titleState2.value.isNullOrBlank() ||
            titleState.value.isNullOrBlank())
    ) {
        // runCatching turns any failure of the request or the cast into null, which leaves all
        // three fields unchanged.
        val profile = runCatching {
            withContext(
                Dispatchers.IO,
                GiftRefreshCoroutine(requestParams, pageSize)
            ) as MessengerProfile
        }.getOrNull()
        if (profile != null) {
            if (titleState2.value.isNullOrBlank()) {
                titleState2.value = profile.fullName.ifBlank { profile.username }
            }
            if (titleState.value.isNullOrBlank()) {
                // Unlike the recipient path above, which stores the username as is, this path
                // trims it and passes it through adjustPrefix with "@".
                titleState.value = StringUtils.adjustPrefix(profile.username.trim().toString(), "@")
            }
            if (subtitleState.value.isNullOrBlank()) {
                subtitleState.value = profile.avatar
            }
        }
    }
    loadingState.value = false
    if (!hasNetwork) {
        catalogState.value = true
    }
}
