package app.api

import app.chat.WaveformCache
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val sessionProvider: () -> String?,
) {
    @Volatile private var cache: Streak? = null

    private val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    private val httpClient = OkHttpClient()

    private val client: OkHttpClient = httpClient.newBuilder()
        .build()

    /* ─── 🎤 Голосовые (реальные вложения) ──────────────────────────────── */

    /**
     * Голосовое как отдельное вложение (по умолчанию m4a).
     * Группы/каналы отправляются через messages-group-send.php, личные чаты — через messages-send.php.
     */
    fun sendVoice(
        chatId: String,
        audioBytes: ByteArray,
        mime: String = "audio/mp4",
        fileName: String = "voice.m4a",
        duration: Int,
        replyToId: Int?,
        waveform: List<Float>,
    ): ChatMessage {
        if (audioBytes.isEmpty()) throw MessageException("Пустое голосовое")
        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes, checked before any request is built.
        if (audioBytes.size > 20 * 1024 * 1024) {
            throw MessageException("Голосовое слишком большое (макс. 20 МБ)")
        }
        // Duration is forced into 1..180 before sending, so 0 goes out as 1 and 600 goes out as
        // 180.
        val clampedDuration = duration.coerceIn(1, 180)
        val key = chatId.chatKey()
        // The token is read on every call, so a session change takes effect without rebuilding the
        // client. A blank token stops the send before any network work.
        val token = sessionProvider().orEmpty()
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")

        if (key.isGroup) {
            val groupId = key.groupId ?: throw MessageException("Некорректная группа")

            val resp = postForm(
                path = "/messages-group-send.php",
                body = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("groupId", groupId.toString())
                    addFormDataPart("message", "")
                    addFormDataPart("mobile_session_token", token)
                    addFormDataPart("voiceDuration", clampedDuration.toString())

                    addFormDataPart(
                        "voice",
                        fileName,
                        audioBytes.toRequestBody(mime.ifBlank { "audio/mp4" }.toMediaTypeOrNull()),
                    )

                    // A reply id of 0 or below is left out rather than sent.
                    replyToId?.takeIf { it > 0 }?.let { addFormDataPart("replyToId", it.toString()) }
                    key.topicId?.let { addFormDataPart("topicId", it.toString()) }
                    // The waveform field is added only when the encoded peaks are non-blank.
                    WaveformCache.peaksToString(waveform).takeIf { it.isNotBlank() }
                        ?.let { addFormDataPart("voiceWaveform", it) }
                }.build(),
                null,
                null,
            )
            // A group send has no single receiver, so 0 is passed here.
            return sendMessage(resp, receiverId = 0)
        } else {
            // 1-на-1 чат
            val receiverId = key.receiverId ?: throw MessageException("Некорректный чат: $chatId")
            if (receiverId <= 0) {
                throw MessageException("Некорректный получатель")
            }
            val resp = postForm(
                path = "/messages-send.php",
                body = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("receiverId", receiverId.toString())
                    addFormDataPart("message", "")
                    addFormDataPart("mobile_session_token", token)
                    addFormDataPart("voiceDuration", clampedDuration.toString())

                    addFormDataPart(
                        "voice",
                        fileName,
                        audioBytes.toRequestBody(mime.ifBlank { "audio/mp4" }.toMediaTypeOrNull()),
                    )
                    replyToId?.takeIf { it > 0 }?.let { addFormDataPart("replyToId", it.toString()) }
                    WaveformCache.peaksToString(waveform).takeIf { it.isNotBlank() }
                        ?.let { addFormDataPart("voiceWaveform", it) }
                }.build(),
                null,
                null,
            )
            return sendMessage(resp, receiverId)
        }
    }
    private fun parseAvatarFrameId(json: JSONObject?): Int {
    json ?: return 0

    fun positiveInt(key: String): Int? {
        return json.optInt(key)
            .takeIf { it > 0 }
    }

    // optInt yields 0 for a missing or non-numeric key, so 0 and negatives fall through to the
    // next spelling. The final 0 means no frame.
    return positiveInt("avatarFrameId")
        ?: positiveInt("avatar_frame_id")
        ?: positiveInt("sender_avatar_frame_id")
        ?: 0
}

