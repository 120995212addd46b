/*
 * Forwards a set of messages to several chats in one signed POST and returns how many copies were
 * forwarded. All work runs on the IO dispatcher. Empty selections and unsuccessful responses are
 * raised as ProfileException.
 */
package app.ui.chat

import android.support.v4.media.session.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.api.ApiClient
import app.api.MessageException as ProfileException
import org.json.JSONArray
import org.json.JSONObject

suspend fun forwardMessagesJob(
    api: ApiClient,
    messageIds: List<Int>,
    targetChatIds: List<String>
): Int = withContext(Dispatchers.IO) {
    val ids = messageIds.filter { it > 0 }.distinct()
    // Colons become underscores before the lookup. A key is kept only if b_2.w or b_2.o returns
    // non-null for it. Duplicates are dropped after mapping, so "a:1" and "a_1" count once.
    val targets = targetChatIds.map { it.replace(':', '_') }.filter { chatKey ->
        b_2.w(chatKey) != null || b_2.o(chatKey) != null
    }.distinct()

    if (ids.isEmpty()) {
        throw ProfileException("Выберите сообщения")
    }

    if (targets.isEmpty()) {
        throw ProfileException("Выберите чат")
    }

    val json = JSONObject()
        .put("messageIds", JSONArray(ids))
        .put("targetChatIds", JSONArray(targets))

    val response = api.postSignedJson("/messages-forward.php", json, true)
    if (!response.optBoolean("success")) {
        throw ProfileException(response.optString("error", "Не удалось переслать"))
    }

    // Without data.forwardedCount the result is computed instead: 3 ids to 2 targets gives 6.
    return@withContext response.optJSONObject("data")?.takeIf { it.has("forwardedCount") }?.optInt("forwardedCount")
        ?: ids.size * targets.size
}
