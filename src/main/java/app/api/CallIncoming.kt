package app.api

import org.json.JSONObject

/** Входящий звонок. */
data class CallIncoming(
    val callId: String,
    val peer: CallPeer?,
    val payload: JSONObject,
) : ChatEvent()
