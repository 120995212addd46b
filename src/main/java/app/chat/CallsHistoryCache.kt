/*
 * Keeps each user's call history as a JSON file named by user id under the app's files directory,
 * alongside an in-memory map of the list last saved per user. saveCalls updates the map and then
 * serialises every call to disk, loadCalls reads only the file back through parseCallSession, and
 * clearCalls removes both copies. Read and write errors are swallowed, so callers get an empty
 * list or an unwritten file instead of an exception.
 */
package app.chat

import android.content.Context
import app.api.Call
import app.rtc.parseCallSession
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class CallsHistoryCache(context: Context) {
    private val cacheDir = File(context.applicationContext.filesDir, "calls_history_cache")
    val lock = Any()
    val callsByUser = ConcurrentHashMap<Int, List<Call>>()

    /**
     * The path depends only on the id, so user 42 maps to user_42.json; only saveCalls creates the
     * directory.
     */
    fun userFile(userId: Int) = File(cacheDir, "user_${userId}.json")

    fun loadCalls(userId: Int): List<Call> {
        val file = userFile(userId)
        if (!file.exists()) return emptyList()
        return try {
            val root = JSONObject(file.readText(Charsets.UTF_8))
            // A file whose stored userId differs, or that lacks the key and so reads as 0, is
            // treated as empty.
            if (root.optInt("userId") != userId) return emptyList()
            val arr = root.optJSONArray("calls") ?: return emptyList()
            buildList {
                for (i in 0 until arr.length()) {
                    // Entries that parseCallSession yields null for are skipped, so the list can
                    // be shorter than the stored array.
                    parseCallSession(arr.optJSONObject(i))?.let { add(it) }
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveCalls(userId: Int, calls: List<Call>) {
        // Non-positive ids are neither cached nor written.
        if (userId <= 0) return
        callsByUser[userId] = calls
        // Keep the latest user's calls in the shared in-memory cache
        if (userId > 0) {
            ContactsCache.version = userId
            ContactsCache.cachedItems = calls
        }
        try {
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val arr = JSONArray()
            calls.forEach { call ->
                arr.put(
                    JSONObject()
                        .put("id", call.id)
                        .put("status", call.status)
                        .put("direction", call.direction)
                        .put("callerId", call.callerId)
                        .put("calleeId", call.calleeId)
                        .put("startedAt", call.startedAt)
                        .put("durationSec", call.durationSec)
                        .put("endReason", call.endReason ?: "")
                        .put("peer", call.peer?.let { peer ->
                            JSONObject()
                                .put("id", peer.id)
                                .put("username", peer.username)
                                .put("fullName", peer.fullName)
                                .put("avatarUrl", peer.avatarUrl ?: "")
                        } ?: JSONObject.NULL)
                )
            }
            // Replaces the whole file; a null endReason or avatarUrl is stored as an empty string
            // and a missing peer as JSON null.
            userFile(userId).writeText(
                JSONObject().put("userId", userId).put("calls", arr).toString(),
                Charsets.UTF_8
            )
        } catch (e: Exception) {}
    }

    /** Forgets the user's calls, in memory and on disk. */
    fun clearCalls(userId: Int) {
        callsByUser.remove(userId)
        runCatching { userFile(userId).delete() }
    }
}
