package app.api

import android.util.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashSet
import app.chat.AvatarFrameCache
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val baseUrl: String,
    private val sessionCookie: String,
    val selfIdProvider: () -> Int
) {
    /**
     * This is written while a sent message is parsed. Volatile makes the new value visible to
     * other threads reading it.
     */
    @Volatile
    var cachedStreak: TwintyStreak? = null

    fun getAvatarFrames(): TwintyAvatarFramesCatalog {
        val json = fetchJson("/avatar-frames.php")
        // A false or missing success flag throws with the server's error text or the fallback
        // message, with code 0.
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить рамки"), 0
            )
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        val arr = data.optJSONArray("frames") ?: JSONArray()
        val list = mutableListOf<TwintyAvatarFrame>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val id = item.optInt("id")
            val imageNorm = AvatarNetworkUrl.get(item.optString("image")).orEmpty()
            if (id > 0 && imageNorm.isNotBlank()) AvatarFrameCache.putUrl(id, imageNorm)
            // A frame counts as free when it is flagged free or its price is at most 0.0001. Frame
            // id 0 is always owned.
            list.add(
                TwintyAvatarFrame(
                    id = id,
                    label = item.optString("label").takeIf { it.isNotBlank() } ?: "Рамка",
                    imageUrl = imageNorm,
                    priceTwins = item.optDouble("priceTwins", 0.0),
                    isFree = item.optBoolean("isFree") || item.optDouble("priceTwins", 0.0) <= 0.0001,
                    isOwned = (item.optBoolean("isOwned")) || id == 0,
                    isInstalled = item.optBoolean("isInstalled"),
                    sortOrder = item.optInt("sortOrder")
                )
            )
        }
        // This is 0 when the server omits installedFrameId.
        val installedId = data.optInt("installedFrameId")
        AvatarFrameCache.setInstalledCount(installedId)
        // Повторно кладём в кэш URL всех рамок с id > 0, включая пустые
        val frameUrlById = list.filter { it.id > 0 }.associateBy({ it.id }, { it.imageUrl })
        frameUrlById.forEach { (id, url) -> AvatarFrameCache.putUrl(id, url) }
        val balance = data.optDouble("viewerTwinsBalance", 0.0)
        // Order by sortOrder, then by price, then by id for a stable tie-break.
        val frames = list.sortedWith(compareBy({ it.sortOrder }, { it.priceTwins }, { it.id }))
        return TwintyAvatarFramesCatalog(
            viewerTwinsBalance = balance,
            installedFrameId = installedId,
            frames = frames
        )
    }

    fun getBusinessAccount(): BusinessSettings {
        val json = fetchJson("/business-account.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить настройки"), 0
            )
        }
        val business = json.optJSONObject("business")
        // A missing or unparseable business object yields default settings instead of an error.
        return parseBusinessSettings(business) ?: BusinessSettings()
    }

    fun getSessions(): List<TwintyDeviceSession> {
        val json = fetchJson("/sessions.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить устройства"), 0
            )
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        val raw = data.optJSONArray("sessions") ?: JSONArray()
        val sessions = mutableListOf<TwintyDeviceSession>()
        for (i in 0 until raw.length()) {
            val item = raw.optJSONObject(i) ?: continue
            val id = item.optInt("id")
            // Sessions without a positive id are skipped.
            if (id <= 0) continue
            val deviceKind = item.optString("deviceKind")
            val platform = item.optString("platform")
            // Order matters: deviceKind "web" wins over platform "ios", and any other kind or
            // platform gets the plain "Twin" label.
            val appLabel = when {
                deviceKind == "web" -> "Twin WEB"
                platform == "ios" -> "Twin iOS"
                deviceKind == "mobile" -> "Twin Android"
                else -> "Twin"
            }
            sessions.add(
                TwintyDeviceSession(
                    id = id,
                    title = item.optString("title").ifBlank { appLabel },
                    detail = item.optString("detail").ifBlank {
                        item.optString("deviceLabel").ifBlank { "Устройство" }
                    },
                    deviceLabel = item.optString("deviceLabel"),
                    deviceKind = deviceKind,
                    platform = platform,
                    ip = item.optString("ip").ifBlank { item.optString("ipMasked") },
                    createdAt = item.optString("createdAt"),
                    isCurrent = item.optBoolean("isCurrent")
                )
            )
        }
        return sessions
    }

    fun getProfile(): TwintyEditableProfile {
        val json = fetchJson("/profile-edit.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить профиль"), 0
            )
        }
        // Unlike the list endpoints, a profile response without data is an error.
        val data = json.optJSONObject("data")
            ?: throw TwintyApiException("Пустой ответ профиля", 0)
        return parseProfile(data)
    }

    @Throws(UnsupportedEncodingException::class)
    fun getStories(
        peerIds: Collection<Int>,
        excludeSeenUserIds: HashSet<Int>
    ): List<TwintyFeedStory> {
        // Drop non-positive ids and duplicates, keep at most 300, and join them. For example, [5,
        // 0, 5, 7] gives "5,7".
        val storyPeerIds = peerIds
            .filter { it > 0 }
            .distinct()
            .take(300)
            .joinToString(",")
        val excludeRaw = excludeSeenUserIds
            .filter { it > 0 }
            .distinct()
            .take(300)
            .joinToString(",")
        val extra = mutableListOf<String>()
        if (storyPeerIds.isNotBlank()) {
            // URLEncoder turns the commas into %2C.
            extra.add("story_peer_ids=" + URLEncoder.encode(storyPeerIds, "UTF-8"))
        }
        if (excludeRaw.isNotBlank()) {
            extra.add("story_exclude_ids=" + URLEncoder.encode(excludeRaw, "UTF-8"))
        }
        val qs = extra.joinToString("&")
        // With no ids on either side, the bare path is requested.
        val json = fetchJson(if (qs.isBlank()) "/home.php" else "/home.php?$qs")
        // This endpoint is not checked for success. A missing stories array yields an empty list.
        val arr = json.optJSONArray("stories") ?: return emptyList()
        // The full exclude set is applied locally, so authors past the 300 sent to the server are
        // still dropped.
        val excludeSet = excludeSeenUserIds.filter { it > 0 }.toHashSet()
        val stories = mutableListOf<TwintyFeedStory>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val story = parseStory(item)
            // Stories without a positive id or a video URL are skipped.
            if (story.id <= 0 || story.videoUrl.isBlank()) continue
            if (story.authorId in excludeSet) continue
            stories.add(story)
        }
        return stories
    }

    @Throws(TwintyApiException::class)
    fun parseMessageSent(json: JSONObject, expectedPeerId: Int): TwintyMessage {
        if (!json.optBoolean("success")) {
            throw TwintyApiException(json.optString("error", "Не удалось отправить"), 0)
        }
        val data = json.optJSONObject("data")
        // The message is taken from data first, then from the top level.
        val messageJson = data?.optJSONObject("message") ?: json.optJSONObject("message")
        ?: throw TwintyApiException("Пустой ответ сервера", 0)
        // This runs before the id check, so the streak is replaced even when the call then throws.
        // It becomes null when neither data.streak nor a top-level streak parses.
        cachedStreak = parseStreak(data?.optJSONObject("streak")) ?: parseStreak(json.optJSONObject("streak"))
        val message = parseMessage(messageJson)
        // A non-numeric or missing message id becomes 0 and is rejected below.
        val returnedId = message.id.toIntOrNull() ?: 0
        if (returnedId <= 0) {
            throw TwintyApiException("Сервер не вернул id сообщения", 0)
        }
        // A non-positive expectedPeerId skips the receiver check and the log.
        if (expectedPeerId > 0) {
            val receiverId = messageJson.optInt("receiver_id")
            val selfId = selfIdProvider()
            // Сообщения самому себе по receiver_id не проверяются
            val wrongTarget = expectedPeerId != selfId && receiverId > 0 && receiverId != expectedPeerId
            if (wrongTarget) {
                throw TwintyApiException("Сообщение ушло не тому (ожидали id $expectedPeerId, получили $receiverId)")
            }
            Log.i("TwintyApi", "sendOk id=$returnedId receiver_id=$receiverId expected=$expectedPeerId")
        }
        return message
    }

    fun getCommentGifsLibrary(): GifLibrary {
        val json = fetchJson("/comment-gifs-library.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(json.optString("error", "Не удалось загрузить библиотеку GIF"), 0)
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        val urlsArr = data.optJSONArray("favoriteUrls") ?: JSONArray()
        val fromBackend = buildSet {
            for (i in 0 until urlsArr.length()) {
                val value = urlsArr.optString(i).trim()
                if (value.isNotBlank()) add(value)
            }
        }
        // favoriteUrls merges the backend URL list with the ids of the parsed favorite items, with
        // duplicates collapsed by the set.
        val fromList = parseGifs("favorites", data).mapTo(mutableSetOf()) { it.id }
        return GifLibrary(
            recentGifs = parseGifs("recent", data),
            savedGifs = parseGifs("favorites", data),
            favoriteUrls = fromBackend + fromList
        )
    }

    fun searchGifs(mode: String, query: String, pos: String): Pair<List<TwintyGifItem>, String> {
        // Any mode other than "search", or a blank query, falls back to trending.
        val safeMode = if (mode == "search" && query.isNotBlank()) "search" else "trending"
        // The limit is always 24, since it lies inside 1..48.
        val sb = StringBuilder("/gifs.php?mode=$safeMode&limit=${24.coerceIn(1, 48)}")
        if (safeMode == "search") {
            sb.append("&q=").append(URLEncoder.encode(query.trim(), "UTF-8"))
        }
        // A blank pos omits the parameter, which requests the first page.
        if (pos.isNotBlank()) {
            sb.append("&pos=").append(URLEncoder.encode(pos, "UTF-8"))
        }
        val json = fetchJson(sb.toString())
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить GIF"), 0
            )
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        val itemsArr = data.optJSONArray("items") ?: JSONArray()
        val items = mutableListOf<TwintyGifItem>()
        for (i in 0 until itemsArr.length()) {
            val item = itemsArr.optJSONObject(i) ?: continue
            val url = item.optString("url")
            // Items without a URL are dropped. The id and preview fall back to the URL.
            if (url.isBlank()) continue
            items.add(
                TwintyGifItem(
                    id = item.optString("id").ifBlank { url },
                    title = item.optString("title"),
                    url = url,
                    previewUrl = item.optString("previewUrl").ifBlank { url },
                    width = item.optInt("width"),
                    height = item.optInt("height")
                )
            )
        }
        // This is an empty string when absent. The caller passes it back as pos for the next page.
        val next = data.optString("next")
        return items to next
    }

    fun getGiftCatalog(): TwintyGiftCatalogPayload {
        val json = fetchJson("/gift-catalog.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить каталог"), 0
            )
        }
        val data = json.optJSONObject("data") ?: throw TwintyApiException("Пустой ответ каталога", 0)
        val itemsArr = data.optJSONArray("items")
        val items = mutableListOf<TwintyGiftCatalogItem>()
        if (itemsArr != null) {
            for (i in 0 until itemsArr.length()) {
                val item = itemsArr.optJSONObject(i) ?: continue
                val id = item.optInt("id")
                if (id <= 0) continue
                items.add(
                    TwintyGiftCatalogItem(
                        id = id,
                        slug = item.optString("slug"),
                        title = item.optString("title").trim(),
                        imageUrl = AvatarNetworkUrl.get(item.optString("image")),
                        priceTwins = item.optDouble("priceTwins", 0.0),
                        rarity = item.optString("rarity").ifBlank { "common" },
                        rarityLabel = item.optString("rarityLabel").ifBlank { item.optString("rarity").ifBlank { "Обычный" } },
                        quantityCap = if (item.isNull("quantityCap")) null else item.optInt("quantityCap"),
                        quantitySold = item.optInt("quantitySold"),
                        inStock = item.optBoolean("inStock", true),
                        remaining = if (item.isNull("remaining")) null else item.optInt("remaining")
                    )
                )
            }
        }
        return TwintyGiftCatalogPayload(
            viewerTwinsBalance = data.optDouble("viewerTwinsBalance", 0.0),
            viewerIsPremium = data.optBoolean("viewerIsPremium"),
            canGiftSelf = data.optBoolean("canGiftSelf"),
            items = items
        )
    }

}
