package app.api

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

class ApiClient(private val context: Context) {
    /**
     * This media type is shared by every POST body in this class.
     */
    val mediaType = "application/json; charset=utf-8".toMediaType()
    val requestClient = ApiHttp.client
    val client = ApiHttp.client
    /**
     * Every path is appended directly, so it must begin with "/" and carry its own query string.
     */
    private val baseUrl = "https://messenger.example/api/mobile"

    fun getGroupDetails(groupId: Int): GroupDetails {
        // Non-positive ids are rejected before any request is made.
        if (groupId <= 0) throw MessageException("Некорректный чат")
        val response = fetchJson("/messages-group-details.php?groupId=$groupId")
        // The error text falls back from "error" to "message" to a generic text.
        if (!response.optBoolean("success")) {
            throw MessageException(
                response.optString("error").ifBlank {
                    response.optString("message").ifBlank { "Не удалось загрузить" }
                }
            )
        }
        val data = response.optJSONObject("data") ?: throw MessageException("Пустой ответ")
        val membersJson = data.optJSONArray("members") ?: JSONArray()
        val members = buildList {
            for (i in 0 until membersJson.length()) {
                val item = membersJson.optJSONObject(i) ?: continue
                val id = item.optInt("id")
                // optInt yields 0 for a missing or non-numeric id, so those members are skipped.
                if (id <= 0) continue
                // A creator is always reported as an admin as well.
                add(
                    GroupMember(
                        id = id,
                        username = item.optString("username").ifBlank { "Участник" },
                        avatar = item.optString("avatar").toAbsoluteImageUrl(),
                        fullName = item.optString("fullName").ifBlank { item.optString("full_name") },
                        presenceText = item.optString("presenceText").ifBlank { item.optString("presence_text") },
                        isCreator = item.optBoolean("isCreator") || item.optBoolean("is_creator"),
                        isAdmin = item.optBoolean("isAdmin") || item.optBoolean("is_admin") || item.optBoolean("isCreator") || item.optBoolean("is_creator"),
                        isYou = item.optBoolean("isYou") || item.optBoolean("is_you")
                    )
                )
            }
        }
        val isChannel = data.optBoolean("isChannel") || data.optBoolean("is_channel")
        // Each flag accepts a camelCase or a snake_case key. membersCanAdd, membersCanCall and
        // isMember default to true only when neither spelling is present. memberCount falls back
        // to the parsed member list size when it is missing or not positive.
        return GroupDetails(
            groupId = groupId,
            title = data.optString("title").ifBlank { if (isChannel) "Канал" else "Группа" },
            description = data.optString("description", ""),
            avatar = data.optString("avatar").toAbsoluteImageUrl(),
            memberCount = data.optInt("memberCount").takeIf { it > 0 } ?: members.size,
            creatorId = data.optInt("creatorId"),
            iAmCreator = data.optBoolean("iAmCreator") || data.optBoolean("i_am_creator"),
            inviteUrl = data.optString("inviteUrl").ifBlank { data.optString("invite_url") },
            inviteAppUrl = data.optString("inviteAppUrl").ifBlank { data.optString("invite_app_url") },
            inviteEnabled = data.optBoolean("inviteEnabled") || data.optBoolean("invite_enabled"),
            canManageInvite = data.optBoolean("canManageInvite") || data.optBoolean("can_manage_invite"),
            members = members,
            membersCanEdit = data.optBoolean("membersCanEdit") || data.optBoolean("members_can_edit"),
            membersCanAdd = !data.has("membersCanAdd") && !data.has("members_can_add") ||
                data.optBoolean("membersCanAdd") || data.optBoolean("members_can_add"),
            membersCanPin = data.optBoolean("membersCanPin") || data.optBoolean("members_can_pin"),
            membersCanCall = !data.has("membersCanCall") && !data.has("members_can_call") ||
                data.optBoolean("membersCanCall") || data.optBoolean("members_can_call"),
            canEditGroup = data.optBoolean("canEditGroup") || data.optBoolean("can_edit_group") || data.optBoolean("iAmCreator"),
            canAddMembers = data.optBoolean("canAddMembers") || data.optBoolean("can_add_members") || data.optBoolean("iAmCreator"),
            canPinMessages = data.optBoolean("canPinMessages") || data.optBoolean("can_pin_messages") || data.optBoolean("iAmCreator"),
            canInviteByLink = data.optBoolean("canInviteByLink") || data.optBoolean("can_invite_by_link") || data.optBoolean("inviteEnabled") || data.optBoolean("iAmCreator"),
            iAmAdmin = data.optBoolean("iAmAdmin") || data.optBoolean("i_am_admin") || data.optBoolean("iAmCreator"),
            isChannel = isChannel,
            canSend = when {
                // If either canSend key is present, its value decides. Otherwise groups allow
                // sending, while channels allow it only for admins or the creator.
                data.has("canSend") || data.has("can_send") -> data.optBoolean("canSend") || data.optBoolean("can_send")
                else -> !isChannel || data.optBoolean("iAmAdmin") || data.optBoolean("i_am_admin") || data.optBoolean("iAmCreator")
            },
            isPublic = data.optBoolean("isPublic") || data.optBoolean("is_public"),
            joinRequestsEnabled = data.optBoolean("joinRequestsEnabled") || data.optBoolean("join_requests_enabled"),
            commentsEnabled = when {
                // The camelCase key wins whenever it is present, even if it is false. If both keys
                // are absent, comments default to enabled.
                data.has("commentsEnabled") -> data.optBoolean("commentsEnabled")
                data.has("comments_enabled") -> data.optBoolean("comments_enabled")
                else -> true
            },
            pendingJoinRequests = data.optInt("pendingJoinRequests").takeIf { it > 0 }
                ?: data.optInt("pending_join_requests"),
            isMember = !data.has("isMember") && !data.has("is_member") ||
                data.optBoolean("isMember") || data.optBoolean("is_member"),
            joinRequestPending = data.optBoolean("joinRequestPending") || data.optBoolean("join_request_pending"),
            isVerified = data.optBoolean("verified") || data.optBoolean("isVerified"),
            isVerifiedGrey = data.optBoolean("verifiedGrey") ||
                data.optBoolean("verified_grey") || data.optBoolean("isVerifiedGrey"),
            publicUsername = (data.optString("publicUsername").ifBlank {
                // Normalised so it compares equal to typed handles: " @MyChat " becomes "mychat".
                data.optString("public_username")
            }).trim().removePrefix("@").lowercase(),
            forumEnabled = !isChannel && (data.optBoolean("forumEnabled") || data.optBoolean("forum_enabled")),
            generalTopicId = data.optInt("generalTopicId").takeIf { it > 0 }
                ?: data.optInt("general_topic_id")
        )
    }

