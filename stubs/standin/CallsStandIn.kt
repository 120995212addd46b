// STAND-IN, NOT PART OF THE APP: the calls part of the stand-in server (/calls.php), kept in memory.
// Signals are relayed to the other side as websocket "call.signal"; start, accept and end raise
// "call.incoming", "call.accepted" and "call.ended". StandInServer routes "calls.php" here with the
// signed-in user, the action and the request's fields, and hands in its websocket push and user JSON.
package standin

import org.json.JSONArray
import org.json.JSONObject
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

class CallsStandIn(
    private val emit: (userId: Int, event: String, payload: JSONObject) -> Unit,
    private val userJson: (userId: Int) -> JSONObject?,
) {
    private class Rec(val id: String, val callerId: Int, val calleeId: Int, val createdAt: Instant) {
        var status = "ringing"
        var startedAt: Instant? = null
        var durationSec = 0
        var endReason: String? = null
    }

    private val calls = ConcurrentHashMap<String, Rec>()
    private val hidden = ConcurrentHashMap<Int, MutableSet<String>>()
    private val missedSeenAt = ConcurrentHashMap<Int, Instant>()
    private var seq = 0

    fun reset() { calls.clear(); hidden.clear(); missedSeenAt.clear() }

    /** [field] reads a request field (JSON body or query); [candidate] is the JSON candidate of a signal. */
    fun handle(me: Int, action: String, field: (String) -> String, candidate: JSONObject?): JSONObject = when (action) {
        "start" -> {
            val callee = field("calleeId").toIntOrNull() ?: 0
            if (callee <= 0 || callee == me || userJson(callee) == null) fail("Пользователь не найден")
            else {
                val rec = synchronized(this) { Rec("c${++seq}", me, callee, Instant.now()) }
                calls[rec.id] = rec
                emit(callee, "call.incoming", JSONObject().put("callId", rec.id).put("callerId", me).put("peer", userJson(me)))
                ok().put("call", json(rec, me)).put("iceServers", JSONArray())
            }
        }
        "accept" -> withCall(me, field("callId")) { rec ->
            if (me != rec.calleeId || rec.status != "ringing") return@withCall fail("Звонок недоступен")
            rec.status = "active"; rec.startedAt = Instant.now()
            emit(rec.callerId, "call.accepted", JSONObject().put("callId", rec.id))
            ok().put("call", json(rec, me)).put("iceServers", JSONArray())
        }
        "reject", "end" -> withCall(me, field("callId")) { rec ->
            if (rec.status == "ringing" || rec.status == "active") {
                rec.endReason = if (action == "reject") "rejected" else if (rec.status == "ringing") "missed" else "ended"
                rec.startedAt?.let { rec.durationSec = (Instant.now().epochSecond - it.epochSecond).toInt() }
                rec.status = rec.endReason!!
                val other = if (me == rec.callerId) rec.calleeId else rec.callerId
                for (u in listOf(me, other)) emit(u, "call.ended", JSONObject().put("callId", rec.id).put("endedBy", me))
            }
            ok()
        }
        "signal" -> withCall(me, field("callId")) { rec ->
            val other = if (me == rec.callerId) rec.calleeId else rec.callerId
            val payload = JSONObject().put("callId", rec.id).put("fromUserId", me).put("signalType", field("signalType"))
            field("sdp").takeIf { it.isNotEmpty() }?.let { payload.put("sdp", it) }
            field("sdpType").takeIf { it.isNotEmpty() }?.let { payload.put("sdpType", it) }
            candidate?.let { payload.put("candidate", it) }
            emit(other, "call.signal", payload)
            ok()
        }
        "status" -> withCall(me, field("callId")) { rec -> ok().put("call", json(rec, me)) }
        "ice" -> ok().put("iceServers", JSONArray())
        "history" -> {
            val mine = calls.values.filter { (it.callerId == me || it.calleeId == me) && it.id !in hidden[me].orEmpty() }
                .sortedByDescending { it.createdAt }
            val limit = field("limit").toIntOrNull()?.takeIf { it > 0 } ?: 50
            ok().put("calls", JSONArray(mine.take(limit).map { json(it, me) })).put("missedCount", missed(me))
        }
        "mark_missed_seen" -> { missedSeenAt[me] = Instant.now(); ok().put("missedCount", 0) }
        "clear_history" -> {
            hidden.getOrPut(me) { ConcurrentHashMap.newKeySet() }
                .addAll(calls.values.filter { it.callerId == me || it.calleeId == me }.map { it.id })
            ok()
        }
        else -> fail("Неизвестное действие")
    }

    private fun missed(me: Int): Int = calls.values.count {
        it.calleeId == me && it.status == "missed" && it.createdAt.isAfter(missedSeenAt[me] ?: Instant.EPOCH) &&
            it.id !in hidden[me].orEmpty()
    }

    private fun withCall(me: Int, id: String, block: (Rec) -> JSONObject): JSONObject {
        val rec = calls[id] ?: return fail("Звонок не найден")
        if (me != rec.callerId && me != rec.calleeId) return fail("Звонок не найден")
        return block(rec)
    }

    private fun json(rec: Rec, me: Int): JSONObject {
        val peer = if (me == rec.callerId) rec.calleeId else rec.callerId
        return JSONObject().put("id", rec.id).put("status", rec.status).put("direction", if (me == rec.callerId) "out" else "in")
            .put("callerId", rec.callerId).put("calleeId", rec.calleeId).put("peer", userJson(peer) ?: JSONObject.NULL)
            .put("startedAt", (rec.startedAt ?: rec.createdAt).toString()).put("durationSec", rec.durationSec)
            .put("endReason", rec.endReason ?: JSONObject.NULL)
    }

    private fun ok() = JSONObject().put("success", true)
    private fun fail(error: String) = JSONObject().put("success", false).put("error", error)
}
