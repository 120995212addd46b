/*
 * Persists per-user snapshots of group details, story highlights or the story feed as JSON files
 * in app-private storage, and rebuilds group and story objects from that JSON. The constructor's
 * kind picks one directory, and userFile names the per-user file inside it, so each instance
 * writes into one directory only. The save methods serialize through groupToJson and storyToJson
 * and overwrite the whole file. The companion parsers read the same keys back, drop entries
 * without a positive id and turn blank strings into nulls. Write errors are swallowed, so a
 * missing or stale file is a normal outcome for anything reading the cache.
 */
package app.chat

import android.content.Context
import app.api.FeedStory
import app.api.GroupDetails
import app.api.GroupMember
import app.api.StoryEntity
import app.api.StoryHighlight
import app.ui.stories.StoryTrayItem
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Each instance is bound to one kind for its lifetime, and all three save methods write into the
 * same directory whatever data they receive, so the kind must match the save method called on it.
 */
internal class ContentCache(context: Context, private val kind: Int) {
    /**
     * Resolved once at construction under the application's filesDir; kind 0 (CACHE_GROUP_DETAILS)
     * and any unrecognised value both fall through to group_details_cache.
     */
    private val cacheDir: File = when (kind) {
        CACHE_STORY_FEED -> File(context.applicationContext.filesDir, "story_feed_cache")
        CACHE_HIGHLIGHTS -> File(context.applicationContext.filesDir, "highlights_cache")
        else -> File(context.applicationContext.filesDir, "group_details_cache")
    }

    /**
     * Every branch yields the same name, user_<id>.json, so only the directory separates the
     * kinds; for example userId 42 on a highlights instance resolves to
     * highlights_cache/user_42.json.
     */
    fun userFile(userId: Int): File {
        return when (kind) {
            CACHE_GROUP_DETAILS -> File(cacheDir, "user_${userId}${FILE_SUFFIX}")
            CACHE_HIGHLIGHTS -> File(cacheDir, "user_${userId}${FILE_SUFFIX}")
            else -> File(cacheDir, "user_${userId}${FILE_SUFFIX}")
        }
    }

