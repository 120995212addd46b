/*
 * Turns server call JSON into a Call with its CallPeer, and an ICE server array into a list of
 * IceServer. Each field is read under its camelCase key first, then its snake_case one.
 * parseCallSession gets the peer from parsePeer. An object without an id yields null, and ICE
 * entries without usable URLs are skipped rather than failing the list.
 */
@file:JvmName("CallUtilsKt")

package app.rtc

import app.api.Call
import app.api.CallPeer
import app.api.IceServer
import app.api.AvatarUrls
import org.json.JSONArray
import org.json.JSONObject

fun parseCallSession(obj: JSONObject?): Call? {
    if (obj == null) return null

    val id = obj.optString("id").ifBlank { obj.optString("callId") }
    if (id.isBlank()) return null

    val status = obj.optString("status")
    val direction = obj.optString("direction").ifBlank { "out" }
    // A zero or negative camelCase id falls back to the snake_case key; optInt gives 0 when both
    // are missing, so the result is never null.
    val callerId = obj.optInt("callerId").takeIf { it > 0 }
        ?: obj.optInt("caller_id")
    val calleeId = obj.optInt("calleeId").takeIf { it > 0 }
        ?: obj.optInt("callee_id")

    val peer = parsePeer(obj.optJSONObject("peer"))

    val startedAt = obj.optString("startedAt").ifBlank { obj.optString("started_at") }
    val durationSec = obj.optInt("durationSec").takeIf { it > 0 }
        ?: obj.optInt("duration_sec")
    // endReason is null, not empty, when neither key has text.
    val endReason = obj.optString("endReason").ifBlank { obj.optString("end_reason") }
        .ifBlank { null }

    return Call(
        id = id,
        status = status,
        direction = direction,
        callerId = callerId,
        calleeId = calleeId,
        peer = peer,
        startedAt = startedAt,
        durationSec = durationSec,
        endReason = endReason
    )
}

fun parsePeer(obj: JSONObject?): CallPeer? {
    if (obj == null) return null
    // A peer without a positive id yields null, so the call then has no peer.
    val id = obj.optInt("id").takeIf { it > 0 } ?: return null
    val username = obj.optString("username")
    // Name falls back from fullName to full_name, then username, then a fixed placeholder, so it
    // is never blank.
    val fullName = obj.optString("fullName").ifBlank {
        obj.optString("full_name").ifBlank { obj.optString("username").ifBlank { "Пользователь" } }
    }
    val rawAvatar = obj.optString("avatarUrl").ifBlank { obj.optString("avatar") }
    val avatarUrl = AvatarUrls.resolve(rawAvatar.ifBlank { null })
    return CallPeer(id, username, fullName, avatarUrl)
}

fun parseIceServers(array: JSONArray?): List<IceServer> {
    if (array == null) return emptyList()
    val result = ArrayList<IceServer>(array.length())
    for (i in 0 until array.length()) {
        val obj = array.optJSONObject(i) ?: continue
        val urlsElement = obj.opt("urls")
        // urls may be an array or a single string; blank entries drop, and a server left with no
        // URL is skipped below.
        val urls: List<String> = when (urlsElement) {
            is JSONArray -> {
                val list = ArrayList<String>()
                for (idx in 0 until urlsElement.length()) {
                    val v = urlsElement.optString(idx).takeIf { it.isNotBlank() }
                    if (v != null) list.add(v)
                }
                list
            }
            is String -> {
                listOf(urlsElement).filter { it.isNotBlank() }
            }
            else -> emptyList()
        }
        if (urls.isEmpty()) continue
        // A blank username or credential becomes null.
        val username = obj.optString("username").ifBlank { null }
        val credential = obj.optString("credential").ifBlank { null }
        result.add(IceServer(username = username, credential = credential, urls = urls))
    }
    return result
}
