package app.api

import app.chat.GiftCache
import okhttp3.OkHttpClient
import app.api.Streak
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every load call throws MessageException when "success" is not true, carrying the server's
 * "error" text or a fixed fallback message.
 */
class ApiClient {
    /**
     * Marked volatile so a value written on one thread is seen by readers on others.
     */
    @Volatile
    @JvmField
    var state: ClientState? = null

    @JvmField
    val httpClient: OkHttpClient

    @JvmField
    val cache: Streak

    @Throws(MessageException::class)
    fun loadProfile(query: String): MessengerProfile {
        val json: JSONObject = fetchJson("/messenger-profile.php?$query")
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить профиль"), 0)
        }
        val profile: JSONObject = json.optJSONObject("profile")
            ?: throw MessageException("Пустой ответ профиля", 0)
        val id: Int = profile.optInt("id")
        val username: String = profile.optString("username")
        // A blank fullName falls back to the username, so a name is shown whenever a username
        // exists.
        val fullName: String = profile.optString("fullName").ifBlank { profile.optString("username") }
        // Most fields accept either camelCase or snake_case keys, with camelCase read first.
        // isVerified and isOfficial share one rule: the bot flag, or one of three fixed usernames
        // compared case-insensitively. profileDefaultTab is "posts" only for that exact value;
        // anything else, including blank, becomes "gifts".
        return MessengerProfile(
            id = id, username = username, fullName = fullName,
            avatar = D2.P_2.a(profile.optString("avatar")),
            avatarFrameId = parseAvatarFrameId(profile),
            profileCover = D2.P_2.a(profile.optString("profileCover")),
            bio = profile.optString("bio"), website = profile.optString("website"),
            location = profile.optString("location"),
            phone = profile.optString("phone"),
            isOwnProfile = profile.optBoolean("isOwnProfile"),
            isOnline = profile.optBoolean("isOnline"),
            presenceText = profile.optString("presenceText").ifBlank {
                if (profile.optBoolean("isOnline")) "в сети" else ""
            },
            chatId = profile.optString("chatId").ifBlank { "u_$id" },
            isBlockedByViewer = profile.optBoolean("isBlockedByViewer") || profile.optBoolean("is_blocked_by_viewer"),
            viewerBlockedByProfile = profile.optBoolean("viewerBlockedByProfile") || profile.optBoolean("viewer_blocked_by_profile"),
            linkedChannelId = (profile.optInt("linkedChannelId").takeIf { it > 0 }
                ?: profile.optInt("linked_channel_id")),
            linkedChannelPreview = profile.optJSONObject("linkedChannel")?.let { c ->
                val gid = (c.optInt("groupId").takeIf { it > 0 } ?: c.optInt("group_id"))
                // A linked channel without a positive group id gives no preview.
                if (gid <= 0) null
                else LinkedChannelPreview(
                    groupId = gid,
                    title = c.optString("title").ifBlank { "Канал" },
                    description = c.optString("description"),
                    avatarUrl = D2.P_2.a(c.optString("avatar")),
                    subscriberCount = c.optInt("memberCount").coerceAtLeast(0),
                    isVerified = c.optBoolean("verified") || c.optBoolean("isVerified"),
                    isVerifiedGrey = c.optBoolean("verifiedGrey") || c.optBoolean("verified_grey") || c.optBoolean("isVerifiedGrey"),
                )
            },
            isVerified = profile.optBoolean("isBot") ||
                profile.optString("username").equals("VerificationBot", true) ||
                profile.optString("username").equals("SupportBot", true) ||
                profile.optString("username").equals("StickerBot", true),
            isOfficial = profile.optBoolean("isBot") ||
                profile.optString("username").equals("VerificationBot", true) ||
                profile.optString("username").equals("SupportBot", true) ||
                profile.optString("username").equals("StickerBot", true),
            isPremium = profile.optBoolean("isPremium") || profile.optBoolean("is_premium"),
            hideGifts = profile.optBoolean("hideGifts") || profile.optBoolean("hide_gifts"),
            profileDefaultTab = profile.optString("profileDefaultTab")
                .ifBlank { profile.optString("profile_default_tab") }
                .lowercase()
                .let { if (it == "posts") "posts" else "gifts" },
            viewerCanCall = when {
                // Presence is checked with has() rather than optBoolean alone, so an explicit
                // false from the server is kept; when neither key is present, calling defaults to
                // allowed.
                profile.has("viewerCanCall") -> profile.optBoolean("viewerCanCall")
                profile.has("viewer_can_call") -> profile.optBoolean("viewer_can_call")
                else -> true
            },
            business = profile.optJSONObject("business")
                ?.takeIf { it.optBoolean("enabled") }
                ?.let { b ->
                    val h = b.optJSONObject("hours") ?: JSONObject()
                    // Only days whose object is present get an entry, so a missing day is absent
                    // from the map rather than closed; open and close default to "09:00" and
                    // "18:00".
                    val hours = buildMap<String, BusinessDayHours> {
                        listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun").forEach { d ->
                            h.optJSONObject(d)?.let { x ->
                                put(
                                    d,
                                    BusinessDayHours(
                                        enabled = x.optBoolean("enabled"),
                                        open = x.optString("open", "09:00"),
                                        close = x.optString("close", "18:00"),
                                    ),
                                )
                            }
                        }
                    }
                    // Built only when business.enabled is true; a missing or disabled business
                    // object yields the default BusinessPublicInfo().
                    BusinessPublicInfo(
                        enabled = true,
                        intro = b.optString("intro"),
                        address = b.optString("address"),
                        timezone = b.optString("timezone", "Europe/Moscow"),
                        hours = hours,
                        isOpenNow = b.optBoolean("isOpenNow") || b.optBoolean("is_open_now"),
                        openStatusText = b.optString("openStatusText").ifBlank { b.optString("open_status_text").ifBlank {
                            // Used only when both the camelCase and snake_case status texts are
                            // blank.
                            if (b.optBoolean("isOpenNow")) "Открыто" else "Закрыто"
                        } },
                    )
                } ?: BusinessPublicInfo(),
        )
    }

    @Throws(JSONException::class)
    fun registerPush(token: String, deviceId: String): Unit {
        val json: JSONObject = JSONObject().apply {
            put("action", "register")
            put("token", token)
            put("platform", "android")
            put("clientApp", "twin")
            // A blank device id is left out of the payload rather than sent empty.
            if (deviceId.isNotBlank()) {
                put("deviceId", deviceId)
            }
        }
        postSignedJson("/push-register.php", json, signed = true)
    }

    @Throws(JSONException::class)
    fun updatePushPresence(partnerId: Int, groupId: Int, token: String): Unit {
        val json: JSONObject = JSONObject().apply {
            put("token", token)
            // A positive groupId takes precedence and partnerId is then sent as 0, so exactly one
            // target is reported; with neither positive, both go out as 0.
            if (groupId > 0) {
                put("groupId", groupId)
                put("partnerId", 0)
            } else {
                put("partnerId", if (partnerId > 0) partnerId else 0)
                put("groupId", 0)
            }
        }
        postJson("/push-presence.php", json)
    }

    @Throws(JSONException::class)
    fun clearPushPresence(token: String): Unit {
        postJson("/push-presence.php", JSONObject().apply {
            put("token", token)
            put("clear", true)
        })
    }

    fun loadStickerPacks(): List<*> {
        val json: JSONObject = fetchJson("/messages-sticker-packs.php")
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить стикеры"), 0)
        }
        return parseStickerPacks(json.optJSONArray("packs"))
    }

    fun loadPremiumInfo(giftUserId: Int, giftUsername: String): PremiumPaymentInfo {
        val q = buildList {
            if (giftUserId > 0) add("giftUserId=$giftUserId")
            val u = giftUsername.trim().removePrefix("@")
            // The username is trimmed and one leading "@" is removed, then dropped if shorter than
            // 2 characters; e.g. " @ab " becomes "giftUsername=ab".
            if (u.length >= 2) add("giftUsername=${URLEncoder.encode(u, Charsets.UTF_8.name())}")
        }.joinToString("&")
        // With no usable gift target, the bare path is requested without a trailing "?".
        val path = if (q.isBlank()) "/premium-payment-info.php" else "/premium-payment-info.php?$q"
        val json: JSONObject = fetchJson(path)
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить Premium"), 0)
        }
        val d: JSONObject = json.optJSONObject("data") ?: throw MessageException("Пустой ответ Premium", 0)
        val planArr = d.optJSONArray("plans")
        val plansParsed = buildList {
            if (planArr != null) {
                for (i in 0 until planArr.length()) {
                    val o = planArr.optJSONObject(i) ?: continue
                    val days = o.optInt("days")
                    // Plans without a positive day count are skipped; a missing id becomes e.g.
                    // "30d" for 30 days.
                    if (days <= 0) continue
                    add(
                        PremiumPlan(
                            id = o.optString("id").ifBlank { "${days}d" },
                            days = days,
                            months = o.optInt("months"),
                            priceRub = o.optDouble("priceRub", 0.0),
                            label = o.optString("label").ifBlank { "$days дн." },
                        )
                    )
                }
            }
        }
        val gr = d.optJSONObject("giftRecipient")
        return PremiumPaymentInfo(
            recipientName = d.optString("recipientName"),
            cardNumber = d.optString("cardNumber"),
            sbpPhone = d.optString("sbpPhone"),
            bankHint = d.optString("bankHint"),
            instruction = d.optString("instruction"),
            username = d.optString("username"),
            priceRub = d.optDouble("priceRub", 0.0),
            periodDays = d.optInt("periodDays"),
            giftPricing = d.optBoolean("giftPricing"),
            giftMarkupPercent = d.optDouble("giftMarkupPercent", 0.0),
            giftRecipient = gr?.let { o ->
                val id = o.optInt("id")
                // A recipient without a positive id is treated as absent.
                if (id <= 0) null
                else PremiumGiftRecipient(
                    id = id,
                    username = o.optString("username"),
                    fullName = o.optString("fullName"),
                    avatar = D2.P_2.a(o.optString("avatar")),
                )
            },
            plans = plansParsed,
        )
    }

    fun recordGifUse(gif: GifItem): Unit {
        val payload: JSONObject = JSONObject().apply {
            put("action", "record_use")
            put(
                "item",
                JSONObject().apply {
                    put("id", gif.id)
                    put("url", gif.url)
                    // A blank preview URL is replaced by the full URL, so the preview is only
                    // empty when the URL is.
                    put("previewUrl", gif.previewUrl.ifBlank { gif.url })
                    put("title", gif.title)
                    put("width", gif.width)
                    put("height", gif.height)
                },
            )
        }
        // Recording a use is best-effort; any failure of the request is ignored.
        runCatching {
            postSignedJson("/comment-gifs-library.php", payload, signed = true)
        }
    }

    fun loadSettings(): PrivacySettings {
        val j: JSONObject = fetchJson("/settings.php")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить настройки"), 0)
        }
        // A missing "data" object yields all defaults: every hide flag false, tab "gifts", calls
        // "everyone".
        val d: JSONObject = j.optJSONObject("data") ?: JSONObject()
        return PrivacySettings(
            hidePhone = d.optBoolean("hidePhone"),
            hideFindByPhone = d.optBoolean("hideFindByPhone"),
            hideLastSeen = d.optBoolean("hideLastSeen"),
            hideBio = d.optBoolean("hideBio"),
            hideLocation = d.optBoolean("hideLocation"),
            hideWebsite = d.optBoolean("hideWebsite"),
            hideGifts = d.optBoolean("hideGifts"),
            profileDefaultTab = d.optString("profileDefaultTab")
                .ifBlank { d.optString("profile_default_tab") }
                .lowercase()
                .let { if (it == "posts") "posts" else "gifts" },
            // The server's aliases collapse into "contacts", "nobody" or "everyone".
            whoCanCall = (d.optString("whoCanCall")
                .ifBlank { d.optString("who_can_call") })
                .lowercase()
                .let {
                    // Blank or unrecognised values fall through to "everyone".
                    when (it) {
                        "my_contacts", "friends", "contacts" -> "contacts"
                        "no_one", "nobody", "off", "none", "noone" -> "nobody"
                        else -> "everyone"
                    }
                },
        )
    }

    fun loadProfileGifts(userId: Int, username: String): List<ProfileGift> {
        val u: String = username.trim().removePrefix("@")
        val q: String = buildList {
            if (userId > 0) add("userId=$userId")
            if (u.length >= 2) add("username=${URLEncoder.encode(u, Charsets.UTF_8.name())}")
        }.joinToString("&")
        // Fails before any request when neither a positive userId nor a username of at least 2
        // characters is given.
        if (q.isBlank()) throw MessageException("Некорректный профиль", 0)
        val json: JSONObject = fetchJson("/profile.php?$q")
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить подарки"), 0)
        }
        // The gifts array is accepted either at the top level or nested under "data"; if neither
        // exists the result is an empty list, not an error.
        val arr: JSONArray? = json.optJSONArray("gifts") ?: json.optJSONObject("data")?.optJSONArray("gifts")
        val gifts: List<ProfileGift> = if (arr == null) emptyList() else buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val gid = o.optInt("id")
                // Entries that are not objects or lack a positive id are skipped.
                if (gid <= 0) continue
                val senderJson = o.optJSONObject("sender")
                val mapped = ProfileGift(
                    id = gid,
                    createdAt = o.optString("createdAt").ifBlank { o.optString("created_at") },
                    priceTwins = o.optDouble("priceTwins", o.optDouble("price_twins", 0.0)),
                    image = D2.P_2.a(o.optString("image").ifBlank { o.optString("image_url") }),
                    title = o.optString("title").ifBlank { "Подарок" },
                    rarity = o.optString("rarity").ifBlank { "common" },
                    rarityLabel = o.optString("rarityLabel").ifBlank { o.optString("rarity_label").ifBlank { o.optString("rarity") } },
                    slug = o.optString("slug"),
                    isPinned = o.optBoolean("isPinned") || o.optBoolean("is_pinned"),
                    sender = ProfileGiftSender(
                        userId = senderJson?.optInt("id") ?: 0,
                        username = senderJson?.optString("username") ?: "",
                        fullName = (senderJson?.optString("fullName") ?: "")
                            .ifBlank { senderJson?.optString("full_name") ?: "" },
                        avatar = D2.P_2.a(senderJson?.optString("avatar")),
                        verified = senderJson?.optBoolean("verified") == true,
                    ),
                )
                add(mapped)
            }
        }
        // Only lookups with a positive userId are cached, so username-only results are never
        // stored; an empty list is still saved and replaces earlier entries for that user.
        if (userId > 0) GiftCache.save(userId, gifts)
        return gifts
    }
}
