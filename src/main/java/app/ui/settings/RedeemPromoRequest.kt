/*
 * Sends a trimmed promo code in a signed request and maps the server's JSON reply to a redemption
 * result. It throws MessageException on blank input or when the server does not report success.
 */
package app.ui.settings

import app.api.ApiClient
import app.api.MessageException
import app.api.TwintyPromoRedeemResult as PromoRedeemResult
import app.api.AvatarUrls
import org.json.JSONObject

internal class RedeemPromoRequest(
    private val api: ApiClient,
    private val code: String,
) {
    suspend fun execute(): PromoRedeemResult {
        // Whitespace-only input is rejected before any network call.
        val trimmed = code.trim()
        if (trimmed.isBlank()) {
            throw MessageException("Введите промокод")
        }
        val body =
            JSONObject()
                .put("code", trimmed)
        val data = api.postSignedJson("/promo-redeem.php", body, signed = true)
        if (!data.optBoolean("success", false)) {
            throw MessageException(data.optString("error", "Не удалось активировать промокод"))
        }
        // A blank image value becomes null before it is resolved.
        val imageRaw = data.optString("rewardImage", "")
        // An empty message falls back to the reward label, then to a fixed success text.
        val message =
            data.optString("message", "").ifBlank {
                data.optString("rewardLabel", "Промокод активирован")
            }
        return PromoRedeemResult(
            message = message,
            rewardType = data.optString("rewardType", ""),
            rewardLabel = data.optString("rewardLabel", ""),
            rewardTitle = data.optString("rewardTitle", ""),
            rewardImage = AvatarUrls.resolve(imageRaw.ifBlank { null }),
        )
    }
}
