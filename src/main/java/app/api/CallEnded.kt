package app.api

import org.json.JSONObject

/** Звонок завершён. */
data class CallEnded(
    val callId: String,
    val endedBy: Int,
    val payload: JSONObject,
) : ChatEvent()
