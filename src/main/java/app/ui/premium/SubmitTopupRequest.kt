/*
 * Checks the chosen package, the receipt bytes and the session before any network call, then posts
 * them with the trimmed note as a multipart form and returns the server's request id. Each check
 * failure and each unsuccessful response throws a MessageException with code 0 carrying a
 * user-facing message.
 */
package app.ui.premium

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GiftRecipient
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** POST to /twin-topup-submit.php. Returns the requestId. */
class SubmitTopupRequest(
        val api: ApiClient,
        val pack: GiftRecipient,
        val receiptBytes: ByteArray,
        val mimeType: String,
        val noteState: MutableState<String>,
    ) : suspend (CoroutineScope) -> Int {
        override suspend fun invoke(scope: CoroutineScope): Int {
        val note = noteState.value
        val photo = receiptBytes
        val tw = pack.twins
        // A package with zero or negative twins counts as no package chosen.
        if (tw <= 0) throw app.api.MessageException("Выберите пакет", 0)
        if (photo.isEmpty()) throw app.api.MessageException("Прикрепите чек", 0)
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, and a receipt of exactly that size
        // passes.
        if (photo.size > 10 * 1024 * 1024) throw app.api.MessageException("Файл слишком большой (макс. 10 МБ)", 0)

        val sess = api.sessionProvider().orEmpty()
        // A null session becomes blank through orEmpty, so both null and whitespace-only tokens
        // fail here.
        if (sess.isBlank()) throw app.api.MessageException("Нет сессии — войдите снова", 0)

        // A blank type falls back to image/jpeg, and the part's file name stays receipt.jpg
        // whatever the type is.
        val mime = if (mimeType.isBlank()) "image/jpeg" else mimeType
        val params = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("twins", tw.toString())
            .addFormDataPart("priceRub", pack.priceRub.toString())
            .addFormDataPart("note", note.trim())
            .addFormDataPart("mobile_session_token", sess)
            .addFormDataPart("receipt", "receipt.jpg", photo.toRequestBody(mime.toMediaType()))

        val resp = api.postForm("/twin-topup-submit.php", params.build())
        if (!resp.optBoolean("success")) {
            // The server's error text is used when present; otherwise the fixed fallback message
            // is thrown.
            throw app.api.MessageException(resp.optString("error", "Не удалось отправить заявку"), 0)
        }
        val data: JSONObject? = resp.optJSONObject("data")
        // Both a missing data object and a missing requestId yield 0, so a successful call can
        // still return 0.
        return data?.optInt("requestId") ?: 0
    }
    }
