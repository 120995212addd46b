package app.api

import app.chat.WaveformCache
import org.json.JSONArray
import org.json.JSONObject

// This excerpt of ApiClient turns the JSON of one chat message into a ChatMessage, covering its reply,
// story reply, forward, poll and the text of service events. Members declared in other parts and used here:
// fun parsePoll(obj: JSONObject): Poll
// fun parseLinkEntities(arr: JSONArray): List<LinkButton>
// fun parseReactions(arr: JSONArray): List<MessageReaction>
// fun cleanValue(s: String): String
// fun parseAvatarFrameId(obj: JSONObject): Int
// fun parseBotButtons(obj: JSONObject): List<BotInlineButton>
class ApiClient(
    private val baseUrl: String,
    getConversationFlags: () -> Pair<Boolean, Boolean> = { false to false },
    private val selfIdProvider: () -> Int = { 0 }
) {
    private data class ParsedMessagesCache(
        val noParamMessages: List<ChatMessage>? = null,
        val entries: MutableMap<String, List<ChatMessage>> = mutableMapOf()
    )

    // Builds one ChatMessage from a message JSON object. Missing fields get defaults (empty, 0,
    // false or null), so a sparse object still parses.
    fun parseMessage(obj: JSONObject): ChatMessage {
        val reactionsArr = obj.optJSONArray("reactions") ?: JSONArray()

        val senderId = obj.optInt("sender_id")
        val selfId = selfIdProvider()
        /**
         * An explicit is_sent wins, even when it is false. Matching the sender only applies when
         * selfId > 0, so the default provider (0) never marks a message as mine.
         */
        val isMine = when {
            obj.has("is_sent") -> obj.optBoolean("is_sent")
            selfId > 0 && senderId == selfId -> true
            else -> false
        }
        val rawGroupEvent = obj.optString("group_event")
        var eventPayload = obj.optJSONObject("group_event_payload")
        /**
         * The payload object is preferred. The message string is parsed only if it starts with
         * "{". Malformed JSON gives null instead of throwing.
         */
        if (eventPayload == null) {
            // The payload may also come as a JSON string in the message field.
            val raw = obj.optString("message")
            if (raw.startsWith("{")) {
                eventPayload = runCatching { JSONObject(raw) }.getOrNull()
            }
        }
        /**
         * Gift detection runs first. isSystemGroupEvent excludes gifts, so a gift never gets event
         * text even if it carries is_system_event.
         */
        val isGiftEvent = rawGroupEvent == "gift" || eventPayload?.has("profile_gift_id") == true
        /**
         * A message flagged is_system_event with an empty group_event still counts as a system
         * event and falls through to the generic fallback text.
         */
        val isSystemGroupEvent = !isGiftEvent && (
            obj.optBoolean("is_system_event") ||
                (rawGroupEvent.isNotEmpty() && rawGroupEvent != "gift")
            )
        val senderUsername = obj.optString("sender_username")
        val eventText = if (isSystemGroupEvent) {
            val actorRaw = senderUsername.stripChar('@')
            val actor = if (actorRaw.isBlankText()) "Участник" else actorRaw
            val event = rawGroupEvent ?: ""
            when (event) {
                "group_started" -> if (isMine) "Вы создали чат" else "Вас добавили в чат"
                "channel_started" -> if (isMine) "Вы создали канал" else "Канал создан"
                "group_renamed" -> {
                    val isChannel = anyTrue(eventPayload, "is_channel", "isChannel")
                    // Title order is new_title, then title, then the literal default.
                    val title = eventPayload?.optString("new_title")?.takeIf { !it.isBlankText() }
                        ?: eventPayload?.optString("title")?.takeIf { !it.isNullOrBlank() }
                        ?: "чат"
                    if (isChannel) "Название изменено на «$title»"
                    else if (isMine) "Вы изменили название на «$title»"
                    else "$actor изменил(а) название на «$title»"
                }
                "group_avatar_changed" -> {
                    val isChannel = anyTrue(eventPayload, "is_channel", "isChannel")
                    if (isChannel) "Фото канала обновлено"
                    else if (isMine) "Вы обновили фото"
                    else "$actor обновил(а) фото"
                }
                "members_added" -> if (isMine) "Вы добавили участников" else "$actor добавил(а) участников"
                "members_removed" -> if (isMine) "Вы удалили участников" else "$actor удалил(а) участников"
                "auto_delete_timer" -> {
                    val seconds = eventPayload?.optInt("auto_delete_seconds") ?: 0
                    if (seconds <= 0) {
                        if (isMine) "Вы отключили автоудаление сообщений"
                        else "$actor отключил(а) автоудаление сообщений"
                    } else {
                        // Exact labels must be checked before the generic day rule. Examples:
                        // 86400 gives the fixed 24-hour label, 172800 gives "2 дн.", 5400 gives "1
                        // ч." (integer division truncates), and 90 gives "90 сек.".
                        fun formatSeconds(totalSeconds: Int): String {
                            return when {
                                totalSeconds == 24 * 3600 -> "24 часа"
                                totalSeconds == 7 * 24 * 3600 -> "7 дней"
                                totalSeconds == 30 * 24 * 3600 -> "30 дней"
                                totalSeconds % (24 * 3600) == 0 -> "${totalSeconds / (24 * 3600)} дн."
                                totalSeconds >= 3600 -> "${totalSeconds / 3600} ч."
                                else -> "$totalSeconds сек."
                            }
                        }
                        val label = formatSeconds(seconds)
                        if (isMine) "Вы включили автоудаление сообщений через $label"
                        else "$actor включил(а) автоудаление сообщений через $label"
                    }
                }
                "member_joined" -> {
                    val joinedUser = eventPayload?.optString("username")
                        ?.stripChar('@')
                        ?.takeIf { it.isNotBlankText() }
                        ?: actor
                    // id must be positive, so a missing payload id (0) never matches the current
                    // user.
                    val joinedUserId = eventPayload?.optInt("id") ?: 0
                    if (isMine || (joinedUserId > 0 && joinedUserId == selfIdProvider())) "Вы присоединились к группе"
                    else "$joinedUser присоединился к группе"
                }
                "member_left" -> {
                    val leftUser = eventPayload?.optString("username")
                        ?.stripChar('@')
                        ?.takeIf { it.isNotBlankText() }
                        ?: actor
                    "$leftUser вышел из группы"
                }
                "voice_call" -> {
                    val status = eventPayload?.optString("status")?.lowercase().orEmpty()
                    val reason = eventPayload?.optString("reason")?.lowercase().orEmpty()
                    // The camelCase key is checked before snake_case. Without a payload the
                    // duration is 0.
                    val durSec = when {
                        eventPayload == null -> 0
                        eventPayload.has("durationSec") -> eventPayload.optInt("durationSec")
                        eventPayload.has("duration_sec") -> eventPayload.optInt("duration_sec")
                        else -> 0
                    }
                    // Example: 125 s gives "2:05" and 45 s gives "45 сек". A duration of 0 or less
                    // gives no label.
                    val durLabel = if (durSec > 0) {
                        val m = durSec / 60
                        val s = durSec % 60
                        if (m > 0) "%d:%02d".format(m, s) else "$s сек"
                    } else ""
                    // Branch order matters. rejected is checked before missed, and both before
                    // duration, so a missed call never shows a duration.
                    when {
                        status == "rejected" -> if (isMine) "Звонок отклонён" else "Вы отклонили звонок"
                        status == "missed" && reason == "canceled" && isMine -> "Отменённый звонок"
                        status == "missed" && reason != "canceled" && isMine -> "Нет ответа"
                        status == "missed" -> "Пропущенный звонок"
                        isMine && durLabel.isNotEmpty() -> "Исходящий звонок · $durLabel"
                        isMine -> "Исходящий звонок"
                        durLabel.isNotEmpty() -> "Входящий звонок · $durLabel"
                        else -> "Входящий звонок"
                    }
                }
                // Fallback so group events don't look the same as normal user messages.
                else -> "Системное событие"
            }
        } else null
        /**
         * This is computed separately from eventText and compared case-insensitively, so
         * callStatus is set for any voice_call event.
         */
        val callStatus = if (rawGroupEvent.equals("voice_call", ignoreCase = true)) {
            eventPayload?.optString("status")?.lowercase().orEmpty()
        } else ""

        val image = obj.optString("image").normalizeUrl()
        val voiceUrl = obj.optString("voice").normalizeUrl()
        val videoNoteUrl = (obj.optString("video_note").ifBlank { obj.optString("videoNote") }).normalizeUrl()
        val file = obj.optJSONObject("file")
        val fileUrl = file?.optString("url").orEmpty().normalizeUrl()
        val fileName = file?.optString("name").orEmpty()
        val fileMime = file?.optString("mime").orEmpty()
        /**
         * A positive long wins. Otherwise the int value is clamped to ≥ 0. A negative size or a
         * missing file object gives 0.
         */
        val fileSize = file?.optLong("size")?.takeIf { it > 0 }
            ?: file?.optInt("size")?.toLong()?.coerceAtLeast(0L)
            ?: 0L
        /**
         * The first positive key wins. Zero or negative values under every key give 0.
         */
        val voiceDuration = when {
            obj.optInt("voice_duration") > 0 -> obj.optInt("voice_duration")
            obj.optInt("voice_duration_sec") > 0 -> obj.optInt("voice_duration_sec")
            else -> 0
        }
        val videoNoteDuration = when {
            obj.optInt("video_note_duration") > 0 -> obj.optInt("video_note_duration")
            obj.optInt("video_note_duration_sec") > 0 -> obj.optInt("video_note_duration_sec")
            obj.optInt("videoNoteDuration") > 0 -> obj.optInt("videoNoteDuration")
            else -> 0
        }
        val voiceWaveformRaw = obj.optString("voice_waveform").ifBlank { obj.optString("voiceWaveform") }
        val voiceWaveform = WaveformCache.parseWaveform(voiceWaveformRaw)
        val stickerObj = obj.optJSONObject("sticker")
        val stickerMissing = stickerObj?.optBoolean("missing") == true
        /**
         * A sticker marked missing, or one with id ≤ 0, gets a null id. stickerImage is resolved
         * only when an id is present.
         */
        val stickerId = stickerObj?.optInt("id")?.takeIf { it > 0 && !stickerMissing }
        val stickerImage = stickerId?.let { stickerObj?.optString("image").normalizeUrl() }
        val stickerPackId = stickerObj?.optInt("pack_id")?.takeIf { it > 0 }
        val stickerPackTitle = stickerObj?.optString("pack_title").orEmpty()
        val rawText = obj.optString("message").nullIfBlank()
        /**
         * Precedence: event text, then gift label, then a placeholder for messages with no text,
         * sticker, voice or video note. A message that has any of those gets "" here; its own text
         * travels separately as messageText.
         */
        val messageText = eventText ?: when {
            isGiftEvent -> {
                val giftTitle = eventPayload?.optString("title").orEmpty()
                "🎁 ${giftTitle.ifBlank { "Подарок" }}"
            }
            rawText == null &&
                stickerId == null &&
                (voiceUrl == null || voiceUrl.isBlank()) &&
                (videoNoteUrl == null || videoNoteUrl.isBlank()) -> when {
                // An attachment without a name falls back to the generic file label.
                fileUrl.isNullOrBlank().not() -> if (fileName.isBlank()) "Файл" else fileName
                obj.optJSONObject("poll") != null -> obj.optJSONObject("poll")?.optString("question")?.let { q ->
                    if (q.isBlank()) "Опрос" else q
                } ?: ""
                obj.optString("message").isBlankText() -> {
                    when {
                        image.isNullOrBlank().not() -> ""
                        fileUrl.isNullOrBlank().not() -> if (fileName.isBlank()) "Файл" else fileName
                        obj.optString("video_note").isNotBlank() -> "🎬 Видеосообщение"
                        obj.optJSONObject("sticker") != null -> "Стикер"
                        obj.optJSONObject("story_reply") != null -> ""
                        else -> ""
                    }
                }
                else -> obj.optString("message")
            }
            else -> ""
        }
        /**
         * A numeric price with no fraction drops the ".0" (150.0 gives "150", 12.5 gives "12.5").
         * Strings are trimmed. Missing or blank gives "0".
         */
        val priceRaw = eventPayload?.opt("price_twins")
        val priceValue = when (priceRaw) {
            is Number -> {
                val value = priceRaw.toDouble()
                if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()
            }
            is String -> priceRaw.trim().takeIf { it.isNotBlank() } ?: "0"
            else -> "0"
        }
        val replyObj = obj.optJSONObject("reply_to")
        /**
         * A positive top-level reply_to_id wins over the nested reply_to.id.
         */
        val replyIdHint = when {
            obj.optInt("reply_to_id") > 0 -> obj.optInt("reply_to_id").toString()
            replyObj != null && replyObj.optInt("id") > 0 -> replyObj.optInt("id").toString()
            else -> null
        }
        /**
         * If there is only an id hint and no reply object, a placeholder reply is built with
         * missing = true and empty content.
         */
        val reply = if (replyObj == null && replyIdHint == null) {
            null
        } else if (replyObj != null) {
            val replyId = replyObj.optInt("id").takeIf { it > 0 }?.toString() ?: replyIdHint.orEmpty()
            val replySenderUsername = replyObj.optString("sender_username")
            val replySnippet = when {
                replyObj.optBoolean("has_voice") -> "Голосовое"
                replyObj.optBoolean("has_video_note") -> "Видеокружок"
                else -> replyObj.optString("message")
            }
            ChatMessageReply(
                id = replyId,
                senderUsername = replySenderUsername,
                snippet = replySnippet,
                hasImage = replyObj.optBoolean("has_image"),
                hasSticker = replyObj.optBoolean("has_sticker"),
                hasVoice = replyObj.optBoolean("has_voice"),
                hasVideoNote = replyObj.optBoolean("has_video_note"),
                missing = replyObj.optBoolean("missing")
            )
        } else {
            ChatMessageReply(
                id = replyIdHint.orEmpty(),
                senderUsername = "",
                snippet = "",
                hasImage = false,
                hasSticker = false,
                hasVoice = false,
                hasVideoNote = false,
                missing = true
            )
        }
        val storyReplyObj = obj.optJSONObject("story_reply")
        /**
         * The story reply is dropped entirely when neither story_id nor storyId is positive.
         */
        val storyReply = storyReplyObj?.let { story ->
            val storyId = story.optInt("story_id").takeIf { it > 0 }
                ?: story.optInt("storyId").takeIf { it > 0 }
                ?: return@let null
            StoryReply(
                id = storyId,
                image = cleanValue(story.optString("image").ifBlank { story.optString("image_url") })
                    .let { url -> if (url.isBlankText()) null else url.originalUrl() ?: url.normalizeUrl() },
                reaction = cleanValue(story.optString("reaction")),
                authorUsername = cleanValue(
                    story.optString("author_username").ifBlank { story.optString("authorUsername") }
                ),
                authorId = story.optInt("author_id").takeIf { it > 0 }
                    ?: story.optInt("authorId"),
                expired = story.optBoolean("expired"),
                missing = story.optBoolean("missing")
            )
        }
        /**
         * The nested forward object wins. Its name falls back from username to full_name to
         * fullName, with a leading "@" removed. A blank name or the literal "null" makes it use
         * the flat fields instead.
         */
        val forwardedFrom = obj.optJSONObject("forwarded_from")
            ?: obj.optJSONObject("forwardedFrom")
        val forwardedFromParsed: Pair<String, Boolean>? = run {
            if (forwardedFrom != null) {
                val raw = forwardedFrom.optString("username")
                    .ifBlank { forwardedFrom.optString("full_name") }
                    .ifBlank { forwardedFrom.optString("fullName") }
                    .trim()
                    .removePrefix("@")
                val isChannel = forwardedFrom.optBoolean("is_channel") ||
                    forwardedFrom.optBoolean("isChannel") ||
                    forwardedFrom.optInt("group_id", 0) > 0 ||
                    forwardedFrom.optInt("groupId", 0) > 0
                // Without a usable name, fall back to the flat forward fields below.
                if (!raw.isBlankText() && !raw.equals("null", ignoreCase = true)) return@run raw to isChannel
            }
            // Accepts true, any nonzero number, and the strings "true" (any case) or "1".
            // Everything else is false.
            fun isTruthyJsonFlag(raw: Any?): Boolean {
                return when (raw) {
                    is Boolean -> raw
                    is Number -> raw.toInt() != 0
                    is String -> raw.equals("true", ignoreCase = true) || raw == "1"
                    else -> false
                }
            }

            // A missing key or JSON null means not forwarded.
            val isForwarded = if (!obj.has("is_forwarded") || obj.isNull("is_forwarded")) {
                false
            } else {
                isTruthyJsonFlag(obj.opt("is_forwarded"))
            }
            if (!isForwarded) {
                null
            } else {
                // Flat forwards need a usable username. Without one the result is null even when
                // is_forwarded is truthy.
                val raw = obj.optString("forwarded_from_username")
                    .ifBlank { obj.optString("forwardedFromUsername") }
                    .trim()
                    .removePrefix("@")
                val clean = when {
                    raw.isBlankText() || raw.equals("null", ignoreCase = true) -> null
                    else -> raw
                }
                if (clean == null) {
                    null
                } else {
                    val isChannel = obj.optBoolean("forwarded_from_is_channel") ||
                        obj.optBoolean("forwardedFromIsChannel") ||
                        obj.optInt("forwarded_from_group_id", 0) > 0 ||
                        obj.optInt("forwardedFromGroupId", 0) > 0
                    clean to isChannel
                }
            }
        }
        /**
         * The fallback uses the current time, so two parses of an id-less message produce
         * different ids.
         */
        val id = obj.opt("id")?.toString() ?: System.currentTimeMillis().toString()
        val time = obj.optString("time").ifBlank { obj.optString("createdAt") }.ifBlank { "—" }
        val isRead = obj.optBoolean("is_read")
        /**
         * has() is used, so an explicit 0 under the camelCase key wins over a snake_case value.
         */
        val viewsCount = when {
            obj.has("viewsCount") -> obj.optInt("viewsCount")
            obj.has("views_count") -> obj.optInt("views_count")
            else -> 0
        }
        val commentsCount = when {
            obj.has("commentsCount") -> obj.optInt("commentsCount")
            obj.has("comments_count") -> obj.optInt("comments_count")
            else -> 0
        }
        /**
         * Keys are tried in order, and only the first array found is read.
         */
        val commentAvatars = run {
            val raw = obj.optJSONArray("commentAvatars")
                ?: obj.optJSONArray("comment_avatars")
                ?: obj.optJSONArray("recentCommenters")
                ?: obj.optJSONArray("recent_commenters")
            if (raw == null) {
                emptyList()
            } else {
                // Keeps at most 3 avatars, in array order. Entries may be plain strings or
                // objects. Blank or unnormalizable entries are skipped and do not count toward the
                // limit.
                buildList(3) {
                    for (i in 0 until raw.length()) {
                        if (size >= 3) break
                        val item = raw.opt(i)
                        val candidate = when (item) {
                            is String -> item.trim()
                            is JSONObject -> item.optString("avatar")
                                .ifBlank { item.optString("avatarUrl") }
                                .ifBlank { item.optString("avatar_url") }
                                .trim()
                            else -> ""
                        }
                        val normalized = candidate.normalizeUrl()
                        if (!normalized.isNullOrBlank()) add(normalized)
                    }
                }
            }
        }
        val reactions = parseReactions(reactionsArr)
        val senderAvatar = obj.optString("sender_avatar").normalizeUrl()
        val avatarFrameId = parseAvatarFrameId(obj)
        val giftTitle = eventPayload?.optString("title").orEmpty()
        val giftImage = eventPayload?.optString("image").normalizeUrl()
        val giftRarity = eventPayload?.optString("rarity_label").orEmpty()
        val giftPrice = priceValue
        /**
         * snake_case is checked first, then camelCase. No positive id gives 0.
         */
        val profileGiftId = eventPayload?.optInt("profile_gift_id")?.takeIf { it > 0 }
            ?: eventPayload?.optInt("profileGiftId")?.takeIf { it > 0 }
            ?: 0
        val normalizedTitle = if (giftTitle.isBlankText()) "Подарок" else giftTitle
        val rawDate = optStringValue("date", obj).trim()
        /**
         * A date already in dd.MM.yyyy form is kept as is. Otherwise created_at is used: an ISO
         * prefix yyyy-MM-dd is reordered to dd.MM.yyyy, and anything else gives "".
         */
        val date = if (rawDate.matches(Regex("""\d{2}\.\d{2}\.\d{4}"""))) {
            rawDate
        } else {
            val created = optStringValue("created_at", obj).trim()
            when {
                created.isBlank() -> ""
                // Only the first 10 characters are checked, so a full timestamp with a time part
                // still matches.
                created.takeChars(10).length == 10 &&
                    created.takeChars(10)[4] == '-' &&
                    created.takeChars(10)[7] == '-' -> {
                    val d = created.takeChars(10).substring(8, 10)
                    val m = created.takeChars(10).substring(5, 7)
                    val y = created.takeChars(10).substring(0, 4)
                    "$d.$m.$y"
                }
                created.matches(Regex("""\d{2}\.\d{2}\.\d{4}""")) -> created.takeChars(10)
                else -> ""
            }
        }
        val normalizedReply = reply?.let {
            when {
                it.snippet.nullIfBlank() == null -> it
                else -> it.copy(snippet = "GIF")
            }
        }
        val pollObj = obj.optJSONObject("poll")
        val poll = pollObj?.let { parsePoll(it) }
        val albumId = run {
            val raw = when {
                obj.has("album_id") && !obj.isNull("album_id") -> obj.optString("album_id")
                obj.has("albumId") && !obj.isNull("albumId") -> obj.optString("albumId")
                else -> null
            }?.trim().orEmpty()
            // The strings "null" and "undefined" count as absent.
            if (raw.isBlank() || raw.equals("null", ignoreCase = true) || raw.equals("undefined", ignoreCase = true)) null
            else {
                // Only 1–64 characters from letters, digits, dot, underscore and hyphen are
                // accepted. Anything else drops the album id.
                val safe = raw.matches(Regex("^[A-Za-z0-9._-]{1,64}$"))
                if (!safe) null else raw
            }
        }
        /**
         * Each flag accepts either a boolean true or the integer 1, under camelCase or snake_case
         * keys.
         */
        val isSpoiler = obj.optBoolean("isSpoiler") || obj.optBoolean("is_spoiler") ||
            obj.optInt("isSpoiler") == 1 || obj.optInt("is_spoiler") == 1
        val isAiGenerated = obj.optBoolean("aiGenerated") || obj.optBoolean("ai_generated") ||
            obj.optInt("aiGenerated") == 1 || obj.optInt("ai_generated") == 1
        val adultContent = obj.optBoolean("adultContent") || obj.optBoolean("adult_content") ||
            obj.optInt("adultContent") == 1 || obj.optInt("adult_content") == 1
        /**
         * An explicit non-null is_edited wins. Otherwise any non-empty edited_at other than the
         * string "null" counts as edited.
         */
        val isEdited = if (!obj.has("is_edited") || obj.isNull("is_edited")) {
            if (!obj.has("edited_at") || obj.isNull("edited_at")) {
                false
            } else {
                val editedAt = obj.optString("edited_at")
                editedAt.isNotEmpty() && !editedAt.equals("null", ignoreCase = true)
            }
        } else {
            when (val raw = obj.opt("is_edited")) {
                is Boolean -> raw
                is Number -> raw.toInt() != 0
                is String -> raw.equals("true", ignoreCase = true) || raw == "1"
                else -> false
            }
        }
        val botInlineButtons = parseBotButtons(obj)
        val postButtons = obj.optJSONArray("post_buttons")
            ?: obj.optJSONArray("postButtons")
        val postButtonsParsed = postButtons?.let { parseLinkEntities(it) } ?: emptyList()
        val expiresAtRaw = obj.optString("expiresAt")
            .ifBlank { obj.optString("expires_at") }
            .trim()
        /**
         * Blank values or the literal "null" give a null expiry.
         */
        val expiresAt = expiresAtRaw.takeIf { it.isNotBlankText() && !it.equals("null", ignoreCase = true) }
        /**
         * Set only for auto_delete_timer events that have a payload. Negative values are clamped
         * to 0, and all other messages get null.
         */
        val autoDeleteSeconds = if (rawGroupEvent == "auto_delete_timer" && eventPayload != null) {
            val raw = when {
                eventPayload.has("auto_delete_seconds") -> eventPayload.optInt("auto_delete_seconds")
                eventPayload.has("autoDeleteSeconds") -> eventPayload.optInt("autoDeleteSeconds")
                else -> 0
            }
            raw.coerceAtLeast(0)
        } else {
            null
        }
        return ChatMessage(
            id = id,
            text = messageText,
            time = time,
            isMe = isMine,
            isRead = isRead,
            viewsCount = viewsCount,
            commentsCount = commentsCount,
            commentAvatars = commentAvatars,
            senderId = senderId,
            reactions = reactions,
            senderAvatar = senderAvatar,
            senderAvatarFrameId = avatarFrameId,
            senderUsername = senderUsername,
            image = image,
            file = fileUrl,
            fileName = fileName,
            fileMime = fileMime,
            fileSizeBytes = fileSize,
            isGift = isGiftEvent,
            giftTitle = normalizedTitle,
            giftImage = giftImage,
            giftRarity = giftRarity,
            giftPrice = giftPrice,
            giftProfileId = profileGiftId,
            stickerId = stickerId,
            stickerImage = stickerImage,
            stickerPackId = stickerPackId,
            stickerPackTitle = stickerPackTitle,
            messageText = rawText,
            voice = voiceUrl,
            voiceDurationSec = voiceDuration,
            voiceWaveform = voiceWaveform,
            videoNote = videoNoteUrl,
            videoNoteDurationSec = videoNoteDuration,
            forwarded = eventText,
            date = date,
            replyToId = replyIdHint,
            replyTo = normalizedReply,
            storyReply = storyReply,
            poll = poll,
            groupEvent = rawGroupEvent,
            callStatus = callStatus,
            albumId = albumId,
            isSpoiler = isSpoiler,
            aiGenerated = isAiGenerated,
            adultContent = adultContent,
            isEdited = isEdited,
            forwardedFrom = forwardedFromParsed?.first,
            forwardedFromIsChannel = forwardedFromParsed?.second ?: false,
            botButtons = botInlineButtons,
            postButtons = postButtonsParsed,
            expiresAt = expiresAt,
            autoDeleteSeconds = autoDeleteSeconds
        )
    }

}