/* ─── Группы ────────────────────────────────────────────────────────── */

    /**
     * Создание группы / канала. Возвращает id созданной группы.
     */
    fun createGroup(
        title: String,
        memberIds: List<Int>,
        description: String,
        privacy: String,
        avatarFile: File?,
        isChannel: Boolean,
        publicUsername: String = "",
    ): Int {
        val token = sessionProvider().orEmpty()
        // Non-positive ids are dropped and repeats removed, so [3, 0, 3, 5] becomes [3, 5].
        val cleanIds = memberIds.filter { it > 0 }.distinct()
        val cleanTitle = title.trim()
        if (cleanTitle.isEmpty()) {
            throw MessageException(if (isChannel) "Укажите название канала" else "Укажите название группы")
        }
        // Канал требует уникальную @ссылку (латиница/цифры/_, 3–30 символов).
        val handle = publicUsername.removePrefix("@").lowercase()
        if (isChannel) {
            val ok = handle.length in 3..30 && handle.all { it.isLetterOrDigit() || it == '_' }
            if (!ok) throw MessageException(
                "Укажите уникальную ссылку: латиница, цифры и _ (3–30 символов)",
            )
        }
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("title", cleanTitle)
            addFormDataPart("memberIds", JSONArray(cleanIds.distinct()).toString())
            addFormDataPart("description", description.trim())
            addFormDataPart("privacy", privacy.trim().ifBlank { "invite" })
            addFormDataPart("isChannel", if (isChannel) "1" else "0")
            if (isChannel) {
                addFormDataPart("publicUsername", handle)   // уникальная ссылка канала
                addFormDataPart("isPublic", "1")             // канал публичный
            }
            // This call does not reject a missing session. It simply omits the token field.
            if (token.isNotBlank()) addFormDataPart("mobile_session_token", token)
            // The avatar is sent only if the file exists and is non-empty. It is read fully into
            // memory and always labelled image/jpeg.
            if (avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
                addFormDataPart(
                    "avatar",
                    avatarFile.name.ifBlank { "avatar.jpg" },
                    avatarFile.readBytes().toRequestBody("image/jpeg".toMediaTypeOrNull()),
                )
            }
        }.build()
        val resp = postForm("/messages-create-group.php", body)
        if (!resp.optBoolean("success")) {
            // A non-blank "message" is preferred, then "error", then the local default.
            val msg = resp.optString("message").takeIf { it.isNotBlank() }
                ?: resp.optString("error", if (isChannel) "Не удалось создать канал" else "Не удалось создать группу")
            throw MessageException(msg)
        }
        // Either spelling of the id is accepted. A non-positive value counts as missing.
        return resp.optInt("group_id").takeIf { it > 0 }
            ?: resp.optInt("groupId").takeIf { it > 0 }
            ?: throw MessageException(if (isChannel) "Сервер не вернул id канала" else "Сервер не вернул id группы")
    }

    private fun parseAuthResponse(json: JSONObject): AuthResult {
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось переключить аккаунт"))
        }
        val data = json.optJSONObject("data") ?: throw MessageException("Некорректный ответ сервера")
        val sessionToken = data.optString("sessionToken")
        if (sessionToken.isBlank()) throw MessageException("Нет токена сессии")
        // A missing "user" object makes getJSONObject throw JSONException, not MessageException.
        return AuthResult(sessionToken, parseAccount(data.getJSONObject("user")))
    }

    fun parseSession(json: JSONObject): AuthResult {
        // Здесь sessionToken и user лежат в корне ответа, а не в data,
        // поэтому тело парсим плоско.
        val sessionToken = json.optString("sessionToken")
        if (sessionToken.isBlank()) throw MessageException("Нет токена сессии")
        // A missing "user" object throws JSONException here too.
        return AuthResult(sessionToken, parseAccount(json.getJSONObject("user")))
    }
    private fun parseBotButtons(json: JSONObject): List<BotButton> {
        // The snake_case array is preferred over the camelCase one.
        val raw = json.optJSONArray("bot_buttons")
            ?: json.optJSONArray("botButtons")
            ?: return emptyList()
        return buildList {
            for (index in 0 until raw.length()) {
                // Non-object entries are skipped, as are buttons with a blank id or text after
                // trimming.
                val item = raw.optJSONObject(index) ?: continue
                val id = item.optString("id").trim()
                val text = item.optString("text").trim()
                if (id.isNotEmpty() && text.isNotEmpty()) {
                    add(BotButton(id = id, text = text))
                }
            }
        }
    }

    private fun parseLabel(json: JSONObject?): BusinessChatLabel? {
        json ?: return null

        val id = json.optInt("id")
        val name = json.optString("name").trim()
        // A label needs a positive id and a non-blank name. Otherwise it is discarded and its list
        // simply shrinks.
        if (id <= 0 || name.isEmpty()) return null

        return BusinessChatLabel(
            id = id,
            name = name,
            color = json.optString("color", "#4CAF50"),
            sortOrder = json.optInt("sortOrder")
                .takeIf { it != 0 }
                ?: json.optInt("sort_order"),
            isSystem = json.optBoolean("isSystem")
                || json.optBoolean("is_system"),
        )
    }

    fun shareStory(
        storyId: Int,
        chatIds: List<String>,
        message: String = "",
    ): Int {
        if (storyId <= 0) throw MessageException("Некорректная история")

        // Colons become underscores before the receiverId/groupId check. Entries that resolve to
        // neither are dropped, and the remaining duplicates are collapsed.
        val normalizedChatIds = chatIds
            .map { it.replace(':', '_') }
            .filter { chatId ->
                chatId.receiverId != null ||
                    chatId.groupId != null
            }
            .distinct()

        if (normalizedChatIds.isEmpty()) {
            throw MessageException("Выберите чат")
        }

        val response = postSignedJson(
            path = "/story-share-send.php",
            body = JSONObject()
                .put("storyId", storyId)
                .put("chatIds", JSONArray(normalizedChatIds))
                .put("message", message.trim()),
            requireSuccess = true,
        )

        // A response whose success flag is false always ends here as MessageException carrying the
        // server's error text.
        if (!response.optBoolean("success")) {
            throw MessageException(
                response.optString(
                    "error",
                    "Не удалось отправить",
                ),
            )
        }

        // When data is present, a missing or zero "sent" still counts as 1. When data is absent,
        // the number of distinct chats is returned, so three chats give 3.
        return response.optJSONObject("data")
            ?.optInt("sent")
            ?.coerceAtLeast(1)
            ?: normalizedChatIds.size
    }

    private fun parseBusinessSettings(json: JSONObject?): BusinessSettings? {
        json ?: return null

        // Only days present in "hours" get an entry. A missing day is absent from the map rather
        // than disabled.
        val hoursJson = json.optJSONObject("hours") ?: JSONObject()
        val hours = buildMap {
            listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun").forEach { day ->
                val item = hoursJson.optJSONObject(day) ?: return@forEach
                put(
                    day,
                    BusinessDayHours(
                        open = item.optString("open", "09:00"),
                        close = item.optString("close", "18:00"),
                        enabled = item.optBoolean("enabled"),
                    ),
                )
            }
        }

        // The camelCase array wins when both are present. Labels are read only from the camelCase
        // key.
        val quickRepliesJson =
            json.optJSONArray("quickReplies")
                ?: json.optJSONArray("quick_replies")

        val labelsJson = json.optJSONArray("labels")

        return BusinessSettings(
            enabled = json.optBoolean("enabled"),
            hasPremium = json.optBoolean("hasPremium")
                || json.optBoolean("has_premium"),
            intro = json.optString("intro"),
            address = json.optString("address"),
            timezone = json.optString("timezone", "Europe/Moscow"),
            hours = hours,
            isOpenNow = json.optBoolean("isOpenNow")
                || json.optBoolean("is_open_now"),

            greetingEnabled = json.optBoolean("greetingEnabled")
                || json.optBoolean("greeting_enabled"),
            greetingText = json.optString("greetingText")
                .ifBlank { json.optString("greeting_text") },

            awayEnabled = json.optBoolean("awayEnabled")
                || json.optBoolean("away_enabled"),
            awayText = json.optString("awayText")
                .ifBlank { json.optString("away_text") },

            awayOutsideHours =
                !json.has("awayOutsideHours") ||
                    json.optBoolean("awayOutsideHours") ||
                    json.optBoolean("away_outside_hours"),

            awayOnlyOffline = json.optBoolean("awayOnlyOffline")
                || json.optBoolean("away_only_offline"),

            quickReplies = buildList {
                if (quickRepliesJson != null) {
                    for (index in 0 until quickRepliesJson.length()) {
                        val item = quickRepliesJson.optJSONObject(index) ?: continue

                        val id = item.optInt("id")
                        val shortcut = item.optString("shortcut").trim()

                        // Replies without a positive id or a non-blank shortcut are skipped.
                        if (id <= 0 || shortcut.isEmpty()) continue

                        add(
                            QuickReply(
                                id = id,
                                shortcut = shortcut,
                                message = item.optString("message"),
                                sortOrder = item.optInt("sortOrder")
                                    .takeIf { it != 0 }
                                    ?: item.optInt("sort_order"),
                            ),
                        )
                    }
                }
            },

            labels = buildList {
                if (labelsJson != null) {
                    for (index in 0 until labelsJson.length()) {
                        parseLabel(labelsJson.optJSONObject(index))
                            ?.let(::add)
                    }
                }
            },
        )
    }
}
