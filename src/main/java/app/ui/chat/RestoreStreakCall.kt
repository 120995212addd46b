/*
 * Posts a signed restore request for the streak with one partner and returns the streak parsed
 * from the reply.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import app.api.Streak
import org.json.JSONObject

internal suspend fun restoreStreakCall(api: ApiClient, partnerId: Int): Streak {
    val body = JSONObject().put("partnerId", partnerId)
    val response = api.postSignedJson("/messages-streak-restore.php", body, true)
    if (!response.optBoolean("success")) {
        throw MessageException(response.optString("error", "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u0435\u0440\u0438\u044e"), 0)
    }
    // data.streak is tried before a top-level streak; when both give null, a default Streak() is
    // returned rather than null.
    val dataStreak = ApiClient.parseStreak(response.optJSONObject("data")?.optJSONObject("streak"))
        ?: ApiClient.parseStreak(response.optJSONObject("streak"))
    return dataStreak ?: Streak()
}
