/*
 * Checks a receipt and posts it, together with the chosen plan, as a multipart form, returning the
 * server's request id. The note is read from shared state when run is called, so the latest typed
 * value is sent. Local checks and server rejections both surface as MessageException carrying
 * user-facing text. Gift fields are added only when they pass their own checks.
 */
package app.ui.premium

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessageException
import app.api.PremiumPlan
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

// POST /premium-submit.php (multipart). Сессия передаётся полем mobile_session_token.
// Чек — размер ≤ 10 МБ; уходит как выбран, без перепаковки.
internal class PremiumSubmitRequest(
    private val api: ApiClient,
    private val plan: PremiumPlan,
    private val receiptBytes: ByteArray,
    private val mimeType: String,
    private val giftUserId: Int,
    private val giftUsername: String,
    private val noteState: MutableState<String>,
) {
    suspend fun run(): Int {
        val note = noteState.value
        if (receiptBytes.isEmpty()) throw MessageException("Прикрепите чек")
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that size passes.
        if (receiptBytes.size > 10 * 1024 * 1024) throw MessageException("Файл слишком большой (макс. 10 МБ)")
        // A null session from the provider is treated the same as a blank one.
        val sessionToken = api.sessionProvider() ?: ""
        if (sessionToken.isBlank()) throw MessageException("Нет сессии — войдите снова")

        // Blank mime falls back to JPEG. The part's filename is always receipt.jpg, whatever the
        // actual type.
        val rawMime = mimeType.ifBlank { "image/jpeg" }

        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("priceRub", plan.priceRub.toString())
            .addFormDataPart("periodDays", plan.days.toString())
            .addFormDataPart("note", note.trim())
            .addFormDataPart("mobile_session_token", sessionToken)
            .addPart(
                MultipartBody.Part.createFormData(
                    "receipt",
                    "receipt.jpg",
                    receiptBytes.toRequestBody(rawMime.toMediaType())
                )
            )
        // Zero or negative ids are left out, so the form then carries no gift recipient by id.
        if (giftUserId > 0) {
            form.addFormDataPart("giftUserId", giftUserId.toString())
        }
        // Only one leading "@" is removed. "@ab" sends "ab", while "@a" becomes "a" and is dropped
        // for being shorter than 2.
        val gu = giftUsername.removePrefix("@")
        if (gu.length >= 2) {
            form.addFormDataPart("giftUsername", gu)
        }

        val resp: JSONObject = api.post("/premium-submit.php", form.build())
        // On success with no data object or no requestId, the result is 0.
        if (resp.optBoolean("success")) {
            return resp.optJSONObject("data")?.optInt("requestId") ?: 0
        }
        // Uses the server's "error" text when present, otherwise the generic message.
        throw MessageException(resp.optString("error", "Не удалось отправить заявку"))
    }
}
