package app.api

import android.support.v4.media.session.b_2
import app.shortcuts.model.MathUtils
import app.util.AvatarUrls
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val selfIdProvider: () -> Int
) {
    @Volatile
    private var streakCache: Streak? = null

    /**
     * Picks the endpoint from the normalized chat id, loads one page, and maps it to ThreadResult.
     * Direct threads get a fixed read-only result.
     */
    fun loadThread(
        chatId: String,
        limit: Int = 80,
        beforeMessageId: Int? = null,
        afterMessageId: Int? = null
    ): ThreadResult {
        val normalizedId = b_2.u(chatId)
        // Service notification thread: read-only, fixed title and subtitle fallbacks
        val isDirect = b_2.s(normalizedId)
        val (file, query) = if (isDirect) {
            val qs = buildString {
                append("limit=$limit")
                // Cursor ids of 0 or below are left out of the query, so 0 means no cursor.
                if (beforeMessageId != null && beforeMessageId > 0) {
                    append("&beforeId=$beforeMessageId")
                }
                if (afterMessageId != null && afterMessageId > 0) {
                    append("&afterId=$afterMessageId")
                }
            }
            "/messages-service-thread.php" to qs
        } else if (b_2.r(normalizedId)) {
            val groupId = b_2.o(normalizedId)
                ?: throw MessageException("Некорректная группа", 0)
            val topicId = b_2.F(normalizedId)
            val qs = buildString {
                append("groupId=$groupId&limit=$limit")
                if (topicId != null && topicId > 0) {
                    append("&topicId=$topicId")
                }
                if (beforeMessageId != null && beforeMessageId > 0) {
                    append("&beforeId=$beforeMessageId")
                }
                if (afterMessageId != null && afterMessageId > 0) {
                    append("&afterId=$afterMessageId")
                }
            }
            "/messages-group-thread.php" to qs
        } else {
            val partnerId = b_2.w(normalizedId)
                ?: throw MessageException("Некорректный чат", 0)
            val qs = buildString {
                append("partnerId=$partnerId&limit=$limit")
                if (beforeMessageId != null && beforeMessageId > 0) {
                    append("&beforeId=$beforeMessageId")
                }
                if (afterMessageId != null && afterMessageId > 0) {
                    append("&afterId=$afterMessageId")
                }
            }
            "/messages-thread.php" to qs
        }
        val response = fetchJson("$file?$query")
        // A failed response throws with the server's error text, or the default text if it has
        // none.
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить сообщения"), 0)
        }
        // A missing messages array yields an empty list, not an error.
        val messages = response.optJSONArray("messages") ?: JSONArray()
        val messagesList = buildList {
            for (index in 0 until messages.length()) {
                add(parseMessage(messages.getJSONObject(index)))
            }
        }
        return if (isDirect) {
            ThreadResult(
                messages = messagesList,
                partnerTitle = response.optString("title").ifBlank { "Твин" },
                partnerAvatar = null,
                partnerAvatarFrameId = 0,
                partnerPresenceText = response.optString("subtitle")
                    .ifBlank { "сервисные уведомления" },
                partnerOnline = false,
                memberCount = 0,
                iAmCreator = false,
                canPinMessages = false,
                pinnedMessage = null,
                hasMore = response.optBoolean("hasMore"),
                isChannel = false,
                chatSendBlocked = true,
                chatLockReason = "Сюда нельзя писать — только сервисные уведомления",
                isMember = true,
                needsSubscribe = false,
                joinRequestPending = false,
                commentsEnabled = true,
                isVerified = false,
                isVerifiedGrey = false,
                isPremium = false,
                isBot = false,
                botNeedsStart = false,
                streak = null,
                inviteStatus = null,
                autoDeleteSeconds = 0,
                viewerCanCall = true
            )
        } else {
            val partner = response.optJSONObject("partner")
            val pinned = response.optJSONObject("pinnedMessage")
            val groupMeta = response.optJSONObject("groupMeta")
            val partnerMembers = partner?.optInt("memberCount")?.takeIf { it > 0 }
            val groupMembers = groupMeta?.optInt("memberCount")?.takeIf { it > 0 }
            val isGroupChannel = (groupMeta?.optBoolean("isChannel") == true) ||
                (groupMeta?.optBoolean("is_channel") == true)
            // Only channels drop membership events and localize the rest. Other threads keep the
            // server list unchanged.
            val filteredMessages = if (isGroupChannel) {
                messagesList.filter { m ->
                    val ev = m.groupEvent
                    !(ev == "member_joined" || ev == "member_left" || ev == "members_added" || ev == "members_removed")
                }.map { m ->
                    AppUtils.localizeGroupMessage(m)
                }
            } else messagesList

            ThreadResult(
                messages = filteredMessages,
                partnerTitle = partner?.optString("fullName").takeIf { !it.isNullOrBlank() }
                    ?: partner?.optString("username"),
                partnerAvatar = AvatarUrls.resolve(partner?.optString("avatar")),
                partnerAvatarFrameId = parseAvatarFrameId(partner),
                partnerPresenceText = partner?.optString("presenceText"),
                partnerOnline = partner?.optBoolean("isOnline") == true,
                memberCount = partnerMembers ?: groupMembers ?: 0,
                iAmCreator = groupMeta?.optBoolean("iAmCreator") == true,
                canPinMessages = if (groupMeta == null) true else if (groupMeta.has("canPinMessages")) groupMeta.optBoolean("canPinMessages") else groupMeta.optBoolean("iAmCreator"),
                pinnedMessage = parseMessage2(pinned),
                hasMore = response.optBoolean("hasMore"),
                isChannel = isGroupChannel,
                chatSendBlocked = response.optBoolean("chatSendBlocked") || response.optBoolean("chat_send_blocked") ||
                    (groupMeta != null && groupMeta.has("canSend") && !groupMeta.optBoolean("canSend")),
                chatLockReason = response.optString("chatLockReason").ifBlank { response.optString("chat_lock_reason") }.ifBlank { null },
                isMember = if (response.has("isMember")) response.optBoolean("isMember")
                else if (groupMeta != null && groupMeta.has("isMember")) groupMeta.optBoolean("isMember") else true,
                needsSubscribe = response.optBoolean("needsSubscribe") || groupMeta?.optBoolean("needsSubscribe") == true,
                joinRequestPending = response.optBoolean("joinRequestPending") || groupMeta?.optBoolean("joinRequestPending") == true,
                commentsEnabled = if (groupMeta != null && groupMeta.has("commentsEnabled")) {
                    groupMeta.optBoolean("commentsEnabled")
                } else if (groupMeta != null && groupMeta.has("comments_enabled")) {
                    groupMeta.optBoolean("comments_enabled")
                } else {
                    true
                },
                isVerified = response.optBoolean("isBot") || partner?.optBoolean("isBot") == true || partner?.optString("username").equals("VerificationBot", true) || partner?.optString("username").equals("SupportBot", true) || partner?.optString("username").equals("StickerBot", true) || (isGroupChannel && (partner?.optBoolean("verified") == true || partner?.optBoolean("isVerified") == true || groupMeta?.optBoolean("verified") == true || groupMeta?.optBoolean("isVerified") == true)),
                isVerifiedGrey = isGroupChannel && (partner?.optBoolean("verifiedGrey") == true || partner?.optBoolean("verified_grey") == true || partner?.optBoolean("isVerifiedGrey") == true || groupMeta?.optBoolean("verifiedGrey") == true || groupMeta?.optBoolean("verified_grey") == true || groupMeta?.optBoolean("isVerifiedGrey") == true),
                isPremium = run {
                    val partnerId = partner?.optInt("id") ?: 0
                    // A partner id of 0 (missing key) never counts as a self chat, even when
                    // selfIdProvider() also returns 0.
                    val isSelfChat = partnerId > 0 && partnerId == selfIdProvider()
                    !isGroupChannel && !isSelfChat && (partner?.optBoolean("isPremium") == true ||
                        partner?.optBoolean("is_premium") == true ||
                        response.optBoolean("isPremium") ||
                        response.optBoolean("is_premium"))
                },
                isBot = response.optBoolean("isBot") || partner?.optBoolean("isBot") == true || partner?.optString("username").equals("VerificationBot", true) || partner?.optString("username").equals("SupportBot", true) || partner?.optString("username").equals("StickerBot", true),
                botNeedsStart = (response.optBoolean("botNeedsStart") || response.optBoolean("bot_needs_start")),
                streak = parseStreak(response.optJSONObject("streak")),
                inviteStatus = parseStatus(response.optJSONObject("inviteStatus")),
                autoDeleteSeconds = run {
                    // Top-level keys win over groupMeta, and camelCase over snake_case. Example:
                    // auto_delete_seconds=60 at the top level and autoDeleteSeconds=3600 in
                    // groupMeta gives 60.
                    val raw = when {
                        response.has("autoDeleteSeconds") -> response.optInt("autoDeleteSeconds")
                        response.has("auto_delete_seconds") -> response.optInt("auto_delete_seconds")
                        groupMeta != null && groupMeta.has("autoDeleteSeconds") -> groupMeta.optInt("autoDeleteSeconds")
                        groupMeta != null && groupMeta.has("auto_delete_seconds") -> groupMeta.optInt("auto_delete_seconds")
                        else -> 0
                    }
                    // Negative values are clamped to 0, the same value used when no key is
                    // present.
                    if (raw < 0) 0 else raw
                },
                viewerCanCall = when {
                    partner != null && partner.has("viewerCanCall") -> partner.optBoolean("viewerCanCall")
                    partner != null && partner.has("viewer_can_call") -> partner.optBoolean("viewer_can_call")
                    response.has("viewerCanCall") -> response.optBoolean("viewerCanCall")
                    else -> true
                }
            )
        }
    }

    companion object {
        /**
         * id, type and text are always written. url and username are written only when non-blank.
         */
        fun entitiesToJson(entities: List<PostButton>): JSONArray {
            val arr = JSONArray()
            for (e in entities) {
                val o = JSONObject().put("id", e.id).put("type", e.type).put("text", e.text)
                e.url?.takeIf { !it.isBlank() }?.let { o.put("url", it) }
                e.username?.takeIf { !it.isBlank() }?.let { o.put("username", it) }
                arr.put(o)
            }
            return arr
        }
        fun parseMessage3(item: JSONObject): ChannelComment {
            // If the userId key exists it is used, even when its value is 0. With neither key the
            // author id is 0.
            val authorId = if (item.has("userId")) {
                item.optInt("userId")
            } else {
                item.optInt("user_id")
            }
            // Falls back from displayName through display_name and username to a fixed
            // placeholder.
            val name = item.optString("displayName").ifBlank {
                item.optString("display_name")
            }.ifBlank {
                item.optString("username")
            }.ifBlank { "Пользователь" }
            val authorAvatar = item.optString("avatarUrl").ifBlank {
                item.optString("avatar")
            }
            // Only positive ids count. Otherwise the id of the nested replyTo object is used.
            var replyToId: Int? = if (item.has("replyToId") && item.optInt("replyToId") > 0) {
                item.optInt("replyToId")
            } else if (item.has("reply_to_id") && item.optInt("reply_to_id") > 0) {
                item.optInt("reply_to_id")
            } else null
            val replyJson = item.optJSONObject("replyTo") ?: item.optJSONObject("reply_to")
            if (replyToId == null && replyJson != null && replyJson.optInt("id") > 0) {
                replyToId = replyJson.optInt("id")
            }
            val replyTo = if (replyJson != null) {
                // The nested id wins. When neither id is positive, the reply id is 0.
                val rid = replyJson.optInt("id").takeIf { it > 0 } ?: replyToId
                ChannelCommentReply(
                    id = rid ?: 0,
                    authorName = replyJson.optString("displayName").ifBlank {
                        replyJson.optString("display_name")
                    }.ifBlank {
                        replyJson.optString("username")
                    }.ifBlank { "Пользователь" },
                    authorUsername = replyJson.optString("username"),
                    snippet = replyJson.optString("snippet"),
                    missing = replyJson.optBoolean("missing")
                )
            } else null
            val rawText = AppUtils.optStringValue("text", item)
            val rawGif = when {
                item.has("gifUrl") && !item.isNull("gifUrl") -> {
                    AppUtils.optStringValue("gifUrl", item)
                }
                item.has("gif_url") && !item.isNull("gif_url") -> {
                    AppUtils.optStringValue("gif_url", item)
                }
                else -> ""
            }
            // A gif field counts only when it is https. Otherwise a URL extracted from the text is
            // used.
            val gifOnly = rawGif.takeIf {
                it.startsWith("https://", ignoreCase = true)
            }
            val extractedGif = MathUtils.extractUrl(rawText)
            val gifUrl = gifOnly ?: extractedGif
            val sticker = item.optJSONObject("sticker")
            val stickerDeleted = sticker?.optBoolean("missing") == true
            // Explicit sticker ids win even when the sticker object is marked missing. The nested
            // id is used only when the sticker is not missing.
            val stickerId = when {
                item.has("stickerId") && !item.isNull("stickerId") && item.optInt("stickerId") > 0 -> {
                    item.optInt("stickerId").takeIf { it > 0 }
                }
                item.has("sticker_id") && !item.isNull("sticker_id") && item.optInt("sticker_id") > 0 -> {
                    item.optInt("sticker_id").takeIf { it > 0 }
                }
                sticker != null && sticker.optInt("id") > 0 && !stickerDeleted -> {
                    sticker.optInt("id").takeIf { it > 0 }
                }
                else -> null
            }
            // An image needs both an id and the sticker object; an explicit id alone gives no
            // image.
            val stickerImage = if (stickerId != null && sticker != null) {
                AvatarUrls.resolve(AppUtils.optStringValue("image", sticker))
            } else null
            // Key precedence is imageUrl, image_url, image, then image_path. Blank values become
            // null.
            val rawImg = when {
                item.has("imageUrl") && !item.isNull("imageUrl") -> {
                    AppUtils.optStringValue("imageUrl", item)
                }
                item.has("image_url") && !item.isNull("image_url") -> {
                    AppUtils.optStringValue("image_url", item)
                }
                item.has("image") && !item.isNull("image") -> {
                    AppUtils.optStringValue("image", item)
                }
                item.has("image_path") && !item.isNull("image_path") -> {
                    AppUtils.optStringValue("image_path", item)
                }
                else -> ""
            }.ifBlank { null }
            val finalImg = AvatarUrls.resolve(rawImg)
            // After resolving, only http or https URLs are kept.
            val imageUrl = if (finalImg != null &&
                (finalImg.startsWith("https://", ignoreCase = true) ||
                    finalImg.startsWith("http://", ignoreCase = true))
            ) finalImg else null
            val isMine = item.optBoolean("isMine") || item.optBoolean("is_mine")
            // Without an explicit flag, deletion follows authorship.
            val canDelete = if (item.has("canDelete")) item.optBoolean("canDelete")
            else if (item.has("can_delete")) item.optBoolean("can_delete") else isMine
            return ChannelComment(
                id = item.optInt("id"),
                text = if (gifUrl != null) "" else rawText,
                userId = authorId,
                name = AppUtils.optStringValue("username", item),
                displayName = name,
                avatarUrl = AvatarUrls.resolve(authorAvatar),
                isMine = isMine,
                canDelete = canDelete || isMine,
                time = AppUtils.optStringValue("time", item).ifBlank { "—" },
                date = AppUtils.optStringValue("date", item),
                nicknameColorKey = AppUtils.optStringValue("nicknameColorKey", item).ifBlank {
                    AppUtils.optStringValue("nickname_color_key", item)
                }.ifBlank { null },
                replyToId = replyToId,
                replyTo = replyTo,
                stickerId = stickerId,
                stickerImage = stickerImage,
                gifUrl = gifUrl?.let { AvatarUrls.resolve(it) ?: it }?.takeIf { it.startsWith("https://", ignoreCase = true) },
                imageUrl = imageUrl
            )
        }
        /**
         * A null array gives an empty list. Entries that are not objects are skipped. Negative
         * counts become 0, so -3 gives 0.
         */
        fun parseDayCounts(arr: JSONArray?): List<ChartPoint> {
            if (arr == null) return emptyList()
            return buildList {
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i) ?: continue
                    add(
                        ChartPoint(
                            dateKey = item.optString("date"),
                            count = maxOf(0, item.optInt("count"))
                        )
                    )
                }
            }
        }
    }
}
