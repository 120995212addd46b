/*
 * Sends a partner id and an action to the series-invite endpoint as a signed POST and returns the
 * parsed invite status and streak as a pair. A reply without success throws MessageException
 * carrying the server's error, or a default text if there is none.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import app.api.SeriesInviteStatus
import app.api.Streak
import org.json.JSONObject

internal class SendSeriesInviteJob(
    private val partnerId: Int,
    private val action: String,
    private val api: ApiClient
) {
    suspend operator fun invoke(): Pair<SeriesInviteStatus?, Streak?> {
        val payload = JSONObject()
            .put("partnerId", partnerId)
            .put("action", action)
        val json = api.postSignedJson("/messages-series-invite.php", payload, true)
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось обновить приглашение"), 0)
        }
        // data may be absent, in which case null is passed to both parsers.
        val data = json.optJSONObject("data")
        val inviteStatus = ApiClient.parseStatus(data?.optJSONObject("inviteStatus"))
        val currentStreak = ApiClient.parseStreak(data?.optJSONObject("streak"))
        return Pair(inviteStatus, currentStreak)
    }
}
