package app.api

import android.os.Build
import android.support.v4.media.session.b_2
import form.ChatParams
import okhttp3.MultipartBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Единый слой выбора: один направляет вызов в чат 1-в-1 (/messages-*), другой — в
 * групповой (/messages-group-*). Снаружи — одно понятие «чат, в который пишешь».
 */
class ApiClient(val sessionProvider: () -> String?) {

    /** /messages-poll-send.php — создать опрос в чате. Возвращает сообщение с опросом внутри. */
    fun sendPoll(
        chatId: String,
        question: String,
        options: List<String>,
        allowVoteCancel: Boolean,
        allowMultiple: Boolean,
        replyToId: Int?,
    ): TwintyMessage {
        val q = question.trim()
        if (q.isEmpty()) throw MessageException("Введите вопрос")
        // Blank options are dropped before counting, so ["a", " ", "b"] passes with two options
        // and ["a", " "] fails.
        val opts = options.map { it.trim() }.filter { it.isNotEmpty() }
        if (opts.size < 2) throw MessageException("Нужно минимум 2 варианта")
        val target = b_2.u(chatId)
        if (b_2.s(target)) {
            throw MessageException("В этот чат нельзя писать")
        }
        // With no session this fails before any request is sent.
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val body = JSONObject().apply {
            put("question", q)
            put("options", JSONArray(opts))
            put("allowVoteCancel", allowVoteCancel)
            put("allowMultiple", allowMultiple)
            // A null, zero or negative reply id leaves the field out entirely.
            if (replyToId != null && replyToId > 0) put("replyToId", replyToId)
            // A missing id throws from inside the apply block, so nothing is posted.
            if (b_2.r(target)) {
                put("groupId", b_2.o(target) ?: throw MessageException("Некорректная группа"))
            } else {
                put("receiverId", b_2.w(target) ?: throw MessageException("Некорректный чат"))
            }
        }
        val root = postSignedJson("/messages-poll-send.php", body, includeClientSignature = true)
        // A missing "success" flag counts as failure. The server's "error" text is shown when
        // present, and the fixed message otherwise.
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось создать опрос"))
        }
        val msgObj = root.optJSONObject("message") ?: throw MessageException("Пустой ответ сервера")
        return parseMessage(msgObj)
    }

    /** /messages-send.php (1-в-1) или /messages-group-send.php (группа) — отправка ЭМОДЗИ-СТИКЕРА. */
    fun sendSticker(chatId: String, stickerId: Int, replyToId: Int?): TwintyMessage {
        // Sticker ids must be positive, and this is checked before the session lookup.
        if (stickerId <= 0) throw MessageException("Укажите стикер")
        val target = b_2.u(chatId)
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) throw MessageException("Нет сессии — войдите снова")
        // A non-positive reply id is treated like null, so "replyToId" is not sent.
        val replyNorm = replyToId?.takeIf { it > 0 }
        return if (b_2.r(target)) {
            val gid = b_2.o(target) ?: throw MessageException("Некорректная группа")
            val topicIdVal = b_2.F(target)
            val parts = ChatParams(6).apply {
                setType(MultipartBody.FORM)
                add("groupId", gid.toString())
                add("message", "")                     // стикер — само сообщение, без текста
                add("stickerId", stickerId.toString())
                add("mobile_session_token", session)
                if (replyNorm != null) add("replyToId", replyNorm.toString())
                // "topicId" is sent only when it is positive. Without it the form carries no topic
                // field.
                if (topicIdVal != null && topicIdVal > 0) add("topicId", topicIdVal.toString())
            }.build()
            val root = postForm("/messages-group-send.php", parts)
            parseSendResponse(root, 0)
        } else {
            val peer = b_2.w(target)
            val pid = peer ?: throw MessageException("Некорректный чат: $chatId")
            // A parsed but non-positive peer id is rejected, separately from one that failed to
            // parse.
            if (pid <= 0) throw MessageException("Некорректный получатель")
            val parts = ChatParams(6).apply {
                setType(MultipartBody.FORM)
                add("receiverId", pid.toString())
                add("message", "")
                add("stickerId", stickerId.toString())
                add("mobile_session_token", session)
                if (replyNorm != null) add("replyToId", replyNorm.toString())
            }.build()
            val root = postForm("/messages-send.php", parts)
            parseSendResponse(root, pid)
        }
    }

    fun applyRequestHeaders(requestBuilder: okhttp3.Request.Builder, includeAuth: Boolean = true) {
        // Auth headers are added only when includeAuth is set and the session is non-blank. The
        // client, device and accept headers are always set.
        val session = if (includeAuth) sessionProvider().orEmpty() else ""
        if (includeAuth && session.isNotBlank()) {
            requestBuilder.header("Authorization", "Bearer $session")
            requestBuilder.header("X-Twinty-Session", session)
        }
        requestBuilder.header("X-Twinty-Client", "mobile")
        requestBuilder.header("X-Twinty-App", "twin")
        // Устройство: "android;производитель;модель", ';' внутри значений заменяется пробелом.
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        val deviceValue = buildString {
            append("android")
            // ';' separates the fields, so it is replaced inside values. The manufacturer is
            // capped at 40 chars and the model at 60. An empty part is skipped, so an empty
            // manufacturer gives "android;<model>".
            if (manufacturer.isNotEmpty()) append(";").append(manufacturer.replace(';', ' ').take(40))
            if (model.isNotEmpty()) append(";").append(model.replace(';', ' ').take(60))
        }
        requestBuilder.header("X-Twinty-Device", deviceValue)
        requestBuilder.header("Accept", "application/json")
        requestBuilder.header("User-Agent", "TwinAndroid/2.0.0 (FlicktyAndroid; okhttp)")
    }

    /** /messages-group-topics.php — список тем форума группы. */
    fun getGroupTopics(groupId: Int): GroupTopicsResult {
        if (groupId <= 0) throw MessageException("Некорректная группа")
        val root = fetchJson("/messages-group-topics.php?groupId=$groupId")
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось загрузить темы"))
        }
        val arr = root.optJSONArray("topics") ?: JSONArray()
        val out = buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Topics without a positive id are skipped rather than failing the whole list.
                val id = o.optInt("id").takeIf { it > 0 } ?: continue
                val title = o.optString("title").ifBlank { "Тема" }
                val iconEmoji = when {
                    // The snake_case key wins over camelCase. The literal text "null" in any case
                    // is treated as absent.
                    o.has("icon_emoji") && !o.isNull("icon_emoji") ->
                        o.optString("icon_emoji").takeIf { it.isNotEmpty() }
                    o.has("iconEmoji") && !o.isNull("iconEmoji") ->
                        o.optString("iconEmoji").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotBlank() && !it.equals("null", true) }
                val isGeneral = o.optBoolean("is_general") || o.optBoolean("isGeneral")
                val isClosed = o.optBoolean("is_closed") || o.optBoolean("isClosed")
                // "unread_count" wins when present, even if it is 0. Otherwise "unreadCount" is
                // used, and 0 when both are missing.
                val unread = if (o.has("unread_count")) o.optInt("unread_count") else o.optInt("unreadCount")
                val lastMsg = when {
                    o.has("last_message") && !o.isNull("last_message") ->
                        o.optString("last_message").takeIf { it.isNotEmpty() }
                    o.has("lastMessage") && !o.isNull("lastMessage") ->
                        o.optString("lastMessage").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) && !it.equals("undefined", true) }
                val lastAt = when {
                    o.has("last_at") && !o.isNull("last_at") ->
                        o.optString("last_at").takeIf { it.isNotEmpty() }
                    o.has("lastAt") && !o.isNull("lastAt") ->
                        o.optString("lastAt").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) }
                add(GroupTopic(id, unread, title, iconEmoji, lastMsg, lastAt, isGeneral, isClosed))
            }
        }
        // Either spelling being true enables the flag.
        val forumEnabled =
            root.optBoolean("forumEnabled") || root.optBoolean("forum_enabled")
        val canManage =
            root.optBoolean("canManage") || root.optBoolean("can_manage")
        return GroupTopicsResult(forumEnabled, canManage, out)
    }

    /** /profile-actions.php — блокировка пользователя (POST { action:"block", userId }). */
    fun blockUser(userId: Int): Boolean {
        if (userId <= 0) throw MessageException("Укажите пользователя")
        val body = JSONObject().put("action", "block").put("userId", userId)
        val root = postSignedJson("/profile-actions.php", body, includeClientSignature = true)
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось заблокировать"))
        }
        val data = root.optJSONObject("data")
        // When "data" or its "blocked" field is absent, a successful response counts as blocked.
        return data?.optBoolean("blocked", true) ?: true
    }

    /** /login-qr-approve.php — обработать вход по QR (POST { action, id, secret }). */
    fun approveQrLogin(action: String, id: String, secret: String) {
        // Only id and secret are trimmed. The action is sent exactly as given.
        val body = JSONObject()
            .put("action", action)
            .put("id", id.trim())
            .put("secret", secret.trim())
        val root = postSignedJson("/login-qr-approve.php", body, includeClientSignature = true)
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось обработать QR"))
        }
    }

}
