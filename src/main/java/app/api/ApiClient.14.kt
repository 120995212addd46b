package app.api

import app.rtc.parseCallSession
import app.rtc.parseIceServers
import app.update.UpdateInfo
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val sessionProvider: () -> String?,
    private val selfIdProvider: () -> Int,
) {
    @Volatile
    var cachedState: ClientState? = null

    private val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    fun createHighlight(highlightId: Int, title: String, storyIds: List<Int>): HighlightItem {
        // At most 10 distinct positive story ids are sent.
        val ids = storyIds.map { it.toInt() }.filter { it > 0 }.distinct().take(10)
        // Throws before any request when filtering leaves nothing, for example storyIds [0, -3].
        if (ids.isEmpty()) throw MessageException("Выберите хотя бы одну историю")
        val body = JSONObject()
            .put("action", "create")
            .put("storyId", ids.first())
            .put("storyIds", JSONArray().apply { ids.forEach { put(it) } })
            .put("title", title.trim().ifBlank { "Актуальное" }.take(120))
            .put("highlightId", highlightId.coerceAtLeast(0))
        val response = postSignedJson("/highlights.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить"))
        }
        val highlight = response.optJSONObject("data")?.optJSONObject("highlight")
            ?: throw MessageException("Некорректный ответ сервера")
        // Prefers a positive camelCase count, then snake_case, with a floor of 1. For example,
        // slidesCount 0 and slides_count 0 give 1.
        val slidesCount = highlight.optInt("slidesCount").takeIf { it > 0 }
            ?: highlight.optInt("slides_count").coerceAtLeast(1)
        return HighlightItem(
            highlight.optInt("id"),
            resolveMediaUrl(highlight.optString("image")) ?: "",
            highlight.optString("title").ifBlank { "Актуальное" },
            highlight.optString("createdAt").ifBlank { highlight.optString("created_at") },
            slidesCount,
            highlight.optBoolean("isPinned") || highlight.optBoolean("is_pinned"),
        )
    }

    fun saveLinkedChannel(groupId: Int): Int {
        val body = JSONObject().put("groupId", groupId.coerceAtLeast(0))
        val response = postSignedJson("/profile-linked-channel.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить канал"))
        }
        // optInt reads a missing groupId as 0, which passes the check. linkedChannelId is
        // therefore read only when groupId is negative.
        return response.optInt("groupId").takeIf { it >= 0 } ?: response.optInt("linkedChannelId")
    }

    fun getUserId(): Int = selfIdProvider()

    fun sendTypingIndicator(chatId: String, kind: String, active: Boolean) {
        val normalized = normalizeChatId(chatId)
        // Any kind other than "sticker" (case-insensitive) is sent as "text".
        val normalizedKind = if (kind.equals("sticker", ignoreCase = true)) "sticker" else "text"
        if (isGroupChat(normalized)) {
            // Returns without a request if no group id can be taken from the chat key.
            val gid = groupIdOf(normalized) ?: return
            postJson("/messages-typing.php", JSONObject().put("groupId", gid).put("active", active).put("typingKind", normalizedKind))
            return
        }
        val partnerId = partnerIdOf(normalized) ?: return
        // No typing event is sent for a chat with oneself.
        if (partnerId == getUserId()) return
        postJson(
            "/messages-typing.php",
            JSONObject().put("partnerId", partnerId).put("active", active).put("typingKind", normalizedKind),
        )
    }

    fun deleteHighlight(highlightId: Int) {
        // Non-positive ids are rejected without a request.
        if (highlightId <= 0) throw MessageException("Некорректное актуальное")
        val body = JSONObject().put("action", "delete").put("id", highlightId)
        val response = postSignedJson("/highlights.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось удалить"))
        }
    }

    fun deleteMessages(chatId: String, messageIds: ArrayList<Int>, forMe: Boolean) {
        // An empty id list sends no request.
        if (messageIds.isEmpty()) return
        // The normalized chat key is computed but not sent.
        chatId.trim().replace(':', '_')
        val ids = JSONArray().apply { messageIds.forEach { put(it) } }
        val body = JSONObject()
            .put("messageIds", ids)
            .put("forMe", forMe)
            .put("scope", if (forMe) "me" else "all")
        val response = postSignedJson("/messages-delete.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось удалить"))
        }
        val data = response.optJSONObject("data")
        val deletedArr = data?.optJSONArray("deleted") ?: JSONArray()
        // The ids confirmed as deleted are collected but not used further.
        buildList {
            for (i in 0 until deletedArr.length()) {
                val id = deletedArr.optInt(i)
                if (id > 0) add(id)
            }
        }
    }

    fun startCall(calleeId: Int): CallSession {
        val body = JSONObject().put("action", "start").put("calleeId", calleeId)
        val response = postSignedJson("/calls.php", body, followRedirects = true)
        // A missing success counts as failure. A blank error falls back to the default message.
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error").ifBlank { "Не удалось позвонить" })
        }
        // A call object that parseCallSession cannot read is reported as an empty response.
        val call = parseCallSession(response.optJSONObject("call"))
            ?: throw MessageException("Пустой ответ сервера")
        return CallSession(call = call, iceServers = parseIceServers(response.optJSONArray("iceServers")))
    }

    fun endCall(callId: String) {
        val body = JSONObject().put("action", "end").put("callId", callId)
        val response = postSignedJson("/calls.php", body, followRedirects = true)
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error").ifBlank { "Не удалось завершить" })
        }
    }

    fun deleteStory(storyId: Int) {
        if (storyId <= 0) throw MessageException("Некорректная история")
        val body = JSONObject().put("storyId", storyId)
        val response = postSignedJson("/story-delete.php", body, followRedirects = true)
        // The fallback sends the id under both storyId and story_id. Its error text wins, then the
        // first response's, then the default.
        if (!response.optBoolean("success")) {
            // Retry the same request as a multipart form.
            val formData = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("storyId", storyId.toString())
                .addFormDataPart("story_id", storyId.toString())
                .build()
            val fallback = postForm("/story-delete.php", formData)
            if (!fallback.optBoolean("success")) {
                throw MessageException(
                    fallback.optString("error", response.optString("error", "Не удалось удалить историю")),
                )
            }
        }
    }

    fun getCallHistory(): Pair<List<Call>, Int> {
        // The constant is already within 1..100, so limit is always 50.
        val limit = 50.coerceIn(1, 100)
        val response = fetchJson("/calls.php?action=history&limit=$limit")
        val arr = response.optJSONArray("calls") ?: JSONArray()
        val calls = buildList {
            for (i in 0 until arr.length()) {
                parseCallSession(arr.optJSONObject(i))?.let(::add)
            }
        }
        // A negative missedCount becomes 0. A missing one reads as 0.
        val missed = response.optInt("missedCount").takeIf { it >= 0 } ?: 0
        return calls to missed
    }

    fun updateProfile(
        profile: EditableProfile,
        avatarData: ByteArray?,
        avatarMime: String,
        avatarFileName: String?,
    ): EditableProfile {
        val sessionToken = sessionProvider()
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fullName", profile.fullName.trim())
            .addFormDataPart("username", profile.username.trim().lowercase(Locale.ROOT))
            .addFormDataPart("bio", profile.bio.trim())
            .addFormDataPart("website", profile.website.trim())
            .addFormDataPart("location", profile.location.trim())
            .addFormDataPart("phone", profile.phone.trim())
            .addFormDataPart("nowStatusPreset", profile.nowStatusPreset)
            .addFormDataPart("nowStatusText", profile.nowStatusText)
            .addFormDataPart("accountCategory", profile.accountCategory)
            .addFormDataPart("vkUrl", profile.vkUrl)
            .addFormDataPart("telegramUrl", profile.telegramUrl)
            .addFormDataPart("okUrl", profile.okUrl)
            .addFormDataPart("rutubeUrl", profile.rutubeUrl)
            .addFormDataPart("maxUrl", profile.maxUrl)
        // The token is added only when non-null and non-blank.
        if (!sessionToken.isNullOrBlank()) {
            form.addFormDataPart("mobile_session_token", sessionToken)
        }
        // The avatar part is sent only for non-empty data. An unparsable avatarMime gives a part
        // with no media type.
        if (avatarData != null && avatarData.isNotEmpty()) {
            form.addFormDataPart(
                "avatar",
                avatarFileName,
                avatarData.toRequestBody(avatarMime.toMediaTypeOrNull()),
            )
        }
        val response = postForm("/profile-edit.php", form.build())
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить профиль"))
        }
        return parseProfile(response.optJSONObject("data") ?: throw MessageException("Пустой ответ профиля"))
    }

    fun toggleFavoriteGif(gif: GifItem): Boolean {
        val body = JSONObject()
            .put("action", "toggle_favorite")
            .put(
                "item",
                JSONObject()
                    .put("id", gif.id)
                    .put("url", gif.url)
                    .put("previewUrl", gif.previewUrl.ifBlank { gif.url })
                    .put("title", gif.title)
                    .put("width", gif.width)
                    .put("height", gif.height),
            )
        val response = postSignedJson("/comment-gifs-library.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось обновить избранное"))
        }
        // Returns false when data or isFavorite is missing.
        return response.optJSONObject("data")?.optBoolean("isFavorite") == true
    }

    fun getAppUpdateInfo(): UpdateInfo {
        val response = get("/app-version.php?app=twin")
        // Throws only when success is explicitly false and an error key is present. A response
        // without a success field counts as success.
        if (!response.optBoolean("success", true) && response.has("error")) {
            throw MessageException(response.optString("error", "Не удалось проверить обновления"))
        }
        val versionCode = response.optInt("androidLatestVersionCode", 0)
        val versionName = response.optString("androidLatestVersionName").ifBlank { "—" }
        val storeUrl = response.optString("androidStoreUrl")
        // Prefers androidApkUrl, then apkUrl. Any URL containing "/download-twin", and a blank
        // result, are both replaced by the fixed endpoint, so apkDownloadUrl is never blank.
        val apkDownloadUrl = response.optString("androidApkUrl").ifBlank {
            response.optString("apkUrl")
        }.let { url ->
            if (url.contains("/download-twin")) {
                "https://updates.example/api/mobile/app-update-apk.php"
            } else {
                url.ifBlank { "https://updates.example/api/mobile/app-update-apk.php" }
            }
        }
        val message = response.optString("updateMessage")
            .ifBlank { "Доступна новая версия Twin" }
        return UpdateInfo(
            latestVersionCode = versionCode,
            latestVersionName = versionName,
            minVersionCode = response.optInt("minVersionCode", 0),
            storeUrl = storeUrl,
            apkUrl = apkDownloadUrl,
            apkAvailable = response.optBoolean("apkAvailable", apkDownloadUrl.isNotBlank()),
            forceUpdate = response.optBoolean("forceUpdate", false),
            message = message,
        )
    }

    fun votePoll(messageId: Int, optionId: Int): Poll {
        if (messageId <= 0 || optionId <= 0) throw MessageException("Некорректные данные")
        // Fails before any network call when the session token is null or blank.
        if ((sessionProvider() ?: "").isBlank()) {
            throw MessageException("Нет сессии — войдите снова")
        }
        val body = JSONObject().put("messageId", messageId).put("optionId", optionId)
        val response = postSignedJson("/messages-poll-vote.php", body, followRedirects = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось проголосовать"))
        }
        val poll = response.optJSONObject("poll") ?: throw MessageException("Пустой ответ сервера")
        return parsePoll(poll)
    }

}
