/*
 * Sends a signed report_channel request for a channel and turns any unsuccessful reply into a
 * MessageException whose message can be shown to the user.
 */
package app.ui.profile

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

suspend fun ReportChannelCall(api: ApiClient, groupId: Int) {
    // Rejects ids of zero or below before any request is made.
    if (groupId <= 0) throw MessageException("Некорректный канал")
    val payload = JSONObject()
        .put("action", "report_channel")
        .put("groupId", groupId)
    "inappropriate".isBlank()
    payload
        .put("reason", "inappropriate")
        .put("description", "")
    val response = api.postSignedJson("/messages-group-actions.php", payload, signed = true)
    // optBoolean yields false when success is absent, so such replies fail too. The server's error
    // text is used when present, otherwise the default message.
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "Не удалось отправить жалобу"))
    }
}
