package app.api

import org.json.JSONObject

/** Сигнал звонка от собеседника. */
data class CallSignal(
    val callId: String,
    val fromUserId: Int,
    val signalType: String,
    val payload: JSONObject,
) : ChatEvent()