    fun getHighlight(highlightId: Int): Pair<StoryHighlight, List<HighlightSlide>> {
        // Non-positive ids are rejected before any request is made.
        if (highlightId <= 0) throw MessageException("Некорректное актуальное")
        val response = fetchJson("/highlights.php?action=get&id=$highlightId")
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось открыть"))
        }
        // The payload may sit under "data" or directly at the top level of the response.
        val data = response.optJSONObject("data") ?: response
        val item = data.optJSONObject("item") ?: throw MessageException("Некорректный ответ")
        val highlight = StoryHighlight(
            id = item.optInt("id"),
            image = item.optString("image").toImageUrlOrNull().orEmpty(),
            title = item.optString("title").ifBlank { "Актуальное" },
            createdAt = item.optString("createdAt").ifBlank { item.optString("created_at") },
            slidesCount = 1,
            isPinned = item.optBoolean("isPinned") || item.optBoolean("is_pinned")
        )
        val slidesJson = data.optJSONArray("slides") ?: JSONArray()
        val slides = buildList {
            for (i in 0 until slidesJson.length()) {
                val slide = slidesJson.optJSONObject(i) ?: continue
                val image = slide.optString("image").toImageUrlOrNull().orEmpty()
                // Slides with no positive id, or with an image that cannot be resolved to a URL,
                // are dropped. A null URL becomes "" so the blank check catches it.
                if (slide.optInt("id") <= 0 || image.isBlank()) continue
                add(
                    HighlightSlide(
                        id = slide.optInt("id"),
                        image = image,
                        createdAt = slide.optString("createdAt").ifBlank { slide.optString("created_at") },
                        storyId = slide.optInt("storyId").takeIf { it > 0 } ?: slide.optInt("story_id"),
                        viewsCount = when {
                            // The camelCase key is preferred. A negative count is clamped to 0.
                            slide.has("viewsCount") -> slide.optInt("viewsCount")
                            slide.has("views_count") -> slide.optInt("views_count")
                            else -> 0
                        }.coerceAtLeast(0)
                    )
                )
            }
        }
        // slidesCount never drops below 1, so an empty slide list still reports 1.
        return highlight.copy(slidesCount = slides.size.coerceAtLeast(1)) to slides
    }

    fun postSignedJson(
        path: String,
        body: JSONObject,
        signed: Boolean
    ): JSONObject {
        val request = Request.Builder()
            .url("$baseUrl$path")
            .method("POST", body.toString().toRequestBody(mediaType))
            .apply { applyRequestHeaders(signed) }
            .build()
        // requestClient and client are both initialised from ApiHttp.client.
        return execute(requestClient, request, null)
    }

    /**
     * GET requests are always built with signed headers.
     */
    fun get(path: String): JSONObject {
        val request = Request.Builder()
            .url("$baseUrl$path")
            .get()
            .apply { applyRequestHeaders(signed = true) }
            .build()
        return execute(client, request, null)
    }

    fun postJson(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder()
            .url("$baseUrl$path")
            .method("POST", body.toString().toRequestBody(mediaType))
            .apply { applyRequestHeaders(signed = true) }
            .build()
        return execute(client, request, null)
    }

    fun getBots(): List<MessengerBotHit> {
        val response = fetchJson("/messages-bots.php")
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить ботов"))
        }
        val arr = response.optJSONArray("bots") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val id = item.optInt("id")
                if (id <= 0) continue
                val username = item.optString("username").trim().removePrefix("@")
                // fullName falls back from fullName to full_name to the cleaned username, and then
                // to "Бот".
                add(
                    MessengerBotHit(
                        id = id,
                        username = username,
                        fullName = item.optString("fullName").ifBlank {
                            item.optString("full_name")
                        }.ifBlank { username }.ifBlank { "Бот" },
                        avatar = item.optString("avatar").ifBlank {
                            // avatarUrl is used only when avatar is blank.
                            item.optString("avatarUrl")
                        }.toAbsoluteImageUrl(),
                        bio = item.optString("bio"),
                        tagline = item.optString("tagline"),
                        kind = item.optString("kind").lowercase().ifBlank { "bot" }
                    )
                )
            }
        }
    }

    fun sendPresenceHeartbeat(online: Boolean, force: Boolean) {
        val body = JSONObject().put("online", online)
        // "force" is sent only when true. Otherwise the key is omitted entirely.
        if (force) body.put("force", true)
        postJson("/presence-heartbeat.php", body)
    }

    fun getUser(userId: Int): MessengerProfile {
        // Non-positive ids are rejected before any request is made.
        if (userId <= 0) throw MessageException("Некорректный пользователь")
        return loadProfile("userId=$userId")
    }

    fun getGroupInvitePreview(token: String, username: String): GroupInvitePreview {
        val safeUsername = username.trim().removePrefix("@").lowercase()
        val safeToken = token.trim()
        // A valid username takes priority over the token. The username is lowercased before it is
        // matched against usernamePattern. A token is used only when the username is blank or does
        // not match.
        val query = when {
            safeUsername.isNotBlank() && AppUtils.usernamePattern.matches(safeUsername) ->
                "action=preview&username=${URLEncoder.encode(safeUsername, "UTF-8")}"
            AppUtils.inviteTokenPattern.matches(safeToken) ->
                "action=preview&token=${URLEncoder.encode(safeToken, "UTF-8")}"
            else -> throw MessageException("Некорректная ссылка")
        }
        val response = fetchJson("/messages-group-invite.php?$query")
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Ссылка недействительна"))
        }
        val data = response.optJSONObject("data") ?: throw MessageException("Ссылка недействительна")
        // maxMembers falls back to 250 when it is missing or not positive. A negative memberCount
        // is clamped to 0.
        return GroupInvitePreview(
            title = data.optString("title").ifBlank {
                if (data.optBoolean("isChannel") || data.optBoolean("is_channel")) "Канал" else "Группа"
            },
            avatar = data.optString("avatar").toAbsoluteImageUrl(),
            memberCount = data.optInt("memberCount").coerceAtLeast(0),
            isMember = data.optBoolean("isMember"),
            isFull = data.optBoolean("isFull"),
            maxMembers = data.optInt("maxMembers").takeIf { it > 0 } ?: 250,
            groupId = data.optInt("groupId"),
            inviteEnabled = data.optBoolean("inviteEnabled", true),
            isChannel = data.optBoolean("isChannel") || data.optBoolean("is_channel"),
            publicUsername = (data.optString("publicUsername").ifBlank {
                data.optString("public_username")
            }).trim().removePrefix("@").lowercase(),
            description = data.optString("description").trim()
        )
    }

    fun getUserByUsername(username: String): MessengerProfile {
        val clean = username.trim().removePrefix("@").lowercase()
        // The length check runs after trimming and removing one leading "@", so "@a" is rejected.
        if (clean.length < 2) throw MessageException("Некорректный username")
        return loadProfile("username=${URLEncoder.encode(clean, Charsets.UTF_8.name())}")
    }
}
