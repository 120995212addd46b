package app.api

import D2.P_2
import okhttp3.CookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    private val sessionProvider: (() -> Token?)?,
    private val userIdProvider: () -> Int,
) {
    @Volatile
    private var cachedToken: Token? = null
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val httpClient: OkHttpClient
    private val mediaUpload: OkHttpClient
    private val cache: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        val cookieJar = CookieJar.NO_COOKIES
        builder.cookieJar(cookieJar)
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        builder.readTimeout(20L, TimeUnit.SECONDS)
        builder.writeTimeout(20L, TimeUnit.SECONDS)
        builder.callTimeout(25L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        httpClient = builder.build()

        // Derived from the regular client, with much longer timeouts.
        val uploadBuilder = httpClient.newBuilder()
        uploadBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        uploadBuilder.readTimeout(120L, TimeUnit.SECONDS)
        uploadBuilder.writeTimeout(120L, TimeUnit.SECONDS)
        uploadBuilder.callTimeout(180L, TimeUnit.SECONDS)
        mediaUpload = uploadBuilder.build()

        // Separate client with short timeouts.
        val fastBuilder = OkHttpClient.Builder()
        // This client shares the same cookieJar object as httpClient.
        fastBuilder.cookieJar(cookieJar)
        fastBuilder.connectTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.readTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.writeTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.callTimeout(6L, TimeUnit.SECONDS)
        fastBuilder.retryOnConnectionFailure(false)
        cache = fastBuilder.build()
    }

    /**
     * getJSONObject throws if an element is not an object, so one bad entry fails the whole list.
     * A missing count defaults to 1.
     */
    private fun parseReactions(arr: org.json.JSONArray): List<PostReaction> = buildList {
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            add(PostReaction(o.optString("emoji"), o.optInt("count", 1), o.optBoolean("me")))
        }
    }

    private fun parsePoll(o: JSONObject): Poll {
        val optionsArray = o.optJSONArray("options") ?: org.json.JSONArray()
        val options = buildList<PollOption> {
            for (i in 0 until optionsArray.length()) {
                val opt = optionsArray.optJSONObject(i) ?: continue
                val optionId = opt.optInt("id")
                // optInt returns 0 for a missing id, so options without a positive id are dropped
                // along with their voters.
                if (optionId <= 0) continue

                val votersArray = opt.optJSONArray("voters")
                val voters: List<PollVoter> = if (votersArray != null && votersArray.length() != 0) {
                    buildList<PollVoter> {
                        for (j in 0 until votersArray.length()) {
                            val voter = votersArray.optJSONObject(j) ?: continue
                            // Voters with no positive id under either key are skipped.
                            val userId = (voter.optInt("userId").takeIf { it > 0 }
                                ?: voter.optInt("user_id").takeIf { it > 0 })
                                ?: continue
                            add(
                                PollVoter(
                                    userId = userId,
                                    username = voter.optString("username"),
                                    fullName = voter.optString("fullName").ifBlank { voter.optString("full_name") },
                                    avatarUrl = P_2.a(
                                        voter.optString("avatar")
                                            .ifBlank { voter.optString("avatarUrl") }
                                    ),
                                    votedAt = voter.optString("votedAt")
                                        .ifBlank { voter.optString("voted_at") }
                                        .ifBlank { voter.optString("created_at") }
                                )
                            )
                        }
                    }
                } else {
                    emptyList()
                }

                add(
                    PollOption(
                        id = optionId,
                        text = opt.optString("text"),
                        votesCount = opt.optInt("votesCount").takeIf { it > 0 }
                            ?: opt.optInt("votes_count"),
                        percent = opt.optInt("percent"),
                        voters = voters
                    )
                )
            }
        }

        // When either array key is present, the single-id keys are ignored, even if the array is
        // empty.
        val myOptionIdArray = o.optJSONArray("myOptionIds") ?: o.optJSONArray("my_option_ids")
        val myOptionIds = buildList<Int> {
            if (myOptionIdArray != null) {
                for (i in 0 until myOptionIdArray.length()) {
                    val optionId = myOptionIdArray.optInt(i)
                    if (optionId > 0) add(optionId)
                }
            } else {
                val myOptionId = o.optInt("myOptionId").takeIf { it > 0 }
                    ?: o.optInt("my_option_id").takeIf { it > 0 }
                if (myOptionId != null) add(myOptionId)
            }
        }

        return Poll(
            question = o.optString("question"),
            options = options,
            totalVotes = o.optInt("totalVotes").takeIf { it > 0 }
                ?: o.optInt("total_votes"),
            myOptionIds = myOptionIds,
            allowVoteCancel = when {
                // has() is used so that an explicit false is kept. Only when both keys are absent
                // does cancelling default to true, whereas allowMultiple defaults to false.
                o.has("allowVoteCancel") -> o.optBoolean("allowVoteCancel")
                o.has("allow_vote_cancel") -> o.optBoolean("allow_vote_cancel")
                else -> true
            },
            allowMultiple = o.optBoolean("allowMultiple") || o.optBoolean("allow_multiple"),
            voted = o.optBoolean("voted") || myOptionIds.isNotEmpty(),
            closed = o.optBoolean("isClosed") || o.optBoolean("closed") || o.optBoolean("is_closed")
        )
    }

    private fun parseLinkEntities(arr: org.json.JSONArray): List<PostButton> {
        return buildList {
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optString("id")
                val type = obj.optString("type").lowercase()
                val text = obj.optString("text").trim()
                // type is lowercased and text trimmed before this check, so whitespace-only text
                // is rejected.
                if (id.isBlank() || type.isBlank() || text.isBlank()) continue
                add(
                    PostButton(
                        id = id,
                        type = type,
                        text = text,
                        url = obj.optString("url").ifBlank { null },
                        username = obj.optString("username").trim().removePrefix("@").ifBlank { null },
                        userId = (obj.optInt("userId").takeIf { it > 0 } ?: obj.optInt("user_id").takeIf { it > 0 }),
                        clickCount = obj.optInt("clickCount").takeIf { it >= 0 } ?: obj.optInt("click_count"),
                        uniqueClickers = obj.optInt("uniqueClickers").takeIf { it >= 0 } ?: obj.optInt("unique_clickers")
                    )
                )
            }
        }
    }

    private fun parseStory(obj: JSONObject): FeedStory {
        val storyEntityArray = obj.optJSONArray("storyEntities") ?: obj.optJSONArray("story_entities")
        val storyEntities = buildList {
            if (storyEntityArray != null) {
                for (i in 0 until storyEntityArray.length()) {
                    val item = storyEntityArray.optJSONObject(i) ?: continue
                    val kind = item.optString("kind")
                    val text = item.optString("text")
                    if (kind.isEmpty() || text.isEmpty()) continue
                    // Unlike link entities, kind and text are checked with isEmpty, so
                    // whitespace-only values are kept. x and y are null only when the key is
                    // absent.
                    add(
                        StoryEntity(
                            kind = kind,
                            text = text,
                            username = item.optString("username").ifBlank { null },
                            userId = (item.optInt("userId").takeIf { it > 0 } ?: item.optInt("user_id").takeIf { it > 0 }),
                            href = item.optString("href").ifBlank { null },
                            x = item.optDouble("x").takeIf { item.has("x") }?.toFloat(),
                            y = item.optDouble("y").takeIf { item.has("y") }?.toFloat(),
                            frame = item.optString("frame").ifBlank {
                                // Frame falls back from frame to frame_style, then to "none".
                                item.optString("frame_style").ifBlank { "none" }
                            }
                        )
                    )
                }
            }
        }
        // The flags accept either a JSON boolean or the integer 1.
        return FeedStory(
            id = obj.optInt("id"),
            userId = obj.optInt("userId").takeIf { it > 0 } ?: obj.optInt("user_id"),
            username = obj.optString("username"),
            fullName = obj.optString("fullName").ifBlank { obj.optString("full_name") },
            avatar = P_2.a(obj.optString("avatar")),
            image = P_2.T(obj.optString("image").ifBlank { obj.optString("image_url") }).orEmpty(),
            createdAt = obj.optString("createdAt").ifBlank { obj.optString("created_at") },
            aiGenerated = obj.optBoolean("aiGenerated") || obj.optBoolean("ai_generated") || obj.optInt("ai_generated") == 1,
            adultContent = obj.optBoolean("adultContent") || obj.optBoolean("adult_content") || obj.optInt("adult_content") == 1,
            isSeen = obj.optBoolean("isSeen") || obj.optBoolean("is_seen") || obj.optInt("is_seen") == 1,
            views = when {
                // has() checks that the key exists, so an explicit viewsCount of 0 wins over
                // views_count. Negative counts are clamped to 0.
                obj.has("viewsCount") -> obj.optInt("viewsCount")
                obj.has("views_count") -> obj.optInt("views_count")
                else -> 0
            }.coerceAtLeast(0),
            storyEntities = storyEntities
        )
    }

    private fun parseAccount(obj: JSONObject): UserProfile = UserProfile(
        id = obj.optInt("id"),
        avatarFrameId = parseAvatarFrameId(obj),
        username = obj.optString("username"),
        email = obj.optString("email"),
        fullName = obj.optString("fullName").ifBlank { obj.optString("username") },
        avatar = P_2.a(obj.optString("avatar"))
    )

    private fun parseSwitcherUser(obj: JSONObject): SwitcherUser {
        // A blank avatar is passed on as null rather than as an empty string.
        val avatar = obj.optString("avatar")
        return SwitcherUser(
            id = obj.optInt("id"),
            username = obj.optString("username"),
            fullName = obj.optString("fullName").ifBlank { obj.optString("username") },
            avatarUrl = P_2.a(avatar.ifBlank { null }),
            verified = obj.optBoolean("verified"),
        )
    }

    /**
     * Non-positive and non-numeric entries are dropped, and duplicates keep their first position.
     * For example, [3, 0, 3, "x", 5] gives [3, 5].
     */
    private fun parseIds(arr: org.json.JSONArray?): List<Int> {
        if (arr == null || arr.length() == 0) return emptyList()
        val out = buildList {
            for (i in 0 until arr.length()) {
                val id = arr.optInt(i, 0)
                if (id > 0) add(id)
            }
        }
        return out.distinct()
    }

    private fun parseStickerPack(obj: JSONObject): StickerPack {
        val arr = obj.optJSONArray("stickers")
        val list = buildList {
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i) ?: continue
                    val id = item.optInt("id")
                    val image = P_2.a(item.optString("image")).orEmpty()
                    // Stickers with a non-positive id or a blank resolved image are skipped.
                    if (id <= 0 || image.isBlank()) continue
                    add(
                        Sticker(
                            id = id,
                            image = image,
                            sortOrder = item.optInt("sort_order")
                        )
                    )
                }
            }
        }
        // When sticker_count is missing or not positive, the count is the number of stickers kept.
        // For example, three valid stickers give 3.
        return StickerPack(
            id = obj.optInt("id"),
            title = obj.optString("title"),
            cover = P_2.a(obj.optString("cover")),
            stickers = list,
            stickerCount = obj.optInt("sticker_count").takeIf { it > 0 } ?: list.size,
            installed = obj.optBoolean("installed")
        )
    }

    private fun parseStickerPacks(arr: org.json.JSONArray?): List<StickerPack> {
        // A missing array gives no packs, and non-object entries are skipped.
        if (arr == null) return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                add(parseStickerPack(item))
            }
        }
    }

    private fun parseGifs(key: String, obj: JSONObject): List<GifItem> {
        val arr = obj.optJSONArray(key) ?: org.json.JSONArray()
        val list = buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val url = item.optString("url")
                // Entries without a url are skipped. Both id and previewUrl fall back to the url.
                if (url.isBlank()) continue
                add(
                    GifItem(
                        id = item.optString("id").ifBlank { url },
                        title = item.optString("title"),
                        url = url,
                        previewUrl = item.optString("previewUrl").ifBlank { url },
                        width = item.optInt("width"),
                        height = item.optInt("height")
                    )
                )
            }
        }
        return list
    }

    /**
     * A null object or a blank status both map to "none".
     */
    private fun parseStatus(obj: JSONObject?): SeriesInviteStatus =
        SeriesInviteStatus(status = obj?.optString("status").orEmpty().ifBlank { "none" })

    private fun parseMessage2(obj: JSONObject?): PinnedMessage? {
        if (obj == null) return null
        val id = obj.optInt("id")
        // Messages without a positive id are treated as absent.
        if (id <= 0) return null
        // opt returns the raw value. JSON null gives null, a number is truncated to Int, and
        // anything else goes through optInt, so "12" becomes 12 and non-numeric text becomes 0.
        // Any result that is not positive is stored as null.
        val pinnedByRaw = obj.opt("pinned_by_user_id")
        val pinnedByUserId = when {
            pinnedByRaw == null || pinnedByRaw == JSONObject.NULL -> null
            pinnedByRaw is Number -> pinnedByRaw.toInt().takeIf { it > 0 }
            else -> obj.optInt("pinned_by_user_id").takeIf { it > 0 }
        }

        // Only pinnedAt turns blank into null. The other string fields keep empty strings.
        return PinnedMessage(
            id = id,
            senderId = obj.optInt("sender_id"),
            message = obj.optString("message"),
            image = obj.optString("image"),
            voice = obj.optString("voice"),
            videoNote = obj.optString("video_note"),
            sharedPostId = obj.optInt("shared_post_id"),
            storyReplyId = obj.optInt("story_reply_id"),
            senderUsername = obj.optString("sender_username"),
            isSent = obj.optBoolean("is_sent"),
            pinnedByUserId = pinnedByUserId,
            pinnedByUsername = obj.optString("pinned_by_username"),
            pinnedAt = obj.optString("pinned_at").ifBlank { null }
        )
    }

}
