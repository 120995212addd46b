/*
 * Searches messages by hashtag and turns the server's JSON results into hit objects. The query is
 * cleaned and URL-encoded, scoped by the photo source key and optionally by chat, then fetched. A
 * failed response throws MessageException, and each result is read tolerantly so that malformed
 * entries are skipped rather than failing the whole search.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.HashtagSearchHit
import app.api.MessageException
import app.api.normalizeUrl as normalizeAvatar
import java.net.URLEncoder
import org.json.JSONArray

suspend fun searchHashtags(
    repo: ApiClient,
    scope: PhotoSource,
    query: String,
    chatId: String?,
): List<HashtagSearchHit> {
    // "  #travel " becomes "travel"; a lone "#" or blank query returns an empty list without a
    // request.
    val tag = query.trim().removePrefix("#").trim()
    if (tag.isBlank()) return emptyList()
    val encodedTag = URLEncoder.encode(tag, Charsets.UTF_8.name())
    val resolvedScope = scope.key.trim()
    // The chat filter is added only for the Chat scope with a non-blank chat id; otherwise the
    // search covers the whole scope.
    val chatQuery = if (scope == PhotoSource.Chat && !chatId.isNullOrBlank()) {
        "&chatId=${URLEncoder.encode(chatId.trim(), Charsets.UTF_8.name())}"
    } else {
        ""
    }
    val json = repo.fetchJson(
        "/messages-hashtag-search.php?scope=${URLEncoder.encode(resolvedScope, Charsets.UTF_8.name())}" +
            "&tag=$encodedTag$chatQuery",
    )
    if (!json.optBoolean("success")) {
        // The error text falls back from "error" to "message" to a fixed default, so the exception
        // always has a message.
        throw MessageException(json.optString("error").ifBlank { json.optString("message") }.ifBlank { "Поиск не удался" })
    }
    val arr = json.optJSONArray("results") ?: JSONArray()
    return buildList {
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            // Both camelCase and snake_case keys are accepted; entries with no positive message id
            // under either key are dropped.
            val messageId = obj.optInt("messageId").takeIf { it > 0 }
                ?: obj.optInt("message_id").takeIf { it > 0 }
                ?: continue
            add(
                HashtagSearchHit(
                    messageId = messageId,
                    chatId = obj.optString("chatId").ifBlank { obj.optString("chat_id") },
                    chatTitle = obj.optString("chatTitle").ifBlank { obj.optString("chat_title") },
                    chatAvatar = normalizeAvatar(obj.optString("chatAvatar").ifBlank { obj.optString("chat_avatar") }),
                    isChannel = obj.optBoolean("isChannel") || obj.optBoolean("is_channel"),
                    senderUsername = obj.optString("senderUsername").ifBlank { obj.optString("sender_username") },
                    text = obj.optString("text"),
                    createdAt = obj.optString("createdAt").ifBlank { obj.optString("created_at") },
                ),
            )
        }
    }
}
