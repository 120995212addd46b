/*
 * Saves the account-inactivity period in months with a signed POST to `/settings.php` and returns
 * the value that should now be in effect. Valid values are 1, 3 and 6. A successful response
 * returns the server's value if it is valid and the sent value if not. A failed response throws
 * `MessageException`.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

internal class SetInactivityMonthsCall(
    private val repository: ApiClient,
    private val months: Int
) {
    suspend operator fun invoke(): Int {
        // Any input other than 1, 3 or 6 is replaced by 6 before sending. For example, 12 or 0 is
        // sent as 6.
        var safeMonths = months
        val allowed = months == 1
        if (!allowed) {
            val is3 = months == 3
            if (!is3) {
                val is6 = months == 6
                if (!is6) {
                    safeMonths = 6
                }
            }
        }
        val payload = JSONObject()
        payload.put("action", "set_account_inactivity_months")
        payload.put("months", safeMonths)
        val response = repository.postSignedJson("/settings.php", payload, true)
        if (response.optBoolean("success")) {
            val data = response.optJSONObject("data")
            // A missing `data` object or a missing field falls back to the value that was sent.
            val serverMonthsRaw = if (data != null) data.optInt("accountInactivityMonths", safeMonths) else safeMonths
            val serverIs1 = serverMonthsRaw == 1
            // An invalid server value such as 2 is ignored, and the value sent in the request is
            // returned instead.
            if (!serverIs1) {
                val serverIs3 = serverMonthsRaw == 3
                if (!serverIs3) {
                    val serverIs6 = serverMonthsRaw == 6
                    if (!serverIs6) {
                        return safeMonths
                    }
                }
            }
            return serverMonthsRaw
        }
        val defaultError = "Не удалось сохранить"
        // The server's `error` string is used when present, and otherwise the generic save-failed
        // message.
        val errorMsg = response.optString("error", defaultError)
        throw MessageException(errorMsg)
    }
}
