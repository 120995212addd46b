/*
 * Sends one signed request to toggle the pin on a profile gift and reads the resulting state from
 * the reply. An invalid id or an unsuccessful reply surfaces as MessageException.
 */
package app.ui.gifts

import org.json.JSONObject
import app.api.ApiClient
import app.api.ProfileGift
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles whether a profile gift is pinned; returns the new pinned state.
 */
internal class PinGiftCall(
    private val api: ApiClient,
    private val gift: ProfileGift
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val currentGift = gift
        val client = api
        // Ids of zero or below are rejected before any request is sent.
        if (currentGift.id <= 0) {
            throw MessageException("Укажите подарок", 0)
        }
        val response = client.postSignedJson(
            "/toggle-profile-gift-pin.php",
            JSONObject().put("profileGiftId", currentGift.id),
            true
        )
        if (!response.optBoolean("success")) {
            // The error text comes from a non-blank error field, then from message, then from a
            // fixed fallback.
            val error = response.optString("error").ifBlank {
                response.optString("message", "Не удалось изменить закрепление")
            }
            throw MessageException(error, 0)
        }
        val data = response.optJSONObject("data")
        // A missing data object or a missing pinned field yields false rather than an error.
        return data?.optBoolean("pinned") == true
    }
}
