package app.api

import app.rtc.parseCallSession
import app.rtc.parseIceServers
import java.net.URLEncoder
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends requests to the server's PHP endpoints and parses the JSON replies.
 */
class ApiClient(private val selfIdProvider: () -> Int?, private val httpClient: OkHttpClient) {

    fun getStickerPack(packId: Int): StickerPack {
        // Non-positive ids are rejected before any request is made.
        if (packId <= 0) throw MessageException("Укажите набор")
        val j = fetchJson("/messages-sticker-packs.php?packId=$packId")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Набор не найден"))
        }
        val obj = j.optJSONObject("pack") ?: throw MessageException("Набор не найден")
        return parseStickerPack(obj)
    }

    fun removeStickerPack(packId: Int) {
        val o = JSONObject().put("action", "remove").put("packId", packId)
        val j = postSignedJson("/messages-sticker-packs.php", o, true)
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось удалить набор"))
        }
    }

    fun getStickerCatalog(): List<StickerPack> {
        val j = fetchJson("/messages-sticker-packs.php?scope=catalog")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить каталог"))
        }
        return parseStickerPacks(j.optJSONArray("packs"))
    }

    fun rotateGroupInvite(groupId: Int): String {
        if (groupId <= 0) throw MessageException("Некорректная группа")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("action", "rotate")
            .addFormDataPart("groupId", groupId.toString())
            .build()
        val j = postForm("/messages-group-invite.php", body)
        if (!j.optBoolean("success")) {
            throw MessageException(
                j.optString("error").ifBlank {
                    j.optString("message").ifBlank { "Не удалось обновить ссылку" }
                },
            )
        }
        val data = j.optJSONObject("data")
        // Both camelCase and snake_case keys are accepted. A blank value under inviteUrl falls
        // through to invite_url.
        val url = data?.optString("inviteUrl").orEmpty().ifBlank { data?.optString("invite_url").orEmpty() }
        if (url.isBlank()) throw MessageException("Пустая ссылка")
        return url
    }

    fun acceptCall(callId: String): CallSession {
        val o = JSONObject().put("action", "accept").put("callId", callId)
        val j = postSignedJson("/calls.php", o, true)
        if (!j.optBoolean("success", false)) {
            throw MessageException(j.optString("error").ifBlank { "Не удалось принять" })
        }
        // A reply without a parsable call object is treated as a failure even when success is
        // true.
        val c = parseCallSession(j.optJSONObject("call")) ?: throw MessageException("Пустой ответ сервера")
        // The ICE servers are parsed from the same reply as the call and returned with it.
        return CallSession(c, parseIceServers(j.optJSONArray("iceServers")))
    }

    fun rejectCall(callId: String) {
        val o = JSONObject().put("action", "reject").put("callId", callId)
        val j = postSignedJson("/calls.php", o, true)
        if (!j.optBoolean("success", false)) {
            throw MessageException(j.optString("error").ifBlank { "Не удалось отклонить" })
        }
    }

    fun getHighlightStories(expiredOnly: Boolean): List<ArchiveStory> {
        val j = fetchJson("/highlights.php?action=stories_for_highlight")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить архив"))
        }
        val data = j.optJSONObject("data")
        // Stories are read from data.stories first, then from a top-level stories array. If both
        // are absent, the result is an empty list rather than an error.
        val arr = data?.optJSONArray("stories") ?: j.optJSONArray("stories") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val s = arr.optJSONObject(i) ?: continue
                val id = s.optInt("id")
                if (id <= 0) continue
                val isExp = s.optBoolean("isExpired") || s.optBoolean("is_expired")
                // With expiredOnly, stories not flagged expired under either key are skipped.
                if (expiredOnly && !isExp) continue
                // Stories whose image cannot be resolved, or resolves to blank, are skipped.
                val img = AvatarUrls.resolveOrNull(
                    s.optString("image").ifBlank { s.optString("image_url") },
                ) ?: continue
                if (img.isBlank()) continue
                add(
                    ArchiveStory(
                        id = id,
                        imageUrl = img,
                        createdAt = s.optString("createdAt").ifBlank { s.optString("created_at") },
                        expiresAt = s.optString("expiresAt").ifBlank { s.optString("expires_at") },
                        isExpired = isExp,
                    ),
                )
            }
        }
    }

    fun searchChannels(query: String): List<ChannelHit> {
        // Unlike searchUsers, there is no minimum length here, so an empty query still sends a
        // request.
        val q = URLEncoder.encode(query.trim().removePrefix("@").trim(), "UTF-8")
        val j = get("/search.php?type=channels&q=$q")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Поиск каналов не удался"))
        }
        val results = j.optJSONArray("results") ?: JSONArray()
        return buildList {
            for (i in 0 until results.length()) {
                val o = results.optJSONObject(i) ?: continue
                // groupId is used first, then id. Entries where neither is positive are dropped.
                val cid = o.optInt("groupId").takeIf { it > 0 } ?: o.optInt("id").takeIf { it > 0 } ?: continue
                add(
                    ChannelHit(
                        groupId = cid,
                        title = o.optString("title").ifBlank { "Канал" },
                        description = o.optString("description"),
                        avatarUrl = AvatarUrls.resolve(o.optString("avatar")),
                        memberCount = o.optInt("memberCount"),
                        isMember = o.optBoolean("isMember"),
                        joinRequestPending = o.optBoolean("joinRequestPending"),
                        verified = o.optBoolean("verified") || o.optBoolean("isVerified"),
                        verifiedGrey = o.optBoolean("verifiedGrey")
                            || o.optBoolean("verified_grey")
                            || o.optBoolean("isVerifiedGrey"),
                    ),
                )
            }
        }
    }

    fun addComment(
        messageId: Int,
        text: String,
        replyToId: Int? = null,
        stickerId: Int? = null,
    ): Pair<ChannelComment, Int> {
        if (messageId <= 0) throw MessageException("Некорректный пост")
        val t = text.trim()
        // Sticker ids of zero or below are treated as no sticker.
        val sticker = stickerId?.takeIf { it > 0 }
        // A comment needs non-blank text or a positive sticker id.
        if (t.isEmpty() && sticker == null) throw MessageException("Введите комментарий")
        val o = JSONObject().put("action", "add").put("messageId", messageId)
        if (t.isNotEmpty()) o.put("text", t)
        // Non-positive reply ids are left out of the request body.
        replyToId?.takeIf { it > 0 }?.let { o.put("replyToId", it) }
        sticker?.let { o.put("stickerId", it) }
        val j = postSignedJson("/messages-channel-comments.php", o, true)
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось отправить"))
        }
        val data = j.optJSONObject("data") ?: throw MessageException("Пустой ответ сервера")
        val comment = parseMessage3(
            data.optJSONObject("comment") ?: throw MessageException("Комментарий не получен"),
        )
        // The count is read from commentsCount, then comments_count, and defaults to 0 when
        // neither key is present.
        val count = when {
            data.has("commentsCount") -> data.optInt("commentsCount")
            data.has("comments_count") -> data.optInt("comments_count")
            else -> 0
        }
        return comment to count
    }

    fun getStoryViews(storyId: Int): StoryViewPage {
        if (storyId <= 0) throw MessageException("Некорректная история")
        val j = fetchJson("/story-views.php?storyId=$storyId")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить просмотры"))
        }
        val data = j.optJSONObject("data") ?: JSONObject()
        val views = data.optJSONArray("views")
        val list = buildList {
            if (views != null) {
                for (i in 0 until views.length()) {
                    val x = views.optJSONObject(i) ?: continue
                    // Viewers without a positive userId or user_id are skipped.
                    val uid = x.optInt("userId").takeIf { it > 0 }
                        ?: x.optInt("user_id").takeIf { it > 0 }
                        ?: continue
                    add(
                        StoryViewUser(
                            id = x.optInt("id").takeIf { it > 0 } ?: uid,
                            userId = uid,
                            username = x.optString("username"),
                            fullName = x.optString("fullName").ifBlank { x.optString("full_name") },
                            avatar = AvatarUrls.resolve(x.optString("avatar")),
                            viewedAt = x.optString("viewedAt").ifBlank { x.optString("createdAt").ifBlank { x.optString("created_at") } },
                            verified = x.optBoolean("verified"),
                            nameVerified = x.optBoolean("nameVerified") || x.optBoolean("name_verified"),
                        ),
                    )
                }
            }
        }
        return StoryViewPage(
            storyId = data.optInt("storyId").takeIf { it > 0 } ?: storyId,
            totalViews = data.optInt("total").takeIf { it >= list.size } ?: list.size,
            views = list,
        )
    }

    fun searchUsers(query: String): List<UserHit> {
        val q = query.trim().removePrefix("@").trim()
        // The length check runs after trimming and stripping one leading @, so "@a" sends no
        // request and returns an empty list.
        if (q.length < 2) return emptyList()
        val enc = URLEncoder.encode(q, "UTF-8")
        val j = get("/search.php?type=users&q=$enc")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Поиск не удался"))
        }
        val arr = j.optJSONArray("results") ?: JSONArray()
        return buildList {
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val uid = o.optInt("id")
                if (uid <= 0) continue
                add(
                    UserHit(
                        id = uid,
                        username = o.optString("username"),
                        fullName = o.optString("full_name").ifBlank { o.optString("fullName") },
                        avatar = AvatarUrls.resolve(o.optString("avatar")),
                        isPremium = o.optBoolean("isPremium") || o.optBoolean("is_premium"),
                        verified = o.optBoolean("verified") || o.optBoolean("isVerified"),
                    ),
                )
            }
        }
    }

    fun addGifComment(
        messageId: Int,
        gif: GifItem,
        replyToId: Int? = null,
    ): Pair<ChannelComment, Int> {
        val url = gif.url.trim()
        // This throws IllegalArgumentException, not MessageException, so callers catching only
        // MessageException will not handle a non-https URL.
        require(url.startsWith("https://", ignoreCase = true)) { "GIF URL должен быть https" }
        // The GIF is posted as a comment whose text wraps the URL in a tag.
        val text = "[twgif]$url[/twgif]"
        // addComment throws on a failed post, so the GIF is recorded as used only after the
        // comment is accepted.
        val result = addComment(messageId, text, replyToId = replyToId)
        recordGifUse(gif)
        return result
    }

}
