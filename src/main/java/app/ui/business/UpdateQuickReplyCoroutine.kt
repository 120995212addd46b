/*
 * Turns business mode on or off by sending enable or disable to the business-account endpoint on
 * the IO dispatcher. It then stores the returned settings and refreshes the badge for the current
 * user.
 */
package app.ui.business

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun updateBusiness(
    api: ApiClient,
    context: Context,
    enabled: Boolean,
    saving: MutableState<Boolean>,
    settings: MutableState<BusinessSettings?>
) {
    try { val result = withContext(Dispatchers.IO) {
        val action = if (enabled) {
            JSONObject().put("action", "enable")
        } else {
            JSONObject().put("action", "disable")
        }
        // A null parse result falls back to a default BusinessSettings, so settings is never set
        // to null here.
        ApiClient.parseBusinessSettings(api.getBusinessAccount(action)) ?: BusinessSettings()
    }
        settings.value = result
        // This runs only after settings has been updated. If it throws, the error is reported the
        // same way as a failed request.
        updateBadge(api.getUserId(), result)
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось изменить")
    } finally {
        saving.value = false
    }
}
