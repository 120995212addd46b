/*
 * Keeps messenger profiles in two tiers, a concurrent in-memory map and one JSON file per user
 * under cacheDir, and merges each save into what is already stored. Reads go through loadProfile,
 * which fills the map from disk on first use. Writes go through saveProfile, which merges, updates
 * the map and then rewrites the file; getOrFetch and updateBusiness both end there. profileToJson
 * and parseProfile are the two halves of the file format. While cacheDir is null the cache lives
 * only in memory.
 */
package app.chat

import app.api.BusinessDayHours
import app.api.BusinessPublicInfo
import app.api.LinkedChannelPreview
import app.api.MessengerProfile
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object ProfileCache2 {
    private const val KeyUserIdPrefix = "u_"
    private const val KeyExtension = ".json"

    /**
     * Keyed by user id. Once an entry is present, loadProfile returns it without reading the file
     * again; clearAll is the only shown code that empties it.
     */
    private val memoryCache = ConcurrentHashMap<Int, MessengerProfile>()
    /**
     * Directory for the per-user files. While it is null, every file read and write is skipped,
     * and clearAll removes nothing from disk.
     */
    var cacheDir: File? = null

    fun loadProfile(userId: Int): MessengerProfile? {
        // Non-positive ids are never cached, so they return null at once.
        if (userId <= 0) return null
        memoryCache[userId]?.let { return it }

        // With no cacheDir, or no file for this user, the lookup ends as a miss.
        val file = cacheFileForUser(userId) ?: return null
        if (!file.exists()) return null

        // A file that cannot be read or parsed also counts as a miss rather than an error; the
        // broken file stays in place until the next save overwrites it.
        val profile = runCatching {
            parseProfile(JSONObject(file.readText()))
        }.getOrNull() ?: return null

        // Caches the parsed profile under the requested id, so later calls skip the disk.
        memoryCache[userId] = profile
        return profile
    }

    /** The cached profile of this user, or null (the contact editor's name for loadProfile). */
    fun getCached(userId: Int): MessengerProfile? = loadProfile(userId)

    /**
     * Loads the user's profile from the server and keeps it (merged) in the cache. A failed load
     * gives null, so the caller keeps what it has.
     */
    suspend fun getOrFetch(userId: Int, api: app.api.ApiClient): MessengerProfile? {
        if (userId <= 0) return null
        val fresh = runCatching {
            // The network call runs on the IO dispatcher. Any exception becomes null, and the
            // cache is left unchanged.
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { api.loadProfile("userId=$userId") }
        }.getOrNull() ?: return null
        saveProfile(fresh)
        // Returns the merged copy, so blank fields in the server answer show the stored values.
        // fresh is returned as is only when loadProfile finds nothing for userId, for example when
        // fresh has a non-positive id and saveProfile stored nothing.
        return loadProfile(userId) ?: fresh
    }

    /**
     * Merges with the stored profile. Blank strings, null or blank URLs and non-positive ids keep
     * the stored value, so a partial profile never erases known fields. isBot, isVerified and
     * isPremium stay true once stored. Fields not listed here, such as business and isOnline, come
     * from the new profile.
     */
    fun saveProfile(profile: MessengerProfile) {
        // Profiles without a positive id are dropped silently.
        if (profile.id <= 0) return

        val normalized = run {
            // Reads through loadProfile, so a profile known only on disk is merged too. Example:
            // stored username "anna" with incoming "" keeps "anna"; stored isBot true with
            // incoming false stays true; incoming avatarFrameId 0 keeps the stored frame id.
            val existing = loadProfile(profile.id)
            if (existing == null) {
                profile
            } else {
                profile.copy(
                    username = profile.username.ifBlank { existing.username },
                    fullName = profile.fullName.ifBlank { existing.fullName },
                    avatar = profile.avatar?.takeIf { it.isNotBlank() } ?: existing.avatar,
                    avatarFrameId = if (profile.avatarFrameId > 0) profile.avatarFrameId else existing.avatarFrameId,
                    profileCover = profile.profileCover?.takeIf { it.isNotBlank() } ?: existing.profileCover,
                    bio = profile.bio.ifBlank { existing.bio },
                    website = profile.website.ifBlank { existing.website },
                    location = profile.location.ifBlank { existing.location },
                    phone = profile.phone.ifBlank { existing.phone },
                    presenceText = profile.presenceText.ifBlank { existing.presenceText },
                    chatId = profile.chatId.ifBlank { existing.chatId },
                    linkedChannelId = if (profile.linkedChannelId > 0) profile.linkedChannelId else existing.linkedChannelId,
                    linkedChannel = profile.linkedChannel ?: existing.linkedChannel,
                    isBot = profile.isBot || existing.isBot,
                    isVerified = profile.isVerified || existing.isVerified,
                    isPremium = profile.isPremium || existing.isPremium
                )
            }
        }

        // Memory is updated before the file, so the merged profile stays visible in this process
        // even if the write fails.
        memoryCache[normalized.id] = normalized
        // Without cacheDir the save stays in memory only.
        val file = cacheFileForUser(normalized.id) ?: return
        // Write failures are swallowed, and the caller gets no sign of them.
        runCatching {
            file.writeText(profileToJson(normalized).toString())
        }
    }

    fun updateBusiness(userId: Int, business: BusinessPublicInfo) {
        if (userId <= 0) return
        val existing = loadProfile(userId)
        if (existing != null) {
            // Only business changes here. saveProfile takes business from the incoming profile
            // without merging, so any later save replaces this value with that profile's own
            // business.
            saveProfile(existing.copy(business = business))
            return
        }
        // Профиля ещё нет в кэше: собираем минимальную заглушку из TwintyStore.
        val twinty = ProfileCache.loadCachedProfile()?.takeIf { it.id == userId }
        val placeholder = MessengerProfile(
            id = userId,
            username = twinty?.username.orEmpty(),
            fullName = twinty?.fullName.orEmpty(),
            avatar = twinty?.avatar,
            bio = twinty?.bio.orEmpty(),
            phone = twinty?.phone.orEmpty(),
            isOwnProfile = twinty != null,
            isPremium = twinty?.isPremium == true,
            business = business
        )
        // loadProfile found nothing at the start, so saveProfile has nothing to merge and writes
        // the placeholder as is.
        saveProfile(placeholder)
    }

    fun clearAll() {
        memoryCache.clear()
        runCatching {
            // Deletes every entry listed in cacheDir, not only the u_ files. Failures are ignored;
            // memory is already empty by then.
            cacheDir?.listFiles()?.forEach { it.delete() }
        }
    }

    /**
     * Example: userId 42 gives the file u_42.json inside cacheDir.
     */
    private fun cacheFileForUser(userId: Int): File? {
        val dir = cacheDir ?: return null
        return File(dir, "$KeyUserIdPrefix$userId$KeyExtension")
    }

    private fun profileToJson(profile: MessengerProfile): JSONObject {
        val business = profile.business
        // A disabled business is stored as only enabled=false, so its other fields are not kept.
        // On reload parseProfile builds a default BusinessPublicInfo.
        val businessJson = if (!business.enabled) {
            JSONObject().put("enabled", false)
        } else {
            val hoursJson = JSONObject()
            // Writes one object per day key in the map. parseProfile reads back only the keys mon
            // through sun, so any other key is lost on reload.
            business.hours.forEach { (day, dh) ->
                hoursJson.put(day, JSONObject().put("enabled", dh.enabled).put("open", dh.open).put("close", dh.close))
            }
            JSONObject()
                .put("enabled", true)
                .put("intro", business.intro)
                .put("address", business.address)
                .put("timezone", business.timezone)
                .put("hours", hoursJson)
                .put("isOpenNow", business.isOpenNow)
                .put("openStatusText", business.openStatusText)
        }

        // A null avatar or cover is written as an empty string, and parseProfile turns blank
        // values back into null.
        return JSONObject()
            .put("id", profile.id)
            .put("username", profile.username)
            .put("fullName", profile.fullName)
            .put("avatar", profile.avatar ?: "")
            .put("avatarFrameId", profile.avatarFrameId)
            .put("profileCover", profile.profileCover ?: "")
            .put("bio", profile.bio)
            .put("website", profile.website)
            .put("location", profile.location)
            .put("phone", profile.phone)
            .put("isOwnProfile", profile.isOwnProfile)
            .put("isOnline", profile.isOnline)
            .put("presenceText", profile.presenceText)
            .put("chatId", profile.chatId)
            .put("isBlockedByViewer", profile.isBlockedByViewer)
            .put("viewerBlockedByProfile", profile.viewerBlockedByProfile)
            .put("linkedChannelId", profile.linkedChannelId)
            .put("isBot", profile.isBot)
            .put("isVerified", profile.isVerified)
            .put("isPremium", profile.isPremium)
            .put("hideGifts", profile.hideGifts)
            .put("profileDefaultTab", profile.profileDefaultTab)
            .put("business", businessJson)
            .also { json ->
                val linkedChannel = profile.linkedChannel ?: return@also
                // linkedChannel is added only when present, so an absent key on reload means there
                // is no preview.
                json.put(
                    "linkedChannel",
                    JSONObject()
                        .put("groupId", linkedChannel.groupId)
                        .put("title", linkedChannel.title)
                        .put("description", linkedChannel.description)
                        .put("avatarUrl", linkedChannel.avatarUrl ?: "")
                        .put("memberCount", linkedChannel.memberCount)
                        .put("isVerified", linkedChannel.isVerified)
                        .put("isVerifiedGrey", linkedChannel.isVerifiedGrey)
                )
            }
    }

    /**
     * Every field is read with opt* calls, so a missing key gives 0, an empty string or false
     * instead of throwing.
     */
    private fun parseProfile(json: JSONObject): MessengerProfile {
        val linkedChannel = json.optJSONObject("linkedChannel")
        val businessJson = json.optJSONObject("business")
        // A missing business object and enabled=false both give the default BusinessPublicInfo.
        val businessPublic = if (businessJson == null || !businessJson.optBoolean("enabled")) {
            BusinessPublicInfo()
        } else {
            val hoursJson = businessJson.optJSONObject("hours") ?: JSONObject()
            val days = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")
            val map = buildMap<String, BusinessDayHours> {
                for (day in days) {
                    val d = hoursJson.optJSONObject(day) ?: continue
                    // Days missing from the JSON are left out of the map. A day that is present
                    // but lacks open or close falls back to 09:00 and 18:00.
                    put(day, BusinessDayHours(d.optBoolean("enabled"), d.optString("open", "09:00"), d.optString("close", "18:00")))
                }
            }
            // timezone falls back to Europe/Moscow when the key is absent.
            BusinessPublicInfo(
                enabled = true,
                intro = businessJson.optString("intro"),
                address = businessJson.optString("address"),
                timezone = businessJson.optString("timezone", "Europe/Moscow"),
                hours = map,
                isOpenNow = businessJson.optBoolean("isOpenNow"),
                openStatusText = businessJson.optString("openStatusText").ifBlank {
                    // A blank stored status text is replaced by one of two fixed labels, chosen by
                    // isOpenNow.
                    if (businessJson.optBoolean("isOpenNow")) "Открыто" else "Закрыто"
                }
            )
        }
        // profileDefaultTab is normalized: "POSTS" or "posts" gives "posts", and anything else,
        // blank included, gives "gifts".
        return MessengerProfile(
            id = json.optInt("id"),
            username = json.optString("username"),
            fullName = json.optString("fullName"),
            avatar = json.optString("avatar").takeIf { it.isNotBlank() },
            avatarFrameId = json.optInt("avatarFrameId"),
            profileCover = json.optString("profileCover").takeIf { it.isNotBlank() },
            bio = json.optString("bio"),
            website = json.optString("website"),
            location = json.optString("location"),
            phone = json.optString("phone"),
            isOwnProfile = json.optBoolean("isOwnProfile"),
            isOnline = json.optBoolean("isOnline"),
            presenceText = json.optString("presenceText"),
            chatId = json.optString("chatId"),
            isBlockedByViewer = json.optBoolean("isBlockedByViewer"),
            viewerBlockedByProfile = json.optBoolean("viewerBlockedByProfile"),
            linkedChannelId = json.optInt("linkedChannelId"),
            linkedChannel = linkedChannel?.let {
                // A preview without a positive groupId becomes null, while linkedChannelId is
                // still read on its own.
                val groupId = it.optInt("groupId").takeIf { value -> value > 0 } ?: return@let null
                LinkedChannelPreview(
                    groupId = groupId,
                    title = it.optString("title"),
                    description = it.optString("description"),
                    avatarUrl = it.optString("avatarUrl").takeIf { value -> value.isNotBlank() },
                    memberCount = it.optInt("memberCount"),
                    isVerified = it.optBoolean("isVerified"),
                    isVerifiedGrey = it.optBoolean("isVerifiedGrey")
                )
            },
            isBot = json.optBoolean("isBot"),
            isVerified = json.optBoolean("isVerified"),
            isPremium = json.optBoolean("isPremium"),
            hideGifts = json.optBoolean("hideGifts"),
            profileDefaultTab = if (json.optString("profileDefaultTab").equals("posts", ignoreCase = true)) "posts" else "gifts",
            business = businessPublic
        )
    }
}
