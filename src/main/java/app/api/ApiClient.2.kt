package app.api

import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@Suppress("BlockingApi")
class ApiClient(
    private val session: () -> String?,
    private val selfId: () -> Long,
    private val listClient: OkHttpClient,
    private val client: OkHttpClient,
    private val cacheControl: OkHttpClient,
) {
    fun getHighlights(userId: Int = 0): List<StoryHighlight> {
        val username = "".trim().removePrefix("@")
        val query = buildList {
            if (userId > 0) add("userId=$userId")
            if (username.length >= 2) add("username=${URLEncoder.encode(username, Charsets.UTF_8.name())}")
        }.joinToString("&")
        // With no usable id or username, this fails before any network call.
        if (query.isBlank()) throw MessageException("Некорректный профиль")
        val root = fetchJson("/profile.php?$query")
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось загрузить профиль"))
        // Highlights may come at the top level or nested under "data"; if neither holds an array,
        // the profile simply has none and an empty list is returned instead of an error.
        val items = root.optJSONArray("highlights") ?: root.optJSONObject("data")?.optJSONArray("highlights") ?: return emptyList()
        return buildList {
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val id = item.optInt("id")
                val imageUrl = normalizeUrl(item.optString("image").ifBlank { item.optString("image_url") }) ?: ""
                // Entries without a positive id or a usable image are dropped silently rather than
                // failing the whole list.
                if (id > 0 && imageUrl.isNotBlank()) add(StoryHighlight(
                    id = id,
                    imageUrl = imageUrl,
                    title = item.optString("title").ifBlank { "Актуальное" },
                    slidesCount = item.optInt("slidesCount").takeIf { it > 0 } ?: item.optInt("slides_count").takeIf { it > 0 } ?: 1,
                    createdAt = item.optString("createdAt").ifBlank { item.optString("created_at") },
                    isPinned = item.optBoolean("isPinned") || item.optBoolean("is_pinned"),
                ))
            }
        }
    }
    /**
     * Treats the literal strings "null" and "undefined" as empty, ignoring case and surrounding
     * spaces, so " NULL " gives "".
     */
    private fun cleanValue(value: String?): String {
        val cleaned = value?.trim().orEmpty()
        return cleaned.takeIf {
            it.isNotEmpty() && !it.equals("null", ignoreCase = true) && !it.equals("undefined", ignoreCase = true)
        } ?: ""
    }

    private fun postForm(
        path: String,
        body: MultipartBody,
        progress: ((Int) -> Unit)? = null,
        cancelSlot: AtomicReference<Call?>? = null,
        fastLimits: Boolean = true,
    ): JSONObject {
        // The body is wrapped only when a progress callback is given; otherwise the multipart body
        // is sent unchanged.
        val wrappedBody = if (progress != null) ProgressRequestBody(body, progress) else body
        val request = Request.Builder()
            .url("https://messenger.example/api/mobile$path")
            .method("POST", wrappedBody)
            .apply { applyRequestHeaders(form = true) }
            .build()
        // fastLimits defaults to true, so callers that don't pass it, including every caller here,
        // go through cacheControl rather than client.
        return execute(if (fastLimits) cacheControl else client, request, cancelSlot)
    }

    fun sendCallSignal(
        callId: String,
        signalType: String,
        sdp: String? = null,
        sdpType: String? = null,
        candidate: JSONObject? = null,
    ) {
        // Optional fields are added only when non-null, so absent values are left out of the
        // payload rather than sent as JSON null.
        val payload = JSONObject().put("action", "signal").put("callId", callId).put("signalType", signalType)
        if (sdp != null) payload.put("sdp", sdp)
        if (sdpType != null) payload.put("sdpType", sdpType)
        if (candidate != null) payload.put("candidate", candidate)
        val root = postSignedJson("/calls.php", payload, true)
        // A reply that lacks the success flag counts as a failure.
        if (!root.optBoolean("success", false)) {
            throw MessageException(root.optString("error").ifBlank { "Сигнал не отправлен" })
        }
    }

    fun joinGroup(token: String = "", username: String = ""): GroupInviteJoinResult {
        val cleanToken = token.trim()
        val cleanUsername = username.removePrefix("@").lowercase(Locale.ROOT)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("action", "join")
        when {
            // A valid username takes precedence over the token when both are given. It is
            // lowercased with Locale.ROOT so the result does not depend on the device locale.
            cleanUsername.isNotBlank() && AppUtils.usernamePattern.matches(cleanUsername) -> body.addFormDataPart("username", cleanUsername)
            AppUtils.idPattern.matches(cleanToken) -> body.addFormDataPart("token", cleanToken)
            else -> throw MessageException("Некорректная ссылка")
        }
        val root = postForm("/messages-group-invite.php", body.build())
        // The error text falls back from "error" to "message" to a generic text.
        if (!root.optBoolean("success")) throw MessageException(root.optString("error").ifBlank { root.optString("message").ifBlank { "Не удалось вступить" } })
        val data = root.optJSONObject("data")
        // A success reply without a "data" object still succeeds, giving zero ids and false flags.
        return GroupInviteJoinResult(
            groupId = data?.optInt("groupId") ?: 0,
            alreadyMember = data?.optBoolean("alreadyMember") ?: false,
            memberCount = data?.optInt("memberCount") ?: 0,
            message = data?.optString("message").orEmpty(),
            pending = data?.optBoolean("pending") ?: false,
        )
    }

    /**
     * Flags are sent only when true; a false flag adds no form part.
     */
    private fun addContentFlags(body: MultipartBody.Builder, isAiGenerated: Boolean, isAdultContent: Boolean) {
        if (isAiGenerated) body.addFormDataPart("aiGenerated", "1")
        if (isAdultContent) body.addFormDataPart("adultContent", "1")
    }

    private fun addPostButtons(body: MultipartBody.Builder, postButtons: List<Any?>?) {
        // A null or empty list adds no postButtons part.
        if (!postButtons.isNullOrEmpty()) body.addFormDataPart("postButtons", postButtonsToJson(postButtons).toString())
    }

    fun sendFileMessage(
        chatId: String,
        fileBytes: ByteArray,
        mime: String,
        fileName: String,
        replyToId: Int? = null,
        postButtons: List<Any?>? = null,
        isAiGenerated: Boolean = false,
        isAdultContent: Boolean = false,
        progress: ((Int) -> Unit)? = null,
    ): TwintyMessage {
        if (fileBytes.isEmpty()) throw MessageException("Пустой файл")
        // The limit is 25 * 1024 * 1024 = 26,214,400 bytes. Size is checked before the session, so
        // an oversized file fails even when logged out.
        if (fileBytes.size > 25 * 1024 * 1024) throw MessageException("Файл слишком большой (макс. 25 МБ)")
        val normalizedChatId = normalizeChatId(chatId)
        val token = session().orEmpty()
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
        // A zero or negative reply id means no reply, and the replyToId part is then left out.
        val replyId = replyToId?.takeIf { it > 0 }
        val safeContentType = mime.ifBlank { "application/octet-stream" }
        val safeName = fileName.trim().ifBlank { "file.bin" }
        // Unknown or malformed types fall back to a generic binary type
        val mediaType = safeContentType.trim().ifBlank { "application/octet-stream" }.toMediaTypeOrNull()
            ?: "application/octet-stream".toMediaType()
        val file = fileBytes.toRequestBody(mediaType)
        // Group messages pass 0 as the receiver to sendMessage; direct messages pass the resolved
        // user id.
        return if (isGroupChat(normalizedChatId)) {
            val gid = groupIdOf(normalizedChatId) ?: throw MessageException("Некорректная группа")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("groupId", gid.toString())
                .addFormDataPart("message", "".trim())
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("file", safeName, file)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            topicIdOf(normalizedChatId)?.let { body.addFormDataPart("topicId", it.toString()) }
            addContentFlags(body, isAiGenerated, isAdultContent)
            addPostButtons(body, postButtons)
            sendMessage(postForm("/messages-group-send.php", body.build(), progress), 0)
        } else {
            val receiverId = userIdOf(normalizedChatId) ?: throw MessageException("Некорректный чат: $chatId")
            // A chat id that parses to a non-positive user id is rejected before upload.
            if (receiverId <= 0) throw MessageException("Некорректный получатель")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("receiverId", receiverId.toString())
                .addFormDataPart("message", "".trim())
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("file", safeName, file)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            sendMessage(postForm("/messages-send.php", body.build(), progress), receiverId)
        }
    }

    fun sendVideoNote(
        chatId: String,
        videoBytes: ByteArray,
        durationSec: Int,
        replyToId: Int?,
        progress: ((Int) -> Unit)? = null,
    ): TwintyMessage {
        if (videoBytes.isEmpty()) throw MessageException("Пустой видеокружок")
        // The limit is 40 * 1024 * 1024 = 41,943,040 bytes.
        if (videoBytes.size > 40 * 1024 * 1024) throw MessageException("Видеокружок слишком большой (макс. 40 МБ)")
        // Duration is clamped to 1..60 seconds; for example, 0 is sent as 1 and 90 as 60.
        val duration = durationSec.coerceIn(1, 60)
        val normalizedChatId = normalizeChatId(chatId)
        val token = session().orEmpty()
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val replyId = replyToId?.takeIf { it > 0 }
        val media = videoBytes.toRequestBody("video/mp4".ifBlank { "video/mp4" }.toMediaType())
        return if (isGroupChat(normalizedChatId)) {
            val gid = groupIdOf(normalizedChatId) ?: throw MessageException("Некорректная группа")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("groupId", gid.toString())
                .addFormDataPart("message", "")
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("videoNoteDuration", duration.toString())
                .addFormDataPart("videoNote", "video_note.mp4", media)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            topicIdOf(normalizedChatId)?.let { body.addFormDataPart("topicId", it.toString()) }
            sendMessage(postForm("/messages-group-send.php", body.build(), progress), 0)
        } else {
            val receiverId = userIdOf(normalizedChatId) ?: throw MessageException("Некорректный чат: $chatId")
            if (receiverId <= 0) throw MessageException("Некорректный получатель")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("receiverId", receiverId.toString())
                .addFormDataPart("message", "")
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("videoNoteDuration", duration.toString())
                .addFormDataPart("videoNote", "video_note.mp4", media)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            sendMessage(postForm("/messages-send.php", body.build(), progress), receiverId)
        }
    }

}
