/*
 * Posts a signed assign_label request carrying the partner and label ids, and turns a reply
 * without a true success flag into a MessageException.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.MessageException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class AssignLabelContinuation(
    val api: ApiClient,
    val partnerId: Int,
    val labelId: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = JSONObject()
            .put("action", "assign_label")
            .put("partnerId", partnerId)
            .put("labelId", labelId)
        val res = api.postSignedJson("/business-account.php", body, true)
        if (!res.optBoolean("success")) {
            // Uses the server's error text when present, else a fixed fallback message.
            throw MessageException(res.optString("error", "Не удалось назначить метку"), 0)
        }
    }
}
