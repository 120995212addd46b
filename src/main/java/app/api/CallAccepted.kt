package app.api

import org.json.JSONObject

/** Звонок приняли. */
data class CallAccepted(
    val callId: String,
    val payload: JSONObject,
) : ChatEvent()
