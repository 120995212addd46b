package app.api

import android.support.v4.media.session.b_2
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    val sessionProvider: () -> String?,
    val client: okhttp3.OkHttpClient,
    val httpClient2: okhttp3.OkHttpClient,
    val cacheControl: okhttp3.OkHttpClient
) {

    @Volatile
    var cache: Streak? = null

    fun getWallet(limit: Int, filter: String): Wallet {
        // Any filter other than "in" or "out", in any case, is sent as "all".
        val f =
            when (filter.lowercase()) {
                "in" -> "in"
                "out" -> "out"
                else -> "all"
            }
        // Out-of-range limits are clamped: 0 becomes 1, 500 becomes 80.
        val n = limit.coerceIn(1, 80)
        val obj = fetchJson("/twins-wallet.php?filter=$f&limit=$n")
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось загрузить кошелёк"), 0)
        }
        val data = obj.optJSONObject("data") ?: throw MessageException("Пустой ответ", 0)
        val ha = data.optJSONArray("history") ?: JSONArray()
        val history = buildList {
            for (i in 0 until ha.length()) {
                val o = ha.optJSONObject(i) ?: continue
                val peerObj = o.optJSONObject("peer")
                // A peer without a positive id is treated as no peer.
                val peer =
                    if (peerObj != null && peerObj.optInt("id") > 0) {
                        WalletPeer(
                            id = peerObj.optInt("id"),
                            username = peerObj.optString("username"),
                            fullName =
                                peerObj.optString("fullName")
                                    .ifBlank { peerObj.optString("username") },
                            avatar = D2.P_2.a(peerObj.optString("avatar"))
                        )
                    } else {
                        null
                    }
                add(
                    LedgerItem(
                        id = o.optLong("id"),
                        amount = o.optDouble("amount", 0.0),
                        kind = o.optString("kind"),
                        label = o.optString("label"),
                        emoji = o.optString("emoji"),
                        refId = o.optInt("refId"),
                        createdAt = o.optString("createdAt"),
                        title =
                            o.optString("title").ifBlank { o.optString("label") },
                        peer = peer
                    )
                )
            }
        }
        return Wallet(
            balance = data.optDouble("balance", 0.0),
            history = history
        )
    }

    /**
     * Инлайн-GIF [twgif]; URL GIF должен быть https.
     * @param replyToMessageId ответ на сообщение (необязательно).
     */
    fun sendGif(chatId: String, gif: GifItem, replyToMessageId: Int? = null): ChatMessage {
        val url = gif.url.trim()
        if (!url.startsWith("https://", ignoreCase = true)) {
            throw MessageException("Некорректный URL GIF", 0)
        }
        val gifUrl = url.trim()
        require(gifUrl.startsWith("https://", ignoreCase = true)) { "GIF URL должен быть https" }
        val body = "[twgif]" + gifUrl + "[/twgif]"
        val msg = sendText(chatId, body, replyToMessageId)
        // Recorded only after sendText returns, so a failed send leaves GIF usage unchanged.
        recordGifUse(gif)
        return msg
    }

    fun addStickerPack(packId: Int): StickerPack {
        val body = JSONObject().put("action", "add").put("packId", packId)
        val obj = postSignedJson("/messages-sticker-packs.php", body, true)
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось добавить набор"), 0)
        }
        // When the response carries no pack object, the pack is loaded with a second request.
        return obj.optJSONObject("pack")?.let { parseStickerPack(it) } ?: getStickerPack(packId)
    }

    fun sendImage(
        chatId: String,
        imageBytes: ByteArray,
        mime: String,
        fileName: String,
        caption: String,
        replyToMessageId: Int? = null,
        albumId: String? = null,
        viewOnce: Boolean = false,
        tgFormatEntities: List<JSONObject> = emptyList(),
        enableDrm: Boolean = false,
        scheduledPublishAt: Boolean = false,
        onUploadProgress: Function1<Any?, Unit>,
        activateUrlRef: AtomicReference<String?>
    ): ChatMessage {
        if (imageBytes.isEmpty()) throw MessageException("Пустое фото", 0)
        // The limit is 12 * 1024 * 1024 = 12,582,912 bytes.
        if (imageBytes.size > 12 * 1024 * 1024) throw MessageException("Фото слишком большое (макс. 12 МБ)", 0)
        val route = b_2.u(chatId)
        val sessionToken = sessionProvider.invoke().orEmpty()
        // The session is checked before any multipart body is built.
        if (sessionToken.isBlank()) throw MessageException("Нет сессии — войдите снова", 0)
        // Only positive reply ids are sent; zero or negative means no reply.
        val replyTo =
            replyToMessageId?.takeIf { it > 0 }
        // A blank album id is dropped rather than sent empty.
        val chatAlbum = albumId?.trim()?.takeIf { it.isNotEmpty() }
        val imgMime = mime.ifBlank { "image/jpeg" }.toMediaType()
        val imgBody = imageBytes.toRequestBody(imgMime)
        return if (b_2.r(route)) {
            val gid = b_2.o(route)
                ?: throw MessageException("Некорректная группа", 0)
            val params =
                MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("groupId", gid.toString())
                    addFormDataPart("message", caption.trim())
                    addFormDataPart("mobile_session_token", sessionToken)
                    addFormDataPart("image", fileName, imgBody)
                    replyTo?.let { addFormDataPart("replyToId", it.toString()) }
                    b_2.F(route)?.let { addFormDataPart("topicId", it.toInt().toString()) }
                    chatAlbum?.let { addFormDataPart("albumId", it) }
                    // View-once is sent to the server as the "isSpoiler" flag.
                    if (viewOnce) addFormDataPart("isSpoiler", "1")
                }
            // Content flags and post buttons are added only on the group route, not for direct
            // messages.
            addContentFlags(params, enableDrm, scheduledPublishAt)
            addPostButtons(params, tgFormatEntities)
            sendMessage(postForm("/messages-group-send.php", params.build(), onUploadProgress, activateUrlRef), 0)
        } else {
            val recv = b_2.w(route)
                ?: throw MessageException("Некорректный чат: $chatId")
            if (recv <= 0) throw MessageException("Некорректный получатель", 0)
            val params =
                MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("receiverId", recv.toString())
                    addFormDataPart("message", caption.trim())
                    addFormDataPart("mobile_session_token", sessionToken)
                    addFormDataPart("image", fileName, imgBody)
                    replyTo?.let { addFormDataPart("replyToId", it.toString()) }
                    chatAlbum?.let { addFormDataPart("albumId", it) }
                    if (viewOnce) addFormDataPart("isSpoiler", "1")
                }
            // The receiver id is passed on here; the group route passes 0.
            sendMessage(postForm("/messages-send.php", params.build(), onUploadProgress, activateUrlRef), recv)
        }
    }

    fun addGroupMembers(groupId: Int, memberIds: List<Int>) {
        if (groupId <= 0) throw MessageException("Некорректная группа", 0)
        // Non-positive ids are removed before the empty check, so a list of only zeros is
        // rejected.
        val ids = memberIds.filter { it > 0 }.distinct()
        if (ids.isEmpty()) throw MessageException("Укажите участников", 0)
        val body = JSONObject().put("groupId", groupId).put("memberIds", JSONArray(ids))
        val obj = postSignedJson("/messages-group-add-members.php", body, true)
        if (!obj.optBoolean("success")) {
            // The error text falls back from "error" to "message" to a default.
            throw MessageException(obj.optString("error").ifBlank { obj.optString("message").ifBlank { "Не удалось добавить участников" } }, 0)
        }
    }

    @Throws(MessageException::class)
    fun getUserStories(userId: Int): List<FeedStory> {
        if (userId <= 0) return emptyList()
        val obj = fetchJson("/story-of-user.php?userId=$userId")
        // Success defaults to true here, so this throws only when the server says false and also
        // sends an error.
        if (!obj.optBoolean("success", true) && obj.has("error")) {
            throw MessageException(obj.optString("error", "Не удалось загрузить истории"), 0)
        }
        val arr = obj.optJSONArray("stories") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val s = parseStory(o)
                // Stories with no positive id or with a blank image are dropped.
                if (s.id <= 0) continue
                if (s.image.isNotBlank()) add(s)
            }
        }
    }

    fun addAccount(login: String, password: String): AuthResult {
        // Only the login is trimmed; the password is sent exactly as typed.
        val lg = login.trim()
        if (lg.isBlank() || password.isBlank()) {
            throw MessageException("Введите ник или email и пароль", 0)
        }
        val body =
            JSONObject().put("action", "add").put("login", lg).put("password", password)
        val r = postSignedJson("/account-switcher.php", body, true)
        return parseAuthResponse(r)
    }

    fun isPremium(): Boolean {
        val root = fetchJson("/settings.php")
        // A failed or incomplete response reads as not premium instead of throwing.
        if (!root.optBoolean("success")) return false
        val d = root.optJSONObject("data") ?: return false
        // Both key spellings are checked, first at the top level and then inside premiumLimits.
        if (d.optBoolean("isPremium", false) || d.optBoolean("is_premium", false)) {
            return true
        }
        val pl = d.optJSONObject("premiumLimits")
        return pl != null && (pl.optBoolean("isPremium") || pl.optBoolean("is_premium"))
    }

    /** Подписка на публичный канал: (заявка ожидает одобрения, сообщение сервера). */
    fun joinPublicChannel(groupId: Int): Pair<Boolean, String> {
        if (groupId <= 0) throw MessageException("Некорректный канал", 0)
        val body = JSONObject().put("action", "join_public_channel").put("groupId", groupId)
        val obj = postSignedJson("/messages-group-actions.php", body, true)
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось подписаться"), 0)
        }
        val data = obj.optJSONObject("data")
        // Missing data means not pending and an empty message.
        val pending = data != null && data.optBoolean("pending")
        val message = data?.optString("message") ?: ""
        return Pair(pending, message)
    }

    fun getScheduledPosts(groupId: Int): ArrayList<ScheduledPost> {
        if (groupId <= 0) throw MessageException("Укажите канал", 0)
        val obj = fetchJson("/messages-channel-scheduled.php?groupId=$groupId")
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось загрузить"), 0)
        }
        val arr = obj.optJSONArray("messages") ?: JSONArray()
        val out = ArrayList<ScheduledPost>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // A positive numeric id wins, then a non-empty string id; a post with neither is
            // skipped.
            val id = o.optInt("id").takeIf { it > 0 }?.toString()
                ?: o.optString("id").takeIf { it.isNotEmpty() }
                ?: continue
            // Both camelCase and snake_case keys are accepted; a blank result gives an empty
            // label.
            val scheduledAt = o.optString("scheduledPublishAt")
                .ifBlank { o.optString("scheduled_publish_at") }
                .trim()
            val message = o.optString("message").ifBlank { "Пост" }
            val scheduledLabel =
                if (scheduledAt.isBlank()) {
                    ""
                } else {
                    // Any parse or format failure falls back to the raw value cut to 16
                    // characters, e.g. "YYYY-MM-DDTHH:mm:ss" shows as "YYYY-MM-DD HH:mm".
                    runCatching {
                        // Время без зоны и смещения считается московским.
                        val iso =
                            if (!scheduledAt.endsWith("Z") && !scheduledAt.contains('+')) {
                                // Fewer than three dashes means the date part has no negative
                                // offset, so the value is treated as local Moscow time:
                                // "YYYY-MM-DD HH:mm:ss" becomes "YYYY-MM-DDTHH:mm:ss+03:00".
                                if (scheduledAt.count { it == '-' } < 3) {
                                    scheduledAt.replace(' ', 'T') + "+03:00"
                                } else {
                                    scheduledAt
                                }
                            } else {
                                scheduledAt
                            }
                        ZonedDateTime.ofInstant(Instant.parse(iso), ZoneId.of("Europe/Moscow"))
                            .format(DateTimeFormatter.ofPattern("d MMM, HH:mm", Locale("ru")))
                    }.getOrElse { scheduledAt.take(16).replace('T', ' ') }
                }
            out.add(ScheduledPost(id, message, scheduledAt, scheduledLabel))
        }
        return out
    }
}