    /**
     * Stores at most the first 80 groups, each with at most 40 members (see groupToJson), wrapped
     * in an object that also carries the userId; any existing file for the user is overwritten.
     */
    fun saveGroups(userId: Int, groups: List<GroupDetails>) {
        // Non-positive ids are skipped, so this method writes no user_0.json or user_-1.json file.
        if (userId <= 0) return
        // Cache writes are best-effort; failures are ignored.
        try {
            // Created lazily on first write; the mkdirs result is not checked, and if the
            // directory is still missing the write below throws into the ignored catch.
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val arr = JSONArray()
            groups.take(80).forEach { group ->
                arr.put(groupToJson(group))
            }
            // An exception while building the JSON above happens before this call, so the previous
            // file is left as it was.
            userFile(userId).writeText(
                JSONObject()
                    .put("userId", userId)
                    .put("groups", arr)
                    .toString()
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike saveGroups, every highlight is kept with no cap, and the list is stored under the key
     * items instead of groups.
     */
    fun saveHighlights(userId: Int, items: List<StoryHighlight>) {
        if (userId <= 0) return
        try {
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val arr = JSONArray()
            items.forEach { h ->
                arr.put(JSONObject()
                    .put("id", h.id)
                    .put("image", h.image)
                    .put("title", h.title)
                    .put("slidesCount", h.slidesCount)
                    .put("createdAt", h.createdAt)
                    .put("isPinned", h.isPinned)
                )
            }
            userFile(userId).writeText(
                JSONObject()
                    .put("userId", userId)
                    .put("items", arr)
                    .toString()
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Writes the tray list and both id sets into one file, so parseStoryTrays and parseIdSet can
     * restore all three from the same object.
     */
    fun saveStoryTrays(
        userId: Int,
        trays: List<StoryTrayItem>,
        seenIds: Set<Int>,
        deletedIds: Set<Int>,
    ) {
        if (userId <= 0) return
        try {
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val traysArr = JSONArray()
            trays.forEach { tray ->
                val storiesArr = JSONArray()
                tray.stories.forEach { story ->
                    storiesArr.put(storyToJson(story))
                }
                // A null tray avatar is stored as an empty string, which parseStoryTrays turns
                // back into null.
                traysArr.put(
                    JSONObject()
                        .put("userId", tray.userId)
                        .put("username", tray.username)
                        .put("fullName", tray.fullName)
                        .put("avatar", tray.avatar ?: "")
                        .put("isOwn", tray.isOwn)
                        .put("stories", storiesArr)
                )
            }
            // Sets become JSON arrays in iteration order; that order carries no meaning, because
            // parseIdSet reads them back into a set.
            userFile(userId).writeText(
                JSONObject()
                    .put("userId", userId)
                    .put("trays", traysArr)
                    .put("seenIds", JSONArray(seenIds.toList()))
                    .put("deletedIds", JSONArray(deletedIds.toList()))
                    .toString()
            )
        } catch (e: Exception) {
        }
    }

    /**
     * The serializers and parsers below share their key names, so renaming a key on one side only
     * makes cached values fall back to the parser defaults.
     */
    companion object {
        private const val FILE_SUFFIX = ".json"

        /**
         * Only the first 40 members are kept, so a restored memberCount can be larger than the
         * restored members list. A null avatarUrl is written as an empty string, which parseGroup
         * maps back to null.
         */
        fun groupToJson(group: GroupDetails): JSONObject {
            val members = JSONArray()
            group.members.take(40).forEach { member ->
                members.put(
                    JSONObject()
                        .put("id", member.id)
                        .put("username", member.username)
                        .put("avatarUrl", member.avatarUrl.orEmpty())
                        .put("isCreator", member.isCreator)
                        .put("isAdmin", member.isAdmin)
                        .put("isYou", member.isYou)
                        .put("fullName", member.fullName)
                        .put("presenceText", member.presenceText)
                )
            }
            return JSONObject()
                .put("groupId", group.groupId)
                .put("title", group.title)
                .put("description", group.description)
                .put("avatarUrl", group.avatarUrl.orEmpty())
                .put("memberCount", group.memberCount)
                .put("creatorId", group.creatorId)
                .put("iAmCreator", group.iAmCreator)
                .put("inviteUrl", group.inviteUrl)
                .put("inviteAppUrl", group.inviteAppUrl)
                .put("inviteEnabled", group.inviteEnabled)
                .put("canManageInvite", group.canManageInvite)
                .put("members", members)
                .put("membersCanEdit", group.membersCanEdit)
                .put("membersCanAdd", group.membersCanAdd)
                .put("membersCanPin", group.membersCanPin)
                .put("membersCanCall", group.membersCanCall)
                .put("canEditGroup", group.canEditGroup)
                .put("canAddMembers", group.canAddMembers)
                .put("canPinMessages", group.canPinMessages)
                .put("canInviteByLink", group.canInviteByLink)
                .put("iAmAdmin", group.iAmAdmin)
                .put("isChannel", group.isChannel)
                .put("canSend", group.canSend)
                .put("isPublic", group.isPublic)
                .put("joinRequestsEnabled", group.joinRequestsEnabled)
                .put("commentsEnabled", group.commentsEnabled)
                .put("pendingJoinRequests", group.pendingJoinRequests)
                .put("isMember", group.isMember)
                .put("joinRequestPending", group.joinRequestPending)
                .put("isVerified", group.isVerified)
                .put("isVerifiedGrey", group.isVerifiedGrey)
                .put("publicUsername", group.publicUsername)
                .put("forumEnabled", group.forumEnabled)
                .put("generalTopicId", group.generalTopicId)
        }

        /**
         * Nullable userId, x and y are written as JSONObject.NULL, so the key exists with an
         * explicit null, while nullable username, href and avatar become empty strings;
         * parseStoryTrays reverses both forms.
         */
        fun storyToJson(story: FeedStory): JSONObject {
            val entitiesArr = JSONArray()
            story.storyEntities.forEach { entity ->
                entitiesArr.put(JSONObject()
                    .put("kind", entity.kind)
                    .put("text", entity.text)
                    .put("username", entity.username ?: "")
                    .put("userId", entity.userId ?: JSONObject.NULL)
                    .put("href", entity.href ?: "")
                    .put("x", entity.x ?: JSONObject.NULL)
                    .put("y", entity.y ?: JSONObject.NULL)
                    .put("frame", entity.frame)
                )
            }
            return JSONObject()
                .put("id", story.id)
                .put("userId", story.userId)
                .put("username", story.username)
                .put("fullName", story.fullName)
                .put("avatar", story.avatar ?: "")
                .put("image", story.image)
                .put("createdAt", story.createdAt)
                .put("aiGenerated", story.aiGenerated)
                .put("adultContent", story.adultContent)
                .put("isSeen", story.isSeen)
                .put("viewsCount", story.viewsCount)
                .put("storyEntities", entitiesArr)
        }

        /**
         * Returns null when groupId is missing or not positive, so unusable entries can be
         * dropped; every other missing key takes the default given below, not a real value.
         */
        fun parseGroup(json: JSONObject): GroupDetails? {
            val gid = json.optInt("groupId", 0)
            if (gid <= 0) return null
            val membersArr = json.optJSONArray("members")
            val members = buildList {
                if (membersArr != null) {
                    for (index in 0 until membersArr.length()) {
                        // Non-object entries and members without a positive id are skipped instead
                        // of failing the whole group.
                        val member = membersArr.optJSONObject(index) ?: continue
                        val id = member.optInt("id", 0)
                        if (id <= 0) continue
                        add(
                            GroupMember(
                                id = id,
                                username = member.optString("username"),
                                avatarUrl = member.optString("avatarUrl").takeIf { it.isNotBlank() },
                                isCreator = member.optBoolean("isCreator", false),
                                isAdmin = member.optBoolean("isAdmin", false),
                                isYou = member.optBoolean("isYou", false),
                                fullName = member.optString("fullName"),
                                presenceText = member.optString("presenceText"),
                            )
                        )
                    }
                }
            }
            // Missing booleans default to false, except membersCanAdd, membersCanCall, canSend,
            // commentsEnabled and isMember, which default to true; JSON written by groupToJson
            // contains every key, so these defaults only matter for JSON that lacks some of them.
            return GroupDetails(
                groupId = gid,
                title = json.optString("title"),
                description = json.optString("description"),
                avatarUrl = json.optString("avatarUrl").takeIf { it.isNotBlank() },
                memberCount = json.optInt("memberCount"),
                creatorId = json.optInt("creatorId"),
                iAmCreator = json.optBoolean("iAmCreator", false),
                inviteUrl = json.optString("inviteUrl"),
                inviteAppUrl = json.optString("inviteAppUrl"),
                inviteEnabled = json.optBoolean("inviteEnabled", false),
                canManageInvite = json.optBoolean("canManageInvite", false),
                members = members,
                membersCanEdit = json.optBoolean("membersCanEdit", false),
                membersCanAdd = json.optBoolean("membersCanAdd", true),
                membersCanPin = json.optBoolean("membersCanPin", false),
                membersCanCall = json.optBoolean("membersCanCall", true),
                canEditGroup = json.optBoolean("canEditGroup", false),
                canAddMembers = json.optBoolean("canAddMembers", false),
                canPinMessages = json.optBoolean("canPinMessages", false),
                canInviteByLink = json.optBoolean("canInviteByLink", false),
                iAmAdmin = json.optBoolean("iAmAdmin", false),
                isChannel = json.optBoolean("isChannel", false),
                canSend = json.optBoolean("canSend", true),
                isPublic = json.optBoolean("isPublic", false),
                joinRequestsEnabled = json.optBoolean("joinRequestsEnabled", false),
                commentsEnabled = json.optBoolean("commentsEnabled", true),
                pendingJoinRequests = json.optInt("pendingJoinRequests", 0),
                isMember = json.optBoolean("isMember", true),
                joinRequestPending = json.optBoolean("joinRequestPending", false),
                isVerified = json.optBoolean("isVerified", false),
                isVerifiedGrey = json.optBoolean("isVerifiedGrey", false),
                publicUsername = json.optString("publicUsername"),
                forumEnabled = json.optBoolean("forumEnabled", false),
                generalTopicId = json.optInt("generalTopicId", 0),
            )
        }

        /**
         * A null array gives an empty list. Trays without a positive userId are dropped, and a
         * tray whose stories key is missing is kept with an empty story list.
         */
        fun parseStoryTrays(arr: JSONArray?): List<StoryTrayItem> {
            if (arr == null) return emptyList()
            return buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val userId = obj.optInt("userId", 0)
                    if (userId <= 0) continue
                    val storiesArr = obj.optJSONArray("stories") ?: JSONArray()
                    val stories = buildList {
                        for (j in 0 until storiesArr.length()) {
                            val s = storiesArr.optJSONObject(j) ?: continue
                            val id = s.optInt("id", 0)
                            val image = s.optString("image")
                            // A story needs both a positive id and a non-blank image; for example
                            // {id: 5, image: ""} is dropped together with its entities.
                            if (id <= 0 || image.isBlank()) continue
                            val entitiesArr = s.optJSONArray("storyEntities")
                            val entities = buildList {
                                if (entitiesArr != null) {
                                    for (k in 0 until entitiesArr.length()) {
                                        val e = entitiesArr.optJSONObject(k) ?: continue
                                        val kind = e.optString("kind")
                                        // Entities with a blank kind are discarded, and the rest
                                        // keep their order in the list.
                                        if (kind.isBlank()) continue
                                        // userId, x and y become null when they are absent, JSON
                                        // null or not a number; a number such as 12.7 becomes 12
                                        // for userId and stays 12.7f for x or y. A missing frame
                                        // reads as none.
                                        add(StoryEntity(
                                            kind = kind,
                                            text = e.optString("text"),
                                            username = e.optString("username").takeIf { it.isNotBlank() },
                                            userId = if (e.opt("userId") == null || e.opt("userId") == JSONObject.NULL) null else (e.opt("userId") as? Number)?.toInt(),
                                            href = e.optString("href").takeIf { it.isNotBlank() },
                                            x = if (e.opt("x") == null || e.opt("x") == JSONObject.NULL) null else (e.opt("x") as? Number)?.toFloat(),
                                            y = if (e.opt("y") == null || e.opt("y") == JSONObject.NULL) null else (e.opt("y") as? Number)?.toFloat(),
                                            frame = e.optString("frame", "none"),
                                        ))
                                    }
                                }
                            }
                            // The story's own userId is not checked against the tray's userId and
                            // falls back to 0 when missing.
                            add(FeedStory(
                                id = id,
                                userId = s.optInt("userId", 0),
                                username = s.optString("username"),
                                fullName = s.optString("fullName"),
                                avatar = s.optString("avatar").takeIf { it.isNotBlank() },
                                image = image,
                                createdAt = s.optString("createdAt"),
                                aiGenerated = s.optBoolean("aiGenerated", false),
                                adultContent = s.optBoolean("adultContent", false),
                                isSeen = s.optBoolean("isSeen", false),
                                viewsCount = s.optInt("viewsCount", 0),
                                storyEntities = entities,
                            ))
                        }
                    }
                    add(
                        StoryTrayItem(
                            userId = userId,
                            username = obj.optString("username"),
                            fullName = obj.optString("fullName"),
                            avatar = obj.optString("avatar").takeIf { it.isNotBlank() },
                            isOwn = obj.optBoolean("isOwn", false),
                            stories = stories,
                        )
                    )
                }
            }
        }

        /**
         * Keeps only positive ints. Missing, zero, negative or non-numeric entries read as 0
         * through optInt and are dropped, and duplicates collapse, so [3, 3, 0, -1] yields {3}.
         */
        fun parseIdSet(arr: JSONArray?): Set<Int> {
            if (arr == null) return emptySet()
            return buildSet {
                for (i in 0 until arr.length()) {
                    val v = arr.optInt(i, 0)
                    if (v > 0) add(v)
                }
            }
        }

        /**
         * Kind values for the constructor; because they are private, they can only be used inside
         * ContentCache.
         */
        private const val CACHE_GROUP_DETAILS = 0
        private const val CACHE_HIGHLIGHTS = 1
        private const val CACHE_STORY_FEED = 2
    }
}
