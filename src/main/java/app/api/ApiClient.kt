/*
 * Talks to the messenger's mobile HTTP API and turns its JSON replies into the app's model types.
 * Requests go through three builders: fetchJson for GET queries, postSignedJson for JSON bodies
 * and postForm for multipart forms and uploads. Each builder adds headers through
 * applyRequestHeaders and hands the call to the companion's execute, which reads the body as JSON
 * and throws MessageException when the reply is not JSON, or when the HTTP status failed and the
 * JSON has no success key. The session token and the own user id come from the two constructor
 * lambdas at the moment each request or parse needs them. Callers usually check the reply's
 * success flag and throw with the server's error text or a fallback message. Many one-line members
 * near the top only forward to the full methods under the names other screens call.
 */
package app.api

import D2.P_2
import okhttp3.CookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.chat.WaveformCache
import java.io.File
import okhttp3.MediaType
import android.support.v4.media.session.b_2


import android.util.Log
import app.rtc.parseCallSession
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.HashSet
import app.chat.AvatarFrameCache
import android.content.Context
import app.chat.GiftCache
import app.api.Streak
import org.json.JSONException
import app.rtc.parseIceServers
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import android.os.Build

import app.update.UpdateInfo

/**
 * Keeps no account state of its own. sessionProvider yields the current session token and
 * selfIdProvider the signed-in user's id, and both are invoked again at every use. A null or blank
 * token makes the send and upload methods stop with a "no session" MessageException before any
 * request is made, while GET requests simply go out without auth headers.
 */
class ApiClient(
    val sessionProvider: () -> String?,
    val selfIdProvider: () -> Int,
) {
    @Volatile
    private var cachedToken: Token? = null
    /**
     * Content type of every JSON POST body. postSignedJson reads it through the mediaType alias
     * declared further down.
     */
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Client for GET and JSON POST requests: 15 s to connect, 20 s each for read and write, 25 s
     * for the whole call, no cookie storage, and retry on connection failure. It is assigned
     * exactly once in init, and the upload client is derived from it there.
     */
    val httpClient: OkHttpClient
    /**
     * Client used for every multipart request. postForm sends each form through it, so even a form
     * without a file gets the 120 s read and write limits and the 180 s call limit.
     */
    private val mediaUpload: OkHttpClient
    private val cache: OkHttpClient

    // The session provider and the header helper under the names the pieces call them by.
    private val session: () -> String? get() = sessionProvider
    /**
     * Auth headers are added when either flag is true, so a form request is always signed, and a
     * call with the defaults signs as well. The member applyRequestHeaders further down does the
     * actual work; this extension only folds the two flags into its includeAuth argument.
     */
    private fun Request.Builder.applyRequestHeaders(signed: Boolean = true, form: Boolean = false) =
        applyRequestHeaders(this, signed || form)

    // One reply parser and one text sender, under the names the pieces call them by.
    private fun sendMessage(json: JSONObject, receiverId: Int): ChatMessage = parseMessageSent(json, receiverId)
    private fun parseSendResponse(json: JSONObject, receiverId: Int): ChatMessage = parseMessageSent(json, receiverId)
    /**
     * Elements that are not PostButton are dropped before serialising. A list holding two
     * PostButtons and a string therefore yields a two-element JSON array.
     */
    private fun postButtonsToJson(buttons: List<Any?>): JSONArray = entitiesToJson(buttons.filterIsInstance<PostButton>())
    /**
     * Sends plain text with no schedule, buttons or content flags. It goes through the full
     * sendMessage, so it gets the JSON-first attempt and the form retry.
     */
    fun sendText(chatId: String, text: String, replyToId: Int? = null): ChatMessage = sendMessage(chatId, text, replyToId)
    /**
     * These two overloads let the form fallback in sendMessage hand over a ChatParams; they unwrap
     * its builder and reuse the MultipartBody.Builder versions defined below.
     */
    private fun addContentFlags(form: ChatParams, aiGenerated: Boolean, adultContent: Boolean) = addContentFlags(form.builder, aiGenerated, adultContent)
    private fun addPostButtons(form: ChatParams, postButtons: List<Any?>?) = addPostButtons(form.builder, postButtons)

    // Members under the names their callers use.
    fun getJson(path: String): JSONObject = fetchJson(path)
    /**
     * A thin public entry to the form sender: it has no progress callback and no cancel slot, and
     * it still goes through the long-timeout upload client.
     */
    fun postMultipart(path: String, body: MultipartBody): JSONObject = postForm(path, body)
    fun selfId(): Int = selfIdProvider()
    fun currentUserId(): Int = selfIdProvider()
    /** The account as CountLoader asks for it (LoadCountJob saves the comments under it). */
    fun loadCount(): Int = currentUserId()
    val currentUserIdProvider: () -> Int get() = selfIdProvider
    /**
     * Reads only missedCount from a history page of limit 1, so the call list itself is hardly
     * transferred. optInt gives 0 when the field is absent, and coerceAtLeast lifts a negative
     * count to 0.
     */
    fun missedCallsCount(userId: Int): Int = fetchJson("/calls.php?action=history&limit=1").optInt("missedCount").coerceAtLeast(0)
    fun listSessions(): List<TwintyDeviceSession> = getSessions()
    fun getUserProfile(userId: Int): MessengerProfile = getUser(userId)
    fun getMessengerProfile(name: String): MessengerProfile = getUserByUsername(name)
    fun loadMessages(chatId: String): ThreadResult = loadThread(chatId)
    fun getMessages(chatId: String, limit: Int, beforeId: Int?): ThreadResult = loadThread(chatId, limit, beforeId)
    /**
     * oneView and spoiler both end up in viewOnce, which sendImage turns into the isSpoiler=1 form
     * field. Setting either flag sends the photo that way; no album, caption entities or progress
     * callback are passed from here.
     */
    fun sendPhoto(toUserId: String, bytes: ByteArray, mime: String, fileName: String, caption: String, replyToMessageId: Int?, oneView: Boolean, spoiler: Boolean): ChatMessage =
        sendImage(toUserId, bytes, mime, fileName, caption, replyToMessageId, viewOnce = oneView || spoiler)
    fun sendFile(toUserId: String, bytes: ByteArray, mime: String, fileName: String, replyToMessageId: Int?): ChatMessage =
        sendFileMessage(toUserId, bytes, mime, fileName, replyToMessageId)
    // The outbox's sends (OutboxFlushJob) under its parameters (the unused vararg keeps apart those whose types match the others').
    fun sendText(toUserId: String, text: String, replyToMessageId: Int?, vararg none: Unit): ChatMessage = sendText(toUserId, text, replyToId = replyToMessageId)
    fun sendGif(toUserId: String, gif: GifItem, replyToMessageId: Int?, vararg none: Unit): ChatMessage = sendGif(toUserId, gif, replyToMessageId)
    fun sendSticker(toUserId: String, stickerId: Int, replyToMessageId: Int?, vararg none: Unit): ChatMessage = sendSticker(toUserId, stickerId, replyToId = replyToMessageId)
    fun sendVoice(toUserId: String, bytes: ByteArray, mime: String, fileName: String, durationSec: Int, replyToMessageId: Int?, waveformBars: List<Float>, vararg none: Unit): ChatMessage =
        sendVoice(toUserId, bytes, mime, fileName, durationSec, replyToMessageId, waveform = waveformBars)
    fun sendVideoNote(toUserId: String, bytes: ByteArray, durationSec: Int, replyToMessageId: Int?): ChatMessage =
        sendVideoNote(toUserId, bytes, durationSec, replyToId = replyToMessageId)
    /**
     * quiz is inverted into allowVoteCancel. A quiz poll is therefore sent with allowVoteCancel
     * false, and any other poll with true; multi maps straight to allowMultiple.
     */
    fun sendPoll(toUserId: String, question: String, options: List<String>, multi: Boolean, quiz: Boolean, replyToMessageId: Int?, vararg none: Unit): ChatMessage =
        sendPoll(toUserId, question, options, !quiz, multi, replyToMessageId)
    /**
     * Uses sendVoice's default mime audio/mp4 and file name voice.m4a. Only the duration, the
     * reply id and the waveform peaks come from the caller.
     */
    fun sendVoice(chatId: String, voiceBytes: ByteArray, durationSeconds: Int, replyToId: Int?, waveformPeaks: List<Float>): ChatMessage =
        sendVoice(chatId, voiceBytes, duration = durationSeconds, replyToId = replyToId, waveform = waveformPeaks)
    /**
     * The JvmName keeps this getter apart from getUserId(). Without it, the property's generated
     * getter and the function of the same JVM signature would clash.
     */
    val userId: Int @JvmName("userIdValue") get() = getUserId()
    /**
     * Maps the poll screen's result onto sendPoll. Vote cancelling and multiple choice are passed
     * through as the user set them, unlike the outbox overload above, which derives cancelling
     * from the quiz flag.
     */
    fun createPoll(chatId: String, poll: app.ui.chat.CreatePollResult, replyToMessageId: Int?): ChatMessage =
        sendPoll(chatId, poll.question, poll.options, poll.allowVoteCancel, poll.allowMultiple, replyToMessageId)
    fun post(path: String, body: MultipartBody): JSONObject = postForm(path, body)
    /**
     * Moves the blocking getGroupDetails call onto Dispatchers.IO, so it can be awaited from a
     * coroutine on the main thread.
     */
    suspend fun getGroup(groupId: Int): GroupDetails = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { getGroupDetails(groupId) }
    /**
     * Returns null for a blank id or a failed reply instead of throwing. A transport error from
     * fetchJson still propagates.
     */
    fun getCall(callId: String): Call? = getCallStatus(callId)
    fun loadEditableProfile(): EditableProfile = getProfile()
    fun fetchTwintyProfile(): EditableProfile = getProfile()
    fun loadBusinessSettings(): BusinessSettings = getBusinessAccount()
    fun getGiftShop(): TwintyGiftCatalogPayload = getGiftCatalog()
    fun searchUsersForMention(query: String): List<UserHit> = searchUsers(query)
    /**
     * Loads the page of messages older than beforeMessageId with the default limit of 80. A null
     * or non-positive id sends no beforeId, so the newest page comes back.
     */
    fun loadMessagesBefore(chatId: String, beforeMessageId: Int?): ThreadResult = loadThread(chatId, beforeMessageId = beforeMessageId)
    /**
     * The counterpart to the method above. afterMessageId is sent only when it is positive, and
     * otherwise the newest page is loaded.
     */
    fun loadMessagesAfter(chatId: String, afterMessageId: Int?): ThreadResult = loadThread(chatId, afterMessageId = afterMessageId)
    /** The thread from the message [messageId] on to the newest (at most 1000 messages), for a chat opened at an older message. */
    fun loadMessagesUpTo(chatId: String, messageId: Int): ThreadResult = loadThread(chatId, 1000, afterMessageId = messageId - 1)
    fun fetchPage(chatId: String, beforeMessageId: Int?): ThreadResult = loadMessagesBefore(chatId, beforeMessageId)
    fun stickers(packId: Int): StickerPack = getStickerPack(packId)
    fun addContactsToGroup(groupId: Int, contactIds: List<Int>) = addGroupMembers(groupId, contactIds)
    /**
     * Any exception from setHighlightPinned, including the MessageException for a non-positive id,
     * becomes a failed Result instead of being thrown.
     */
    fun setStoryPinned(id: Int, pin: Boolean): Result<Boolean> = runCatching { setHighlightPinned(id, pin) }
    /**
     * Routes through performChatAction, which picks the service, group or conversation endpoint
     * from the chat id. It returns the reply's data object, or an empty object when there is none.
     */
    fun clearChatHistory(chatId: String): JSONObject = performChatAction(chatId, "clear_history")
    /**
     * Wraps the single member id in a list and runs the blocking removeMembers call on
     * Dispatchers.IO.
     */
    suspend fun removeGroupMember(groupId: Int, memberId: Int) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { removeMembers(groupId, listOf(memberId)) }

    fun getTwintyPrivacySettings(): TwintyPrivacySettings = loadSettings()
    fun search(query: String): List<ChannelHit> = searchChannels(query)
    fun searchPublic(query: String): List<ChannelHit> = searchPublicGroups(query)
    /** Similar channels (a channel info's tab): no endpoint of the server gives them, so the list is empty. */
    fun findSimilarChannels(channelId: Int, title: String, description: String): List<ChannelHit> = emptyList()
    fun getChatDetails(chatId: Int): GroupDetails = getGroupDetails(chatId)
    fun listGroupTopics(groupId: Int): GroupTopicsResult = getGroupTopics(groupId)
    /**
     * Forwards the five switches unchanged; updateGroupPermissions rejects a non-positive chatId
     * before any request.
     */
    fun setGroupPermissions(chatId: Int, membersCanEdit: Boolean, membersCanAdd: Boolean, membersCanPin: Boolean, membersCanCall: Boolean, inviteEnabled: Boolean) =
        updateGroupPermissions(chatId, membersCanEdit, membersCanAdd, membersCanPin, membersCanCall, inviteEnabled)
    /**
     * True only when deleteStory returned without throwing, whether through the JSON request or
     * its form retry.
     */
    fun deleteArchiveStory(story: ArchiveStory): Boolean = runCatching { deleteStory(story.id) }.isSuccess
    /** Publishes an archived story to the profile: a new publication of that one story. */
    fun publishToProfile(story: ArchiveStory): HighlightItem = createHighlight(0, "", listOf(story.id))
    /**
     * Asks loadPremiumInfo with no gift recipient (id 0 and a blank name add nothing to the query)
     * and keeps only the parsed plans.
     */
    suspend fun getPremiumPlans(): List<PremiumPlan> =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { loadPremiumInfo(0, "").plans }
    /**
     * runCatching turns a failed details request into a failed Result; only the member list of the
     * details is returned.
     */
    suspend fun getGroupProfileMembers(groupId: Int): Result<List<GroupMember>> =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { runCatching { getGroupDetails(groupId).members } }

    /** The account's chat folders (GET /messages-chat-folders.php → folders[]). */
    suspend fun getChatFilters(): List<ChatFolder> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // A reply without success throws, and a missing folders array is treated as empty.
        val root = fetchJson("/messages-chat-folders.php")
        // The error text from the server wins; the fixed fallback applies only when the reply has
        // no error key.
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось загрузить папки"))
        // parseGroup drops entries with a non-positive id or an empty title. sortedBy is stable,
        // so folders with equal sortOrder keep the server's order.
        val arr = root.optJSONArray("folders") ?: JSONArray()
        (0 until arr.length()).mapNotNull { parseGroup(arr.optJSONObject(it)) }.sortedBy { it.sortOrder }
    }

    /**
     * Despite the name, this loads the group's forum topics; any failure becomes a failed Result.
     */
    fun getGroupProfile(groupId: Int): Result<GroupTopicsResult> = runCatching { getGroupTopics(groupId) }

    /** Clears a chat's history: for everyone in a group (clear_history_all), else for this account only. */
    fun clearHistory(chatKey: String, forEveryone: Boolean) {
        // removePrefix leaves a key without "g_" unchanged, so a bare "42" would still parse. The
        // startsWith check below keeps such keys out of the group path.
        val groupId = chatKey.removePrefix("g_").toIntOrNull()
        // Only a "g_" key with a numeric id and forEveryone set clears for all members. For
        // example "g_12" with forEveryone clears group 12 for everyone, while "g_12" without it,
        // "u_5", or "42" go to performChatAction with clear_history.
        if (forEveryone && chatKey.startsWith("g_") && groupId != null) clearGroupHistory(groupId) else performChatAction(chatKey, "clear_history")
    }

    /** Checks a public link name (messages-group-actions.php check_public_username). */
    fun checkUsernameAvailability(username: String): ChannelUsernameCheck {
        // Trims, drops one leading '@' and lowercases with Locale.ROOT, so " @Chan_1" becomes
        // "chan_1" whatever the device language.
        val wanted = username.trim().removePrefix("@").lowercase(java.util.Locale.ROOT)
        // Sent signed. The server's answer decides availability and validity; nothing is checked
        // locally.
        val root = postSignedJson("/messages-group-actions.php", JSONObject().put("action", "check_public_username").put("publicUsername", wanted), true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось проверить ссылку"))
        val d = root.optJSONObject("data")
        // The username falls back to the value that was checked. available and valid are false
        // unless the data object says true, so a reply without data reports the name as
        // unavailable and invalid.
        return ChannelUsernameCheck(username = d?.optString("username").orEmpty().ifBlank { wanted }, available = d?.optBoolean("available") == true,
            valid = d?.optBoolean("valid") == true, message = d?.optString("message").orEmpty())
    }

    /** Who may mention this account (settings.php set_mention_visibility); returns the value the server kept. */
    fun updateMentionVisibility(value: String): String {
        // The chosen value is sent as given, without validation here.
        val root = postSignedJson("/settings.php", JSONObject().put("action", "set_mention_visibility").put("value", value), true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось сохранить"))
        // Returns the value the server stored; a missing or blank mentionVisibility falls back to
        // the requested value.
        return root.optJSONObject("data")?.optString("mentionVisibility").orEmpty().ifBlank { value }
    }

    /**
     * Loads the full group details just for the invite URL, which is empty when the reply carries
     * neither key.
     */
    fun groupInviteLink(groupId: Int): String = getGroupDetails(groupId).inviteUrl

    /** Hides or shows the gifts on this account's profile (settings.php set_hide_gifts). */
    suspend fun setGiftsHidden(hidden: Boolean): Boolean = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // enabled carries the hidden flag; the reply's hideGifts wins, and the requested value is
        // used when data or the key is missing.
        val root = postSignedJson("/settings.php", JSONObject().put("action", "set_hide_gifts").put("enabled", hidden), true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось сохранить"))
        root.optJSONObject("data")?.optBoolean("hideGifts", hidden) ?: hidden
    }

    /** Makes a member an admin (messages-group-actions.php set_admin). */
    suspend fun addGroupAdmin(groupId: Int, memberId: Int): Result<Unit> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Wraps both transport errors and the MessageException for a failed reply, so the caller
        // only sees a Result.
        runCatching {
            // isAdmin is always true here; this call only grants the admin role.
            val body = JSONObject().put("groupId", groupId).put("action", "set_admin").put("memberId", memberId).put("isAdmin", true)
            val root = postSignedJson("/messages-group-actions.php", body, true)
            if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось назначить администратора"))
        }
    }

    /** Creates a topic in a forum group: the first commit's CreateTopicTask (messages-group-topics.php create). */
    fun createGroupTopic(groupId: Int, title: String): GroupTopic =
        kotlinx.coroutines.runBlocking { app.ui.profile.CreateTopicTask(this@ApiClient, groupId, title).createTopic() }

    /** /messages-group-remove-members.php: removes members from a group. */
    fun removeMembers(groupId: Int, memberIds: List<Int>) {
        // The id list is sent as given. Unlike addGroupMembers, non-positive ids and duplicates
        // are not filtered.
        val body = JSONObject().put("groupId", groupId).put("memberIds", JSONArray(memberIds))
        val root = postSignedJson("/messages-group-remove-members.php", body, true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось удалить участников"))
    }

    /** Reports a group or channel (messages-group-actions.php report_channel). */
    fun reportGroup(groupId: Int) {
        // The reason is fixed to inappropriate and the description is empty, so every report looks
        // the same to the server.
        val body = JSONObject().put("groupId", groupId).put("action", "report_channel").put("reason", "inappropriate").put("description", "")
        val root = postSignedJson("/messages-group-actions.php", body, true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось отправить жалобу"))
    }

    /** Cancels a scheduled channel post (messages-channel-scheduled.php cancel). */
    fun cancelScheduledMessage(messageId: Int) {
        // Only the message id is sent; the server works out the channel from it.
        val body = JSONObject().put("action", "cancel").put("messageId", messageId)
        val root = postSignedJson("/messages-channel-scheduled.php", body, true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось отменить публикацию"))
    }

    /** Ends every other session of the account; returns how many were ended. */
    fun terminateOtherSessions(): Int {
        // Signed revoke_others request; the current session is not named in the body.
        val root = postSignedJson("/sessions.php", JSONObject().put("action", "revoke_others"), true)
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось завершить сеансы"))
        // revokedCount, or 0 when the reply has no data object.
        return root.optJSONObject("data")?.optInt("revokedCount") ?: 0
    }

    /**
     * httpClient must be built first because the upload client is derived from it through
     * newBuilder.
     */
    init {
        // callTimeout caps the whole call, including connecting, redirects and retries, at 25 s,
        // even when each read and write stays inside its own 20 s limit.
        val builder = OkHttpClient.Builder()
        // NO_COOKIES stores nothing from Set-Cookie and sends no cookies, so auth travels only in
        // the headers from applyRequestHeaders and in the session form fields.
        val cookieJar = CookieJar.NO_COOKIES
        builder.cookieJar(cookieJar)
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        builder.readTimeout(20L, TimeUnit.SECONDS)
        builder.writeTimeout(20L, TimeUnit.SECONDS)
        builder.callTimeout(25L, TimeUnit.SECONDS)
        // Lets OkHttp repeat a request on its own after some connection-level failures, before the
        // caller sees an error.
        builder.retryOnConnectionFailure(true)
        httpClient = builder.build()

        // Derived from the regular client, with much longer timeouts.
        val uploadBuilder = httpClient.newBuilder()
        uploadBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        uploadBuilder.readTimeout(120L, TimeUnit.SECONDS)
        uploadBuilder.writeTimeout(120L, TimeUnit.SECONDS)
        // The whole upload may take up to 180 s; the 120 s read limit covers a slow server reply
        // after a large body.
        uploadBuilder.callTimeout(180L, TimeUnit.SECONDS)
        mediaUpload = uploadBuilder.build()

        // Separate client with short timeouts.
        val fastBuilder = OkHttpClient.Builder()
        fastBuilder.cookieJar(cookieJar)
        fastBuilder.connectTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.readTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.writeTimeout(5L, TimeUnit.SECONDS)
        fastBuilder.callTimeout(6L, TimeUnit.SECONDS)
        // No automatic retry, so a failure surfaces within the 6 s call limit.
        fastBuilder.retryOnConnectionFailure(false)
        cache = fastBuilder.build()
    }


    /**
     * Accepts both camelCase and snake_case keys. For numbers, the camelCase value is used only
     * when it is positive, so {"votesCount":0,"votes_count":3} yields 3 votes.
     */
    fun parsePoll(o: JSONObject): Poll {
        val optionsArray = o.optJSONArray("options") ?: org.json.JSONArray()
        val options = buildList<PollOption> {
            for (i in 0 until optionsArray.length()) {
                // Entries that are not JSON objects are skipped rather than failing the whole
                // poll.
                val opt = optionsArray.optJSONObject(i) ?: continue
                val optionId = opt.optInt("id")
                // optInt returns 0 for a missing or non-numeric id, so options without a positive
                // id are dropped.
                if (optionId <= 0) continue

                val votersArray = opt.optJSONArray("voters")
                // A missing or empty voters array yields an empty list, so anonymous polls simply
                // show no voters.
                val voters: List<PollVoter> = if (votersArray != null && votersArray.length() != 0) {
                    buildList<PollVoter> {
                        for (j in 0 until votersArray.length()) {
                            val voter = votersArray.optJSONObject(j) ?: continue
                            // userId is tried first and user_id second; a voter with neither
                            // positive is skipped.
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

        // An array under either key wins over the single-id fields below; non-positive entries in
        // it are ignored.
        val myOptionIdArray = o.optJSONArray("myOptionIds") ?: o.optJSONArray("my_option_ids")
        val myOptionIds = buildList<Int> {
            if (myOptionIdArray != null) {
                for (i in 0 until myOptionIdArray.length()) {
                    val optionId = myOptionIdArray.optInt(i)
                    if (optionId > 0) add(optionId)
                }
            } else {
                // Only when no array is present: {"myOptionId":4} yields [4], and a zero or
                // missing value yields an empty list.
                val myOptionId = o.optInt("myOptionId").takeIf { it > 0 }
                    ?: o.optInt("my_option_id").takeIf { it > 0 }
                if (myOptionId != null) add(myOptionId)
            }
        }

        // allowMultiple is true when either spelling is true, and voted is true when the flag says
        // so or the user has at least one chosen option id, so a reply that lists
        // {"myOptionIds":[2]} but no voted flag still counts as voted.
        return Poll(
            question = o.optString("question"),
            options = options,
            totalVotes = o.optInt("totalVotes").takeIf { it > 0 }
                ?: o.optInt("total_votes"),
            myOptionIds = myOptionIds,
            allowVoteCancel = when {
                // has() rather than optBoolean, so an explicit false is kept. Only when neither
                // key is present does the poll default to allowing a vote to be withdrawn.
                o.has("allowVoteCancel") -> o.optBoolean("allowVoteCancel")
                o.has("allow_vote_cancel") -> o.optBoolean("allow_vote_cancel")
                else -> true
            },
            allowMultiple = o.optBoolean("allowMultiple") || o.optBoolean("allow_multiple"),
            voted = o.optBoolean("voted") || myOptionIds.isNotEmpty(),
            isClosed = o.optBoolean("isClosed") || o.optBoolean("closed") || o.optBoolean("is_closed")
        )
    }






    /**
     * Stickers need a positive id and a non-blank image after P_2.a; others are skipped.
     * stickerCount prefers a positive sticker_count, else counts the kept stickers: five entries
     * with one invalid and no count report 4.
     */
    private fun parseStickerPack(obj: JSONObject): StickerPack {
        val arr = obj.optJSONArray("stickers")
        val list = buildList {
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i) ?: continue
                    val id = item.optInt("id")
                    val image = P_2.a(item.optString("image")).orEmpty()
                    if (id <= 0 || image.isBlank()) continue
                    add(
                        Sticker(
                            id = id,
                            imageUrl = image,
                            sortOrder = item.optInt("sort_order")
                        )
                    )
                }
            }
        }
        return StickerPack(
            id = obj.optInt("id"),
            title = obj.optString("title"),
            coverUrl = P_2.a(obj.optString("cover")),
            stickers = list,
            stickerCount = obj.optInt("sticker_count").takeIf { it > 0 } ?: list.size,
            installed = obj.optBoolean("installed")
        )
    }

    /**
     * A null array gives an empty list and non-object entries are skipped; every object becomes a
     * pack, even one whose stickers were all dropped.
     */
    private fun parseStickerPacks(arr: org.json.JSONArray?): List<StickerPack> {
        if (arr == null) return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                add(parseStickerPack(item))
            }
        }
    }

    /**
     * GIFs without a url are dropped. id and previewUrl fall back to the url, so an item that has
     * only a url keeps it in all three fields.
     */
    private fun parseGifs(key: String, obj: JSONObject): List<GifItem> {
        val arr = obj.optJSONArray(key) ?: org.json.JSONArray()
        val list = buildList {
            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue
                val url = item.optString("url")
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




    @Suppress("BlockingApi")
    fun getHighlights(userId: Int = 0): List<StoryHighlight> {
        val username = "".trim().removePrefix("@")
        val query = buildList {
            if (userId > 0) add("userId=$userId")
            // A username of at least two characters would be URL-encoded in UTF-8 and added after
            // the id with '&'.
            if (username.length >= 2) add("username=${URLEncoder.encode(username, Charsets.UTF_8.name())}")
        }.joinToString("&")
        if (query.isBlank()) throw MessageException("Некорректный профиль")
        val root = fetchJson("/profile.php?$query")
        // A reply without success throws, using the server's error text when present.
        if (!root.optBoolean("success")) throw MessageException(root.optString("error", "Не удалось загрузить профиль"))
        // Highlights are read at the root or under data; when neither holds an array, the result
        // is empty rather than an error.
        val items = root.optJSONArray("highlights") ?: root.optJSONObject("data")?.optJSONArray("highlights") ?: return emptyList()
        return buildList {
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val id = item.optInt("id")
                // image is tried first and image_url second; when normalizeUrl yields null, the
                // URL becomes empty and the entry is dropped below.
                val imageUrl = normalizeUrl(item.optString("image").ifBlank { item.optString("image_url") }) ?: ""
                // Only entries with a positive id and an image are kept. The title falls back to a
                // fixed label, slidesCount tries both spellings and defaults to 1, and isPinned is
                // true when either spelling is.
                if (id > 0 && imageUrl.isNotBlank()) add(StoryHighlight(
                    id = id,
                    image = imageUrl,
                    title = item.optString("title").ifBlank { "Актуальное" },
                    slidesCount = item.optInt("slidesCount").takeIf { it > 0 } ?: item.optInt("slides_count").takeIf { it > 0 } ?: 1,
                    createdAt = item.optString("createdAt").ifBlank { item.optString("created_at") },
                    isPinned = item.optBoolean("isPinned") || item.optBoolean("is_pinned"),
                ))
            }
        }
    }
    /**
     * Treats the literal strings null and undefined, in any case, like blank, so " NULL " and ""
     * both become "". parseMessage uses it for the story-reply fields.
     */
    private fun cleanValue(value: String?): String {
        val cleaned = value?.trim().orEmpty()
        return cleaned.takeIf {
            it.isNotEmpty() && !it.equals("null", ignoreCase = true) && !it.equals("undefined", ignoreCase = true)
        } ?: ""
    }

    /**
     * Sends a multipart POST. progress and cancelSlot are optional; fastLimits is not read here.
     */
    private fun postForm(
        path: String,
        body: MultipartBody,
        progress: ((Int) -> Unit)? = null,
        cancelSlot: AtomicReference<okhttp3.Call?>? = null,
        fastLimits: Boolean = true,
    ): JSONObject {
        // The progress callback receives a whole percentage: the ProgressRequestBody value times
        // 100, truncated, so 0.457 reports 45. Without a callback the body is sent unwrapped.
        val wrappedBody = if (progress != null) ProgressRequestBody(body) { progress((it * 100).toInt()) } else body
        // The form flag makes the request signed whatever else is asked. It then goes through
        // execute with cancelSlot, which holds the running okhttp3.Call so another thread can
        // cancel it, and which clears the slot afterwards.
        val request = Request.Builder()
            .url("https://messenger.example/api/mobile$path")
            .method("POST", wrappedBody)
            .apply { applyRequestHeaders(form = true) }
            .build()
        // Uploads go through the long-timeout mediaUpload client.
        return execute(mediaUpload, request, cancelSlot)
    }

    /**
     * Sends one call-signalling message. sdp, sdpType and candidate are added only when non-null,
     * so a candidate message carries just its candidate object.
     */
    fun sendCallSignal(
        callId: String,
        signalType: String,
        sdp: String? = null,
        sdpType: String? = null,
        candidate: JSONObject? = null,
    ) {
        val payload = JSONObject().put("action", "signal").put("callId", callId).put("signalType", signalType)
        if (sdp != null) payload.put("sdp", sdp)
        if (sdpType != null) payload.put("sdpType", sdpType)
        if (candidate != null) payload.put("candidate", candidate)
        val root = postSignedJson("/calls.php", payload, true)
        // A missing success key counts as failure here, and a blank error gets the fixed fallback
        // text.
        if (!root.optBoolean("success", false)) {
            throw MessageException(root.optString("error").ifBlank { "Сигнал не отправлен" })
        }
    }

    /**
     * A username is preferred over the token when it is non-blank and matches
     * AppUtils.usernamePattern. Only otherwise is the trimmed token checked against
     * AppUtils.idPattern, and when neither matches the method throws before any request.
     */
    fun joinGroup(token: String = "", username: String = ""): GroupInviteJoinResult {
        val cleanToken = token.trim()
        // Drops one leading '@' and lowercases with Locale.ROOT; this value is not trimmed.
        val cleanUsername = username.removePrefix("@").lowercase(Locale.ROOT)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("action", "join")
        when {
            cleanUsername.isNotBlank() && AppUtils.usernamePattern.matches(cleanUsername) -> body.addFormDataPart("username", cleanUsername)
            AppUtils.idPattern.matches(cleanToken) -> body.addFormDataPart("token", cleanToken)
            else -> throw MessageException("Некорректная ссылка")
        }
        // Posted as a form through postForm, so it is signed and uses the upload client's long
        // timeouts.
        val root = postForm("/messages-group-invite.php", body.build())
        // The error text is tried first, then message, then a fixed fallback.
        if (!root.optBoolean("success")) throw MessageException(root.optString("error").ifBlank { root.optString("message").ifBlank { "Не удалось вступить" } })
        val data = root.optJSONObject("data")
        // Every field defaults to zero, false or empty when data is missing, so a success reply
        // without data yields groupId 0.
        return GroupInviteJoinResult(
            groupId = data?.optInt("groupId") ?: 0,
            alreadyMember = data?.optBoolean("alreadyMember") ?: false,
            memberCount = data?.optInt("memberCount") ?: 0,
            message = data?.optString("message").orEmpty(),
            pending = data?.optBoolean("pending") ?: false,
        )
    }

    /**
     * Each flag is sent as the string "1" only when true; a false flag adds no field at all.
     */
    private fun addContentFlags(body: MultipartBody.Builder, isAiGenerated: Boolean, isAdultContent: Boolean) {
        if (isAiGenerated) body.addFormDataPart("aiGenerated", "1")
        if (isAdultContent) body.addFormDataPart("adultContent", "1")
    }

    /**
     * Null and empty lists add nothing. Otherwise the buttons are sent as one JSON-array string in
     * a single postButtons field.
     */
    private fun addPostButtons(body: MultipartBody.Builder, postButtons: List<Any?>?) {
        if (!postButtons.isNullOrEmpty()) body.addFormDataPart("postButtons", postButtonsToJson(postButtons).toString())
    }

    /**
     * Sends a file to a group or a direct chat. Size checks come first: an empty file, or one
     * above 25 MiB (26,214,400 bytes), fails before any network use.
     */
    fun sendFileMessage(
        chatId: String,
        fileBytes: ByteArray,
        mime: String,
        fileName: String,
        replyToId: Int? = null,
        postButtons: List<Any?>? = null,
        isAiGenerated: Boolean = false,
        isAdultContent: Boolean = false,
        progress: ((Int) -> Unit)? = null,
    ): ChatMessage {
        if (fileBytes.isEmpty()) throw MessageException("Пустой файл")
        if (fileBytes.size > 25 * 1024 * 1024) throw MessageException("Файл слишком большой (макс. 25 МБ)")
        // normalizeChatId, isGroupChat, groupIdOf, topicIdOf and userIdOf together decide the
        // route and the target id below.
        val normalizedChatId = normalizeChatId(chatId)
        val token = session().orEmpty()
        // The token goes into the form body as well as the headers, so a missing session stops the
        // upload here.
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
        // Zero or negative reply ids are treated as no reply and not sent.
        val replyId = replyToId?.takeIf { it > 0 }
        val safeContentType = mime.ifBlank { "application/octet-stream" }
        // A blank file name becomes file.bin; surrounding spaces are trimmed.
        val safeName = fileName.trim().ifBlank { "file.bin" }
        // Unknown or malformed types fall back to a generic binary type
        val mediaType = safeContentType.trim().ifBlank { "application/octet-stream" }.toMediaTypeOrNull()
            ?: "application/octet-stream".toMediaType()
        // The bytes are wrapped once and the same body is used in whichever branch runs.
        val file = fileBytes.toRequestBody(mediaType)
        return if (isGroupChat(normalizedChatId)) {
            // A group id that cannot be read throws before any request.
            val gid = groupIdOf(normalizedChatId) ?: throw MessageException("Некорректная группа")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("groupId", gid.toString())
                .addFormDataPart("message", "".trim())
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("file", safeName, file)
            // replyToId and topicId are added only when present, the topic only in the group
            // branch.
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            topicIdOf(normalizedChatId)?.let { body.addFormDataPart("topicId", it.toString()) }
            // Content flags and post buttons are sent only to groups; the direct-chat branch below
            // has neither.
            addContentFlags(body, isAiGenerated, isAdultContent)
            addPostButtons(body, postButtons)
            // receiverId 0 tells parseMessageSent to skip its recipient check, since a group
            // message has no single receiver.
            sendMessage(postForm("/messages-group-send.php", body.build(), progress), 0)
        } else {
            // A chat id that yields no user id throws with the original id in the message.
            val receiverId = userIdOf(normalizedChatId) ?: throw MessageException("Некорректный чат: $chatId")
            if (receiverId <= 0) throw MessageException("Некорректный получатель")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("receiverId", receiverId.toString())
                .addFormDataPart("message", "".trim())
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("file", safeName, file)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            // The receiver id is passed on so parseMessageSent can confirm that the reply's
            // receiver_id matches it.
            sendMessage(postForm("/messages-send.php", body.build(), progress), receiverId)
        }
    }

    /**
     * Sends a short video message. Over 40 MiB (41,943,040 bytes) or an empty array fails before
     * any request.
     */
    fun sendVideoNote(
        chatId: String,
        videoBytes: ByteArray,
        durationSec: Int,
        replyToId: Int?,
        progress: ((Int) -> Unit)? = null,
    ): ChatMessage {
        if (videoBytes.isEmpty()) throw MessageException("Пустой видеокружок")
        if (videoBytes.size > 40 * 1024 * 1024) throw MessageException("Видеокружок слишком большой (макс. 40 МБ)")
        // The duration is clamped to 1..60 s: 0 becomes 1 and 75 becomes 60.
        val duration = durationSec.coerceIn(1, 60)
        val normalizedChatId = normalizeChatId(chatId)
        val token = session().orEmpty()
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val replyId = replyToId?.takeIf { it > 0 }
        // The video is always sent as video/mp4 under the file name video_note.mp4, whatever the
        // source.
        val media = videoBytes.toRequestBody("video/mp4".ifBlank { "video/mp4" }.toMediaType())
        return if (isGroupChat(normalizedChatId)) {
            // Same group and direct-chat routing as sendFileMessage, with the clip in the
            // videoNote field and the clamped duration in videoNoteDuration.
            val gid = groupIdOf(normalizedChatId) ?: throw MessageException("Некорректная группа")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("groupId", gid.toString())
                .addFormDataPart("message", "")
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("videoNoteDuration", duration.toString())
                .addFormDataPart("videoNote", "video_note.mp4", media)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            // The topic is added only for group chats whose id carries one.
            topicIdOf(normalizedChatId)?.let { body.addFormDataPart("topicId", it.toString()) }
            // Group replies are checked with receiverId 0, so no recipient check applies.
            sendMessage(postForm("/messages-group-send.php", body.build(), progress), 0)
        } else {
            val receiverId = userIdOf(normalizedChatId) ?: throw MessageException("Некорректный чат: $chatId")
            if (receiverId <= 0) throw MessageException("Некорректный получатель")
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("receiverId", receiverId.toString())
                .addFormDataPart("message", "")
                .addFormDataPart("mobile_session_token", token)
                .addFormDataPart("videoNoteDuration", duration.toString())
                .addFormDataPart("videoNote", "video_note.mp4", media)
            replyId?.let { body.addFormDataPart("replyToId", it.toString()) }
            // The direct-chat reply is checked against this receiverId.
            sendMessage(postForm("/messages-send.php", body.build(), progress), receiverId)
        }
    }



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
        // An empty array or one above 20 MiB (20,971,520 bytes) fails before any request.
        if (audioBytes.isEmpty()) throw MessageException("Пустое голосовое")
        if (audioBytes.size > 20 * 1024 * 1024) {
            throw MessageException("Голосовое слишком большое (макс. 20 МБ)")
        }
        // The duration is clamped to 1..180 s: 0 becomes 1 and 200 becomes 180.
        val clampedDuration = duration.coerceIn(1, 180)
        // chatKey parses the id once; isGroup, groupId, topicId and receiverId on the result drive
        // the routing below.
        val key = chatId.chatKey()
        val token = sessionProvider().orEmpty()
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")

        // Group branch: group id, empty message text, session token, duration and the audio file,
        // then the optional reply, topic and waveform fields.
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

                    replyToId?.takeIf { it > 0 }?.let { addFormDataPart("replyToId", it.toString()) }
                    key.topicId?.let { addFormDataPart("topicId", it.toString()) }
                    // The waveform field is sent only when WaveformCache.encodeWaveform returns a
                    // non-blank string, so an empty waveform adds nothing.
                    WaveformCache.encodeWaveform(waveform).takeIf { it.isNotBlank() }
                        ?.let { addFormDataPart("voiceWaveform", it) }
                }.build(),
                null,
                null,
            )
            // receiverId 0 skips the recipient check for group replies.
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
                    // Same waveform rule as in the group branch; direct chats have no topic field.
                    WaveformCache.encodeWaveform(waveform).takeIf { it.isNotBlank() }
                        ?.let { addFormDataPart("voiceWaveform", it) }
                }.build(),
                null,
                null,
            )
            // The reply is checked against this receiverId before it is returned.
            return sendMessage(resp, receiverId)
        }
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
        // The token is optional here: it is added to the form only when non-blank, and the request
        // is still sent without it.
        val token = sessionProvider().orEmpty()
        // Non-positive ids and repeats are removed, so [3, 0, 3, 5] becomes [3, 5].
        val cleanIds = memberIds.filter { it > 0 }.distinct()
        val cleanTitle = title.trim()
        // The title is trimmed first, so a title of only spaces is rejected with a channel- or
        // group-specific message.
        if (cleanTitle.isEmpty()) {
            throw MessageException(if (isChannel) "Укажите название канала" else "Укажите название группы")
        }
        // Канал требует уникальную @ссылку (латиница/цифры/_, 3–30 символов).
        val handle = publicUsername.removePrefix("@").lowercase()
        if (isChannel) {
            // The check enforces a length of 3..30 and allows only characters for which
            // isLetterOrDigit is true, plus '_'. "ab" fails on length and "my-chan" fails on the
            // hyphen.
            val ok = handle.length in 3..30 && handle.all { it.isLetterOrDigit() || it == '_' }
            if (!ok) throw MessageException(
                "Укажите уникальную ссылку: латиница, цифры и _ (3–30 символов)",
            )
        }
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("title", cleanTitle)
            // The member ids travel as one JSON-array string in a single form field.
            addFormDataPart("memberIds", JSONArray(cleanIds.distinct()).toString())
            addFormDataPart("description", description.trim())
            // A blank privacy value is sent as invite.
            addFormDataPart("privacy", privacy.trim().ifBlank { "invite" })
            addFormDataPart("isChannel", if (isChannel) "1" else "0")
            // Channels additionally send the public username and isPublic=1; groups send neither.
            if (isChannel) {
                addFormDataPart("publicUsername", handle)   // уникальная ссылка канала
                addFormDataPart("isPublic", "1")             // канал публичный
            }
            if (token.isNotBlank()) addFormDataPart("mobile_session_token", token)
            // The avatar is attached only when the file exists and is not empty. It is read fully
            // into memory and always typed image/jpeg, and a blank file name becomes avatar.jpg.
            if (avatarFile != null && avatarFile.exists() && avatarFile.length() > 0) {
                addFormDataPart(
                    "avatar",
                    avatarFile.name.ifBlank { "avatar.jpg" },
                    avatarFile.readBytes().toRequestBody("image/jpeg".toMediaTypeOrNull()),
                )
            }
        }.build()
        // Form post through the long-timeout upload client.
        val resp = postForm("/messages-create-group.php", body)
        if (!resp.optBoolean("success")) {
            // The message field is preferred over error for the failure text, and a fixed fallback
            // is used when both are missing.
            val msg = resp.optString("message").takeIf { it.isNotBlank() }
                ?: resp.optString("error", if (isChannel) "Не удалось создать канал" else "Не удалось создать группу")
            throw MessageException(msg)
        }
        // group_id is tried first, then groupId; without a positive value the method throws even
        // though the server reported success.
        return resp.optInt("group_id").takeIf { it > 0 }
            ?: resp.optInt("groupId").takeIf { it > 0 }
            ?: throw MessageException(if (isChannel) "Сервер не вернул id канала" else "Сервер не вернул id группы")
    }


    /**
     * Reads inline bot buttons from either key; a message with neither array has none.
     */
    private fun parseBotButtons(json: JSONObject): List<BotButton> {
        val raw = json.optJSONArray("bot_buttons")
            ?: json.optJSONArray("botButtons")
            ?: return emptyList()
        return buildList {
            for (index in 0 until raw.length()) {
                val item = raw.optJSONObject(index) ?: continue
                val id = item.optString("id").trim()
                val text = item.optString("text").trim()
                // Both id and text must be non-empty after trimming; other entries are skipped.
                if (id.isNotEmpty() && text.isNotEmpty()) {
                    add(BotButton(id = id, text = text))
                }
            }
        }
    }


    /**
     * Shares a story into several chats with one request and returns how many chats it reached.
     */
    fun shareStory(
        storyId: Int,
        chatIds: List<String>,
        message: String = "",
    ): Int {
        if (storyId <= 0) throw MessageException("Некорректная история")

        // ':' is rewritten to '_', so "u:5" becomes "u_5". Only ids from which receiverId or
        // groupId can be read are kept, and duplicates are removed after the rewrite.
        val normalizedChatIds = chatIds
            .map { it.replace(':', '_') }
            .filter { chatId ->
                chatId.receiverId != null ||
                    chatId.groupId != null
            }
            .distinct()

        // Fails before any request when no usable chat remains.
        if (normalizedChatIds.isEmpty()) {
            throw MessageException("Выберите чат")
        }

        // One signed request carries the story id, the chat list and the trimmed message.
        val response = postSignedJson(
            path = "/story-share-send.php",
            body = JSONObject()
                .put("storyId", storyId)
                .put("chatIds", JSONArray(normalizedChatIds))
                .put("message", message.trim()),
            signed = true,
        )

        if (!response.optBoolean("success")) {
            throw MessageException(
                response.optString(
                    "error",
                    "Не удалось отправить",
                ),
            )
        }

        // The server's sent count, lifted to at least 1, or the number of chats sent when the
        // reply has no count. A reply with sent 0 therefore returns 1.
        return response.optJSONObject("data")
            ?.optInt("sent")
            ?.coerceAtLeast(1)
            ?: normalizedChatIds.size
    }



    /**
     * Loads one page of a thread. The normalized chat id decides between three endpoints, the
     * reply's messages are parsed with parseMessage, and the header fields of the result come
     * either from fixed values or from the partner and groupMeta objects.
     */
    fun loadThread(
        chatId: String,
        limit: Int = 80,
        beforeMessageId: Int? = null,
        afterMessageId: Int? = null
    ): ThreadResult {
        // The normalized id from b_2.u is the only form of the chat id used below.
        val normalizedId = b_2.u(chatId)
        // Service notification thread: read-only, fixed title and subtitle fallbacks
        val isDirect = b_2.s(normalizedId)
        // Each branch yields the endpoint and its query string as a pair, unpacked into file and
        // query.
        val (file, query) = if (isDirect) {
            val qs = buildString {
                append("limit=$limit")
                // beforeId and afterId are added only when positive, so null and 0 both mean "no
                // bound". With both absent, the newest limit messages come back.
                if (beforeMessageId != null && beforeMessageId > 0) {
                    append("&beforeId=$beforeMessageId")
                }
                if (afterMessageId != null && afterMessageId > 0) {
                    append("&afterId=$afterMessageId")
                }
            }
            "/messages-service-thread.php" to qs
        } else if (b_2.r(normalizedId)) {
            // A group id that b_2.o cannot read throws before any request; the topic id from b_2.F
            // is sent only when positive.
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
            // The partner id from b_2.w is required for direct chats; without it the method
            // throws.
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
        // All three endpoints are read through the same GET helper.
        val response = fetchJson("$file?$query")
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось загрузить сообщения"), 0)
        }
        // A missing messages array gives an empty page. getJSONObject throws JSONException for an
        // entry that is not an object.
        val messages = response.optJSONArray("messages") ?: JSONArray()
        val messagesList = buildList {
            for (index in 0 until messages.length()) {
                add(parseMessage(messages.getJSONObject(index)))
            }
        }
        // Service threads get a fixed header: the reply's title and subtitle with fixed fallbacks,
        // no avatar, sending blocked with a fixed reason, and only hasMore taken from the reply.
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
            // For direct and group threads, partner describes the other user and groupMeta the
            // group; either may be absent.
            val partner = response.optJSONObject("partner")
            val pinned = response.optJSONObject("pinnedMessage")
            val groupMeta = response.optJSONObject("groupMeta")
            // The partner's positive member count wins over the group's, and 0 is used when
            // neither has one.
            val partnerMembers = partner?.optInt("memberCount")?.takeIf { it > 0 }
            val groupMembers = groupMeta?.optInt("memberCount")?.takeIf { it > 0 }
            // The thread counts as a channel when groupMeta has either spelling of the channel
            // flag set.
            val isGroupChannel = (groupMeta?.optBoolean("isChannel") == true) ||
                (groupMeta?.optBoolean("is_channel") == true)
            // In channels, join, leave, add and remove events are dropped and the remaining
            // messages go through AppUtils.localizeGroupMessage; other threads keep the list as
            // parsed.
            val filteredMessages = if (isGroupChannel) {
                messagesList.filter { m ->
                    val ev = m.groupEvent
                    !(ev == "member_joined" || ev == "member_left" || ev == "members_added" || ev == "members_removed")
                }.map { m ->
                    AppUtils.localizeGroupMessage(m)
                }
            } else messagesList

            // canPinMessages is true without groupMeta, else the explicit flag, else iAmCreator.
            // chatSendBlocked is set by either top-level flag or by a groupMeta canSend that is
            // present and false. isMember is read at the root first, then in groupMeta, and is
            // true when neither has it. isVerified and isBot are also true for three fixed bot
            // usernames, compared case-insensitively.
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
                    // The camelCase key wins when present, then the snake_case one; without
                    // groupMeta or both keys, comments count as enabled.
                    groupMeta.optBoolean("commentsEnabled")
                } else if (groupMeta != null && groupMeta.has("comments_enabled")) {
                    groupMeta.optBoolean("comments_enabled")
                } else {
                    true
                },
                isVerified = response.optBoolean("isBot") || partner?.optBoolean("isBot") == true || partner?.optString("username").equals("VerificationBot", true) || partner?.optString("username").equals("SupportBot", true) || partner?.optString("username").equals("StickerBot", true) || (isGroupChannel && (partner?.optBoolean("verified") == true || partner?.optBoolean("isVerified") == true || groupMeta?.optBoolean("verified") == true || groupMeta?.optBoolean("isVerified") == true)),
                isVerifiedGrey = isGroupChannel && (partner?.optBoolean("verifiedGrey") == true || partner?.optBoolean("verified_grey") == true || partner?.optBoolean("isVerifiedGrey") == true || groupMeta?.optBoolean("verifiedGrey") == true || groupMeta?.optBoolean("verified_grey") == true || groupMeta?.optBoolean("isVerifiedGrey") == true),
                isPremium = run {
                    // A missing partner id is 0, which never counts as a self chat.
                    val partnerId = partner?.optInt("id") ?: 0
                    // A self chat is one whose partner id equals the own id; it never shows the
                    // premium mark.
                    val isSelfChat = partnerId > 0 && partnerId == selfIdProvider()
                    // Channels and self chats are never premium; otherwise either spelling on the
                    // partner or on the root sets it.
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
                    // Root keys win over groupMeta, camelCase over snake_case, and the first key
                    // present is used even when its value is 0.
                    val raw = when {
                        response.has("autoDeleteSeconds") -> response.optInt("autoDeleteSeconds")
                        response.has("auto_delete_seconds") -> response.optInt("auto_delete_seconds")
                        groupMeta != null && groupMeta.has("autoDeleteSeconds") -> groupMeta.optInt("autoDeleteSeconds")
                        groupMeta != null && groupMeta.has("auto_delete_seconds") -> groupMeta.optInt("auto_delete_seconds")
                        else -> 0
                    }
                    // Negative timers are treated as off, so -5 becomes 0.
                    if (raw < 0) 0 else raw
                },
                viewerCanCall = when {
                    // The partner's flag wins, then the root's camelCase flag; calling is allowed
                    // when none is present.
                    partner != null && partner.has("viewerCanCall") -> partner.optBoolean("viewerCanCall")
                    partner != null && partner.has("viewer_can_call") -> partner.optBoolean("viewer_can_call")
                    response.has("viewerCanCall") -> response.optBoolean("viewerCanCall")
                    else -> true
                }
            )
        }
    }




    /**
     * Fetches the current state of one call; a blank id gives null without a request.
     */
    fun getCallStatus(callId: String): Call? {
        val id = callId.trim()
        // Whitespace is trimmed before the check, so "  " also returns null.
        if (id.isBlank()) return null
        // The id is URL-encoded in UTF-8 before it is put into the query.
        val root = fetchJson("/calls.php?action=status&callId=${URLEncoder.encode(id, "UTF-8")}")
        // Only an explicit success true continues; anything else gives null.
        if (!root.optBoolean("success", false)) return null
        return parseCallSession(root.optJSONObject("call"))
    }

    /** GET-запрос к мобильному API через [httpClient]. */
    fun fetchJson(path: String): JSONObject {
        val builder = Request.Builder()
        builder.url("https://lumo.example/api/mobile$path")
        builder.get()
        // Every GET is signed when a session exists; without one the headers go out without auth.
        applyRequestHeaders(builder, true)
        val request = builder.build()
        return execute(httpClient, request, null)
    }

    /** Срок неактивности аккаунта в месяцах (1, 3 или 6) из настроек. */
    fun getAccountInactivityMonths(): Int {
        // Reads the inactivity period from the settings endpoint; a failed reply throws.
        val root = fetchJson("/settings.php")
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось загрузить настройки"))
        }
        // A missing data object or key means 6 months.
        val m = root.optJSONObject("data")?.optInt("accountInactivityMonths", 6) ?: 6
        // Only 1, 3 and 6 pass; any other value, such as 12 or 0, is reported as 6.
        return when (m) {
            1, 3, 6 -> m
            else -> 6
        }
    }


    // This excerpt of ApiClient turns the JSON of one chat message into a ChatMessage, covering its reply,
    // story reply, forward, poll and the text of service events. Members declared in other parts and used here:
    // fun parsePoll(obj: JSONObject): Poll
    // fun parseLinkEntities(arr: JSONArray): List<LinkButton>
    // fun parseReactions(arr: JSONArray): List<MessageReaction>
    // fun cleanValue(s: String): String
    // fun parseAvatarFrameId(obj: JSONObject): Int
    // fun parseBotButtons(obj: JSONObject): List<BotInlineButton>
    private data class ParsedMessagesCache(
        val noParamMessages: List<ChatMessage>? = null,
        val entries: MutableMap<String, List<ChatMessage>> = mutableMapOf()
    )

    /**
     * Turns one message object from any thread reply into a ChatMessage. Service events get
     * generated text, while media, file, sticker, reply, forward, poll and gift fields are each
     * read from camelCase or snake_case keys with fallbacks.
     */
    fun parseMessage(obj: JSONObject): ChatMessage {
        /**
         * A missing reactions array is parsed as empty.
         */
        val reactionsArr = obj.optJSONArray("reactions") ?: JSONArray()

        val senderId = obj.optInt("sender_id")
        val selfId = selfIdProvider()
        /**
         * is_sent wins whenever it is present, even as false. Otherwise the message is mine when
         * the own id is positive and equals sender_id, so an own id of 0 never matches a message
         * with no sender.
         */
        val isMine = when {
            obj.has("is_sent") -> obj.optBoolean("is_sent")
            selfId > 0 && senderId == selfId -> true
            else -> false
        }
        /**
         * optString returns "" for a missing key, so rawGroupEvent is never null.
         */
        val rawGroupEvent = obj.optString("group_event")
        var eventPayload = obj.optJSONObject("group_event_payload")
        if (eventPayload == null) {
            // The payload may also come as a JSON string in the message field.
            val raw = obj.optString("message")
            // Only text starting with '{' is tried, and a parse failure leaves the payload null
            // instead of throwing.
            if (raw.startsWith("{")) {
                eventPayload = runCatching { JSONObject(raw) }.getOrNull()
            }
        }
        /**
         * A gift is recognised either by its event name or by a profile_gift_id in the payload.
         */
        val isGiftEvent = rawGroupEvent == "gift" || eventPayload?.has("profile_gift_id") == true
        /**
         * Gifts are excluded. Any other non-empty event name, or the is_system_event flag, makes
         * the message a system event with generated text.
         */
        val isSystemGroupEvent = !isGiftEvent && (
            obj.optBoolean("is_system_event") ||
                (rawGroupEvent.isNotEmpty() && rawGroupEvent != "gift")
            )
        val senderUsername = obj.optString("sender_username")
        val eventText = if (isSystemGroupEvent) {
            // The actor is the sender's username without '@'; a blank name becomes a generic
            // participant label.
            val actorRaw = senderUsername.stripChar('@')
            val actor = if (actorRaw.isBlankText()) "Участник" else actorRaw
            val event = rawGroupEvent ?: ""
            when (event) {
                "group_started" -> if (isMine) "Вы создали чат" else "Вас добавили в чат"
                "channel_started" -> if (isMine) "Вы создали канал" else "Канал создан"
                "group_renamed" -> {
                    // Rename events word the text as a channel change when either spelling of the
                    // channel flag is set in the payload.
                    val isChannel = anyTrue(eventPayload, "is_channel", "isChannel")
                    // new_title is preferred, then title, then a generic chat word.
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
                    // A timer of 0 or below, or a missing payload, reads as the timer being turned
                    // off.
                    val seconds = eventPayload?.optInt("auto_delete_seconds") ?: 0
                    if (seconds <= 0) {
                        if (isMine) "Вы отключили автоудаление сообщений"
                        else "$actor отключил(а) автоудаление сообщений"
                    } else {
                        fun formatSeconds(totalSeconds: Int): String {
                            // The labels are checked in order: exactly one day, seven days and
                            // thirty days get fixed words, other whole days give "N дн.", other
                            // values of an hour or more give whole hours, truncated, and anything
                            // shorter gives seconds. 172800 yields 2 days, 7200 yields 2 hours,
                            // 5400 yields 1 hour and 90 yields 90 seconds.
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
                    // The joined user is read from the payload's username, without '@'; the actor
                    // is used when it is blank.
                    val joinedUser = eventPayload?.optString("username")
                        ?.stripChar('@')
                        ?.takeIf { it.isNotBlankText() }
                        ?: actor
                    val joinedUserId = eventPayload?.optInt("id") ?: 0
                    // The text is worded as "you joined" when the message is mine or when the
                    // payload's id equals the own id.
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
                    // Status and reason are lowercased so that "MISSED" matches the checks below.
                    val status = eventPayload?.optString("status")?.lowercase().orEmpty()
                    val reason = eventPayload?.optString("reason")?.lowercase().orEmpty()
                    // durationSec is preferred over duration_sec, and a missing payload gives 0.
                    val durSec = when {
                        eventPayload == null -> 0
                        eventPayload.has("durationSec") -> eventPayload.optInt("durationSec")
                        eventPayload.has("duration_sec") -> eventPayload.optInt("duration_sec")
                        else -> 0
                    }
                    val durLabel = if (durSec > 0) {
                        // Minutes and seconds: 125 gives "2:05" and 45 gives "45 сек"; 0 gives no
                        // label.
                        val m = durSec / 60
                        val s = durSec % 60
                        if (m > 0) "%d:%02d".format(m, s) else "$s сек"
                    } else ""
                    // The first matching case wins: a rejected call, then missed calls split by
                    // the cancel reason for own calls, then outgoing or incoming calls with or
                    // without a duration.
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
         * The status is kept for voice_call events only, compared case-insensitively, and is empty
         * for everything else.
         */
        val callStatus = if (rawGroupEvent.equals("voice_call", ignoreCase = true)) {
            eventPayload?.optString("status")?.lowercase().orEmpty()
        } else ""

        /**
         * normalizeUrl is applied to every media URL; its result may be null and is stored as is.
         */
        val image = obj.optString("image").normalizeUrl()
        val voiceUrl = obj.optString("voice").normalizeUrl()
        val videoNoteUrl = (obj.optString("video_note").ifBlank { obj.optString("videoNote") }).normalizeUrl()
        val file = obj.optJSONObject("file")
        val fileUrl = file?.optString("url").orEmpty().normalizeUrl()
        val fileName = file?.optString("name").orEmpty()
        val fileMime = file?.optString("mime").orEmpty()
        /**
         * optLong is tried first and kept when positive; otherwise the optInt value is lifted to
         * at least 0, so a missing size becomes 0.
         */
        val fileSize = file?.optLong("size")?.takeIf { it > 0 }
            ?: file?.optInt("size")?.toLong()?.coerceAtLeast(0L)
            ?: 0L
        /**
         * The first positive duration key wins, else 0.
         */
        val voiceDuration = when {
            obj.optInt("voice_duration") > 0 -> obj.optInt("voice_duration")
            obj.optInt("voice_duration_sec") > 0 -> obj.optInt("voice_duration_sec")
            else -> 0
        }
        /**
         * Three keys are tried for the video-note length, and the first positive one wins.
         */
        val videoNoteDuration = when {
            obj.optInt("video_note_duration") > 0 -> obj.optInt("video_note_duration")
            obj.optInt("video_note_duration_sec") > 0 -> obj.optInt("video_note_duration_sec")
            obj.optInt("videoNoteDuration") > 0 -> obj.optInt("videoNoteDuration")
            else -> 0
        }
        /**
         * The snake_case field is preferred; WaveformCache.parseWaveform receives "" when neither
         * is present.
         */
        val voiceWaveformRaw = obj.optString("voice_waveform").ifBlank { obj.optString("voiceWaveform") }
        val voiceWaveform = WaveformCache.parseWaveform(voiceWaveformRaw)
        val stickerObj = obj.optJSONObject("sticker")
        /**
         * A sticker marked missing gets no id, and with no id it also gets no image.
         */
        val stickerMissing = stickerObj?.optBoolean("missing") == true
        val stickerId = stickerObj?.optInt("id")?.takeIf { it > 0 && !stickerMissing }
        val stickerImage = stickerId?.let { stickerObj?.optString("image").normalizeUrl() }
        val stickerPackId = stickerObj?.optInt("pack_id")?.takeIf { it > 0 }
        val stickerPackTitle = stickerObj?.optString("pack_title").orEmpty()
        /**
         * A blank message text is treated as no text at all.
         */
        val rawText = obj.optString("message").nullIfBlank()
        /**
         * Event text wins, then the gift label with a fallback title. Media-only messages get a
         * label for a file, a poll question or a video note, and anything else ends up empty.
         */
        val messageText = eventText ?: when {
            isGiftEvent -> {
                val giftTitle = eventPayload?.optString("title").orEmpty()
                "🎁 ${giftTitle.ifBlank { "Подарок" }}"
            }
            // This fallback runs only when there is no text, no sticker, no voice and no video
            // note.
            rawText == null &&
                stickerId == null &&
                (voiceUrl == null || voiceUrl.isBlank()) &&
                (videoNoteUrl == null || videoNoteUrl.isBlank()) -> when {
                // A file's name stands in for the text, or a generic file label when the name is
                // blank.
                fileUrl.isNullOrBlank().not() -> if (fileName.isBlank()) "Файл" else fileName
                obj.optJSONObject("poll") != null -> obj.optJSONObject("poll")?.optString("question")?.let { q ->
                    if (q.isBlank()) "Опрос" else q
                } ?: ""
                // An image-only message gets empty text so the picture carries the bubble.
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
         * The gift's price may arrive as a number or as a string.
         */
        val priceRaw = eventPayload?.opt("price_twins")
        val priceValue = when (priceRaw) {
            is Number -> {
                // Whole numbers drop the decimal point: 50.0 gives "50" and 12.5 gives "12.5". A
                // trimmed string is used as is, and anything else, or a blank string, gives "0".
                val value = priceRaw.toDouble()
                if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()
            }
            is String -> priceRaw.trim().takeIf { it.isNotBlank() } ?: "0"
            else -> "0"
        }
        /**
         * The reply can be a nested reply_to object, a bare reply_to_id, or both.
         */
        val replyObj = obj.optJSONObject("reply_to")
        /**
         * reply_to_id wins over the nested id; either must be positive to count.
         */
        val replyIdHint = when {
            obj.optInt("reply_to_id") > 0 -> obj.optInt("reply_to_id").toString()
            replyObj != null && replyObj.optInt("id") > 0 -> replyObj.optInt("id").toString()
            else -> null
        }
        /**
         * With neither an object nor an id there is no reply; with only an id, a placeholder
         * marked missing is built below.
         */
        val reply = if (replyObj == null && replyIdHint == null) {
            null
        } else if (replyObj != null) {
            val replyId = replyObj.optInt("id").takeIf { it > 0 }?.toString() ?: replyIdHint.orEmpty()
            val replySenderUsername = replyObj.optString("sender_username")
            // A voice or video-note reply gets a fixed snippet instead of its text.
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
            // The original message is unknown here, so the reply has empty fields and missing set
            // to true.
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
         * A story reply needs a positive story_id or storyId; otherwise return@let yields null and
         * the message has no story reply.
         */
        val storyReply = storyReplyObj?.let { story ->
            val storyId = story.optInt("story_id").takeIf { it > 0 }
                ?: story.optInt("storyId").takeIf { it > 0 }
                ?: return@let null
            // The image passes through cleanValue, so "null" counts as no image; originalUrl is
            // tried before normalizeUrl. authorId prefers a positive author_id and otherwise takes
            // authorId as given.
            StoryReply(
                storyId = storyId,
                imageUrl = cleanValue(story.optString("image").ifBlank { story.optString("image_url") })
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
         * The nested forward object may use either spelling.
         */
        val forwardedFrom = obj.optJSONObject("forwarded_from")
            ?: obj.optJSONObject("forwardedFrom")
        /**
         * The nested object wins when it yields a usable name; otherwise the flat is_forwarded
         * fields below are tried.
         */
        val forwardedFromParsed: Pair<String, Boolean>? = run {
            if (forwardedFrom != null) {
                val raw = forwardedFrom.optString("username")
                    .ifBlank { forwardedFrom.optString("full_name") }
                    .ifBlank { forwardedFrom.optString("fullName") }
                    .trim()
                    .removePrefix("@")
                // A forward counts as from a channel when either flag is set or a positive group
                // id is present.
                val isChannel = forwardedFrom.optBoolean("is_channel") ||
                    forwardedFrom.optBoolean("isChannel") ||
                    forwardedFrom.optInt("group_id", 0) > 0 ||
                    forwardedFrom.optInt("groupId", 0) > 0
                // Without a usable name, fall back to the flat forward fields below.
                if (!raw.isBlankText() && !raw.equals("null", ignoreCase = true)) return@run raw to isChannel
            }
            // Accepts true, any non-zero number, "true" in any case and "1"; everything else
            // counts as false.
            fun isTruthyJsonFlag(raw: Any?): Boolean {
                return when (raw) {
                    is Boolean -> raw
                    is Number -> raw.toInt() != 0
                    is String -> raw.equals("true", ignoreCase = true) || raw == "1"
                    else -> false
                }
            }

            // A missing or JSON-null is_forwarded means the message is not forwarded, and the flat
            // fields are ignored.
            val isForwarded = if (!obj.has("is_forwarded") || obj.isNull("is_forwarded")) {
                false
            } else {
                isTruthyJsonFlag(obj.opt("is_forwarded"))
            }
            if (!isForwarded) {
                null
            } else {
                val raw = obj.optString("forwarded_from_username")
                    .ifBlank { obj.optString("forwardedFromUsername") }
                    .trim()
                    .removePrefix("@")
                // A blank name or the literal "null" means there is no usable forward source, so
                // the result is null.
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
         * A message without id gets the current time in milliseconds as its id; numeric ids are
         * kept as their string form.
         */
        val id = obj.opt("id")?.toString() ?: System.currentTimeMillis().toString()
        /**
         * createdAt is the fallback for time, and a dash is used when both are blank.
         */
        val time = obj.optString("time").ifBlank { obj.optString("createdAt") }.ifBlank { "—" }
        val isRead = obj.optBoolean("is_read")
        /**
         * The camelCase key wins when present, even with the value 0.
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
         * At most three avatar URLs are kept. The four keys are tried in order, and each entry may
         * be a plain string or an object with one of three avatar keys.
         */
        val commentAvatars = run {
            val raw = obj.optJSONArray("commentAvatars")
                ?: obj.optJSONArray("comment_avatars")
                ?: obj.optJSONArray("recentCommenters")
                ?: obj.optJSONArray("recent_commenters")
            if (raw == null) {
                emptyList()
            } else {
                // The loop stops once three URLs are collected; blank or unnormalisable entries do
                // not count toward the three.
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
         * The profile gift id is read in both spellings, and 0 means none.
         */
        val profileGiftId = eventPayload?.optInt("profile_gift_id")?.takeIf { it > 0 }
            ?: eventPayload?.optInt("profileGiftId")?.takeIf { it > 0 }
            ?: 0
        /**
         * A blank gift title is shown with a generic gift label.
         */
        val normalizedTitle = if (giftTitle.isBlankText()) "Подарок" else giftTitle
        val rawDate = optStringValue("date", obj).trim()
        /**
         * A date already in dd.mm.yyyy form is kept unchanged; otherwise created_at is tried
         * below.
         */
        val date = if (rawDate.matches(Regex("""\d{2}\.\d{2}\.\d{4}"""))) {
            rawDate
        } else {
            val created = optStringValue("created_at", obj).trim()
            when {
                created.isBlank() -> ""
                // A created_at whose first ten characters look like yyyy-mm-dd is rewritten as
                // dd.mm.yyyy; any other shape gives an empty date.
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
        /**
         * A reply snippet that begins with the [twgif] tag is shown as "GIF" instead of the raw
         * tag and URL.
         */
        val normalizedReply = reply?.let {
            when {
                !it.snippet.trim().startsWith("[twgif]") -> it
                else -> it.copy(snippet = "GIF")
            }
        }
        val pollObj = obj.optJSONObject("poll")
        val poll = pollObj?.let { parsePoll(it) }
        /**
         * albumId is read from either key, ignoring JSON null.
         */
        val albumId = run {
            val raw = when {
                obj.has("album_id") && !obj.isNull("album_id") -> obj.optString("album_id")
                obj.has("albumId") && !obj.isNull("albumId") -> obj.optString("albumId")
                else -> null
            }?.trim().orEmpty()
            // Blank values and the literal strings null and undefined mean there is no album.
            if (raw.isBlank() || raw.equals("null", ignoreCase = true) || raw.equals("undefined", ignoreCase = true)) null
            else {
                // Only 1 to 64 characters from letters, digits, '.', '_' and '-' are accepted;
                // anything else drops the album id.
                val safe = raw.matches(Regex("^[A-Za-z0-9._-]{1,64}$"))
                if (!safe) null else raw
            }
        }
        /**
         * Each flag counts when either spelling is the boolean true or the number 1.
         */
        val isSpoiler = obj.optBoolean("isSpoiler") || obj.optBoolean("is_spoiler") ||
            obj.optInt("isSpoiler") == 1 || obj.optInt("is_spoiler") == 1
        val isAiGenerated = obj.optBoolean("aiGenerated") || obj.optBoolean("ai_generated") ||
            obj.optInt("aiGenerated") == 1 || obj.optInt("ai_generated") == 1
        val adultContent = obj.optBoolean("adultContent") || obj.optBoolean("adult_content") ||
            obj.optInt("adultContent") == 1 || obj.optInt("adult_content") == 1
        /**
         * A non-null is_edited decides on its own; without it, a non-empty edited_at that is not
         * "null" marks the message edited.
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
        /**
         * Inline bot buttons come from parseBotButtons, and link buttons from parseLinkEntities on
         * either key.
         */
        val botInlineButtons = parseBotButtons(obj)
        val postButtons = obj.optJSONArray("post_buttons")
            ?: obj.optJSONArray("postButtons")
        val postButtonsParsed = postButtons?.let { parseLinkEntities(it) } ?: emptyList()
        val expiresAtRaw = obj.optString("expiresAt")
            .ifBlank { obj.optString("expires_at") }
            .trim()
        /**
         * "null" and blank values mean no expiry. The value must parse with Instant.parse, so only
         * ISO instants yield a time in milliseconds; any other form gives null.
         */
        val expiresAt = expiresAtRaw.takeIf { it.isNotBlankText() && !it.equals("null", ignoreCase = true) }
        /**
         * The timer is set only on auto_delete_timer events that have a payload; negatives become
         * 0, and every other message gets null.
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
        /**
         * When the generated text is empty, the raw message text is used, so an image with a
         * caption still shows the caption.
         */
        return ChatMessage(
            id = id,
            text = messageText.ifEmpty { rawText.orEmpty() },
            time = time,
            isMine = isMine,
            isRead = isRead,
            viewsCount = viewsCount,
            commentsCount = commentsCount,
            commentAvatars = commentAvatars,
            senderId = senderId,
            reactions = reactions,
            senderAvatar = senderAvatar,
            senderAvatarFrameId = avatarFrameId,
            senderUsername = senderUsername,
            imageUrl = image,
            fileUrl = fileUrl,
            fileName = fileName,
            fileMime = fileMime,
            fileSize = fileSize ?: 0L,
            isGift = isGiftEvent,
            giftTitle = normalizedTitle,
            giftImageUrl = giftImage,
            giftRarity = giftRarity,
            giftPriceTwins = giftPrice,
            giftProfileId = profileGiftId,
            stickerId = stickerId,
            stickerImageUrl = stickerImage,
            stickerPackId = stickerPackId,
            stickerPackTitle = stickerPackTitle,

            voiceUrl = voiceUrl,
            voiceDurationSec = voiceDuration,
            voiceWaveform = voiceWaveform,
            videoNoteUrl = videoNoteUrl,
            videoNoteDurationSec = videoNoteDuration,
            groupSystemText = eventText,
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
            forwardedFromUsername = forwardedFromParsed?.first,
            forwardedFromIsChannel = forwardedFromParsed?.second ?: false,
            botButtons = botInlineButtons,
            postButtons = postButtonsParsed,
            expiresAtMs = expiresAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() }

        )
    }


    /**
     * Set by parseMessageSent after each send from the reply's streak, and replaced with null when
     * the reply carries none.
     */
    @Volatile
    var cachedStreak: TwintyStreak? = null

    /**
     * Loads the avatar-frame shop, caching each frame's image URL in AvatarFrameCache and
     * returning the frames with the viewer's balance and installed frame.
     */
    fun getAvatarFrames(): TwintyAvatarFramesCatalog {
        val json = fetchJson("/avatar-frames.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить рамки"), 0
            )
        }
        // A missing data object or frames array gives an empty catalogue rather than an error.
        val data = json.optJSONObject("data") ?: JSONObject()
        val arr = data.optJSONArray("frames") ?: JSONArray()
        val list = mutableListOf<TwintyAvatarFrame>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val id = item.optInt("id")
            // Each image goes through AvatarNetworkUrl.get; a null result becomes "".
            val imageNorm = AvatarNetworkUrl.get(item.optString("image")).orEmpty()
            // Frames with a positive id and an image are cached while parsing.
            if (id > 0 && imageNorm.isNotBlank()) AvatarFrameCache.putUrl(id, imageNorm)
            // A frame is free when flagged or priced at 0.0001 or less, so a price of 0.00005
            // counts as free. id 0 is always owned.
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
        val installedId = data.optInt("installedFrameId")
        // The reply's installedFrameId is handed to AvatarFrameCache.setInstalledCount.
        AvatarFrameCache.setInstalledCount(installedId)
        // Повторно кладём в кэш URL всех рамок с id > 0, включая пустые
        val frameUrlById = list.filter { it.id > 0 }.associateBy({ it.id }, { it.imageUrl })
        frameUrlById.forEach { (id, url) -> AvatarFrameCache.putUrl(id, url) }
        val balance = data.optDouble("viewerTwinsBalance", 0.0)
        // Sorted by sortOrder, then by price, then by id, so equal orders list cheaper frames
        // first.
        val frames = list.sortedWith(compareBy({ it.sortOrder }, { it.priceTwins }, { it.id }))
        return TwintyAvatarFramesCatalog(
            viewerTwinsBalance = balance,
            installedFrameId = installedId,
            frames = frames
        )
    }

    /**
     * A reply without a business object gives default BusinessSettings instead of failing.
     */
    fun getBusinessAccount(): BusinessSettings {
        val json = fetchJson("/business-account.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить настройки"), 0
            )
        }
        val business = json.optJSONObject("business")
        return parseBusinessSettings(business) ?: BusinessSettings()
    }

    /**
     * Lists the account's signed-in devices; entries without a positive id are skipped.
     */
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
            if (id <= 0) continue
            val deviceKind = item.optString("deviceKind")
            val platform = item.optString("platform")
            // The fallback title is chosen from deviceKind and platform. web is checked first, so
            // a web session keeps the web label whatever its platform.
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
                        // detail falls back to deviceLabel and then to a generic device word.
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

    /**
     * Loads the editable profile; a success reply without data throws as well.
     */
    fun getProfile(): TwintyEditableProfile {
        val json = fetchJson("/profile-edit.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(
                json.optString("error", "Не удалось загрузить профиль"), 0
            )
        }
        val data = json.optJSONObject("data")
            ?: throw TwintyApiException("Пустой ответ профиля", 0)
        return parseProfile(data)
    }

    /**
     * Loads the home feed's stories for the given peers, leaving out the users whose stories were
     * all seen.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getStories(
        peerIds: Collection<Int>,
        excludeSeenUserIds: HashSet<Int>
    ): List<TwintyFeedStory> {
        // Up to 300 distinct positive ids are joined with commas; URLEncoder turns each comma into
        // %2C.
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
            extra.add("story_peer_ids=" + URLEncoder.encode(storyPeerIds, "UTF-8"))
        }
        if (excludeRaw.isNotBlank()) {
            extra.add("story_exclude_ids=" + URLEncoder.encode(excludeRaw, "UTF-8"))
        }
        val qs = extra.joinToString("&")
        // Without any ids the bare feed path is requested.
        val json = fetchJson(if (qs.isBlank()) "/home.php" else "/home.php?$qs")
        // There is no success check here: a reply without a stories array simply gives an empty
        // list.
        val arr = json.optJSONArray("stories") ?: return emptyList()
        // The exclusion is applied again on the client, so a story from an excluded user is
        // dropped even when the server returns it.
        val excludeSet = excludeSeenUserIds.filter { it > 0 }.toHashSet()
        val stories = mutableListOf<TwintyFeedStory>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val story = parseStory(item)
            // Stories need a positive id and an image.
            if (story.id <= 0 || story.image.isBlank()) continue
            if (story.userId in excludeSet) continue
            stories.add(story)
        }
        return stories
    }

    /**
     * Validates the server's reply to a send and parses the sent message from it.
     */
    @Throws(TwintyApiException::class)
    fun parseMessageSent(json: JSONObject, expectedPeerId: Int): ChatMessage {
        if (!json.optBoolean("success")) {
            throw TwintyApiException(json.optString("error", "Не удалось отправить"), 0)
        }
        val data = json.optJSONObject("data")
        // The message may sit under data or at the root; without either the send counts as failed.
        val messageJson = data?.optJSONObject("message") ?: json.optJSONObject("message")
        ?: throw TwintyApiException("Пустой ответ сервера", 0)
        // The streak under data is preferred; cachedStreak is overwritten on every successful
        // reply, with null when there is none.
        cachedStreak = parseStreak(data?.optJSONObject("streak")) ?: parseStreak(json.optJSONObject("streak"))
        val message = parseMessage(messageJson)
        // A non-numeric or non-positive id means the send is treated as failed.
        val returnedId = message.id.toIntOrNull() ?: 0
        if (returnedId <= 0) {
            throw TwintyApiException("Сервер не вернул id сообщения", 0)
        }
        // The recipient check runs only for direct chats, where a positive expectedPeerId is
        // passed.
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

    /**
     * Loads the recent and favourite GIFs used in comments.
     */
    fun getCommentGifsLibrary(): GifLibrary {
        val json = fetchJson("/comment-gifs-library.php")
        if (!json.optBoolean("success")) {
            throw TwintyApiException(json.optString("error", "Не удалось загрузить библиотеку GIF"), 0)
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        // The explicit favourite URLs are trimmed and blanks dropped.
        val urlsArr = data.optJSONArray("favoriteUrls") ?: JSONArray()
        val fromBackend = buildSet {
            for (i in 0 until urlsArr.length()) {
                val value = urlsArr.optString(i).trim()
                if (value.isNotBlank()) add(value)
            }
        }
        // Favourite ids are merged in; parseGifs falls back to the url for the id, so this adds
        // URLs for favourites that lack an id.
        val fromList = parseGifs("favorites", data).mapTo(mutableSetOf()) { it.id }
        return GifLibrary(
            recent = parseGifs("recent", data),
            favorites = parseGifs("favorites", data),
            favoriteUrls = fromBackend + fromList
        )
    }

    fun searchGifs(mode: String, query: String, pos: String): Pair<List<TwintyGifItem>, String> {
        // Search mode needs a non-blank query; any other combination asks for trending GIFs.
        val safeMode = if (mode == "search" && query.isNotBlank()) "search" else "trending"
        // The limit is always 24, since 24 already lies inside 1..48.
        val sb = StringBuilder("/gifs.php?mode=$safeMode&limit=${24.coerceIn(1, 48)}")
        if (safeMode == "search") {
            sb.append("&q=").append(URLEncoder.encode(query.trim(), "UTF-8"))
        }
        // pos is the paging cursor from the previous page's next, URL-encoded.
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
        // The next cursor is "" when the server sends none.
        val next = data.optString("next")
        return items to next
    }

    /**
     * Loads the gift shop with the viewer's balance; a success reply without data throws.
     */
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
                // Items without a positive id are skipped.
                if (id <= 0) continue
                // isNull is true for a missing key as well as for JSON null, so quantityCap and
                // remaining become null in both cases. inStock defaults to true, rarity to
                // "common", and rarityLabel falls back to the raw rarity and then to a fixed
                // label.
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


    /**
     * Aliases of the JSON content type and the default client; postSignedJson uses mediaType and
     * requestClient.
     */
    val mediaType = jsonMediaType
    val requestClient = httpClient
    val client = httpClient
    /**
     * Base of the URLs built by postSignedJson; the path is appended as given, with its leading
     * slash.
     */
    private val baseUrl = "https://messenger.example/api/mobile"

    /**
     * Loads a group's or channel's full details with its member list.
     */
    fun getGroupDetails(groupId: Int): GroupDetails {
        // A non-positive id fails before any request.
        if (groupId <= 0) throw MessageException("Некорректный чат")
        val response = fetchJson("/messages-group-details.php?groupId=$groupId")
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
                // Members without a positive id are skipped.
                val id = item.optInt("id")
                if (id <= 0) continue
                // The username falls back to a generic participant label. isAdmin is also set for
                // the creator, and both spellings of each flag count.
                add(
                    GroupMember(
                        id = id,
                        username = item.optString("username").ifBlank { "Участник" },
                        avatarUrl = item.optString("avatar").toAbsoluteImageUrl(),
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
        // Flags read with ||-chains are true when either spelling is true. membersCanAdd,
        // membersCanCall and isMember are true when both spellings are absent: {} gives true,
        // {"membersCanAdd":false} gives false. The can-flags are also true for the creator, and
        // the member count falls back to the number of parsed members.
        return GroupDetails(
            groupId = groupId,
            title = data.optString("title").ifBlank { if (isChannel) "Канал" else "Группа" },
            description = data.optString("description", ""),
            avatarUrl = data.optString("avatar").toAbsoluteImageUrl(),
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
                // An explicit canSend or can_send decides; otherwise non-channels can send and
                // channels only for admins and the creator.
                data.has("canSend") || data.has("can_send") -> data.optBoolean("canSend") || data.optBoolean("can_send")
                else -> !isChannel || data.optBoolean("iAmAdmin") || data.optBoolean("i_am_admin") || data.optBoolean("iAmCreator")
            },
            isPublic = data.optBoolean("isPublic") || data.optBoolean("is_public"),
            joinRequestsEnabled = data.optBoolean("joinRequestsEnabled") || data.optBoolean("join_requests_enabled"),
            commentsEnabled = when {
                // Comments stay enabled unless one of the two keys is present and false.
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
                // The public username is trimmed, stripped of '@' and lowercased, so " @News"
                // becomes "news". Forums are never enabled for channels.
                data.optString("public_username")
            }).trim().removePrefix("@").lowercase(),
            forumEnabled = !isChannel && (data.optBoolean("forumEnabled") || data.optBoolean("forum_enabled")),
            generalTopicId = data.optInt("generalTopicId").takeIf { it > 0 }
                ?: data.optInt("general_topic_id")
        )
    }

    /**
     * Loads one highlight with its slides; a non-positive id fails before any request.
     */
    fun getHighlight(highlightId: Int): Pair<StoryHighlight, List<HighlightSlide>> {
        if (highlightId <= 0) throw MessageException("Некорректное актуальное")
        val response = fetchJson("/highlights.php?action=get&id=$highlightId")
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось открыть"))
        }
        // The item and slides may sit under data or at the root.
        val data = response.optJSONObject("data") ?: response
        val item = data.optJSONObject("item") ?: throw MessageException("Некорректный ответ")
        // slidesCount is a placeholder here and is replaced after the slides are parsed.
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
                // Slides need a positive id and a resolvable image; others are skipped.
                if (slide.optInt("id") <= 0 || image.isBlank()) continue
                add(
                    HighlightSlide(
                        id = slide.optInt("id"),
                        image = image,
                        createdAt = slide.optString("createdAt").ifBlank { slide.optString("created_at") },
                        storyId = slide.optInt("storyId").takeIf { it > 0 } ?: slide.optInt("story_id"),
                        viewsCount = when {
                            slide.has("viewsCount") -> slide.optInt("viewsCount")
                            slide.has("views_count") -> slide.optInt("views_count")
                            else -> 0
                        }.coerceAtLeast(0)
                    )
                )
            }
        }
        // The count reflects the kept slides, but never less than 1, so a highlight whose slides
        // were all dropped still reports 1.
        return highlight.copy(slidesCount = slides.size.coerceAtLeast(1)) to slides
    }

    /**
     * Calls with exactly three arguments resolve here rather than to the protectedWrite overload,
     * since Kotlin prefers the candidate that needs no default values. With signed false the
     * request goes out without the session headers.
     */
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
        // Sent through the default client, so a JSON POST has the 25 s call limit.
        return execute(requestClient, request, null)
    }

    /**
     * GET requests are always built with signed headers (fetchJson; every host is the same API).
     */
    fun get(path: String): JSONObject = fetchJson(path)

    /**
     * Always signed.
     */
    fun postJson(path: String, body: JSONObject): JSONObject = postSignedJson(path, body, true)

    /**
     * Lists the bots; entries without a positive id are skipped.
     */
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
                // One leading '@' is removed after trimming.
                val username = item.optString("username").trim().removePrefix("@")
                // fullName falls back to full_name, then to the username, then to a fixed bot
                // label; kind is lowercased and defaults to "bot".
                add(
                    MessengerBotHit(
                        id = id,
                        username = username,
                        fullName = item.optString("fullName").ifBlank {
                            item.optString("full_name")
                        }.ifBlank { username }.ifBlank { "Бот" },
                        avatarUrl = item.optString("avatar").ifBlank {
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

    /**
     * The reply is not checked, so a refused heartbeat goes unnoticed; force is sent only when
     * true.
     */
    fun sendPresenceHeartbeat(online: Boolean, force: Boolean) {
        val body = JSONObject().put("online", online)
        if (force) body.put("force", true)
        postJson("/presence-heartbeat.php", body)
    }

    /**
     * Looks a user up by id; a non-positive id fails before any request.
     */
    fun getUser(userId: Int): MessengerProfile {
        if (userId <= 0) throw MessageException("Некорректный пользователь")
        return loadProfile("userId=$userId")
    }

    /**
     * Previews an invite link before joining.
     */
    fun getGroupInvitePreview(token: String, username: String): GroupInvitePreview {
        val safeUsername = username.trim().removePrefix("@").lowercase()
        val safeToken = token.trim()
        // A username that matches AppUtils.usernamePattern wins over the token; otherwise the
        // trimmed token must match AppUtils.inviteTokenPattern, and neither throws before any
        // request.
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
        // maxMembers defaults to 250 when missing or not positive, memberCount is lifted to at
        // least 0, and inviteEnabled defaults to true.
        return GroupInvitePreview(
            title = data.optString("title").ifBlank {
                if (data.optBoolean("isChannel") || data.optBoolean("is_channel")) "Канал" else "Группа"
            },
            avatarUrl = data.optString("avatar").toAbsoluteImageUrl(),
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

    /**
     * Looks a user up by name; fewer than two characters after trimming and removing '@' is
     * rejected before any request.
     */
    fun getUserByUsername(username: String): MessengerProfile {
        val clean = username.trim().removePrefix("@").lowercase()
        if (clean.length < 2) throw MessageException("Некорректный username")
        return loadProfile("username=${URLEncoder.encode(clean, Charsets.UTF_8.name())}")
    }


    /**
     * Shared by getUser and getUserByUsername, which supply the query string.
     */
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
        val fullName: String = profile.optString("fullName").ifBlank { profile.optString("username") }
        // isVerified and isOfficial use the same test: the isBot flag or one of three fixed
        // usernames, compared case-insensitively. isPremium and hideGifts accept either spelling.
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
                // Without a presence text, online users get a fixed online label and others an
                // empty text.
                if (profile.optBoolean("isOnline")) "в сети" else ""
            },
            chatId = profile.optString("chatId").ifBlank { "u_$id" },
            isBlockedByViewer = profile.optBoolean("isBlockedByViewer") || profile.optBoolean("is_blocked_by_viewer"),
            viewerBlockedByProfile = profile.optBoolean("viewerBlockedByProfile") || profile.optBoolean("viewer_blocked_by_profile"),
            linkedChannelId = (profile.optInt("linkedChannelId").takeIf { it > 0 }
                ?: profile.optInt("linked_channel_id")),
            linkedChannel = profile.optJSONObject("linkedChannel")?.let { c ->
                val gid = (c.optInt("groupId").takeIf { it > 0 } ?: c.optInt("group_id"))
                // A linked channel needs a positive group id under either key, else it is null.
                if (gid <= 0) null
                else LinkedChannelPreview(
                    groupId = gid,
                    title = c.optString("title").ifBlank { "Канал" },
                    description = c.optString("description"),
                    avatarUrl = D2.P_2.a(c.optString("avatar")),
                    memberCount = c.optInt("memberCount").coerceAtLeast(0),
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
                // Calling is allowed unless one of the two keys is present and false.
                profile.has("viewerCanCall") -> profile.optBoolean("viewerCanCall")
                profile.has("viewer_can_call") -> profile.optBoolean("viewer_can_call")
                else -> true
            },
            business = profile.optJSONObject("business")
                ?.takeIf { it.optBoolean("enabled") }
                ?.let { b ->
                    val h = b.optJSONObject("hours") ?: JSONObject()
                    // Only weekdays present in the hours object are put into the map; default open
                    // and close times apply when their fields are missing.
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
                    // A business section is built only when its enabled flag is true; otherwise an
                    // empty BusinessPublicInfo is used.
                    BusinessPublicInfo(
                        enabled = true,
                        intro = b.optString("intro"),
                        address = b.optString("address"),
                        timezone = b.optString("timezone", "Europe/Moscow"),
                        hours = hours,
                        isOpenNow = b.optBoolean("isOpenNow") || b.optBoolean("is_open_now"),
                        openStatusText = b.optString("openStatusText").ifBlank { b.optString("open_status_text").ifBlank {
                            // Without a status text in either spelling, the label follows
                            // isOpenNow.
                            if (b.optBoolean("isOpenNow")) "Открыто" else "Закрыто"
                        } },
                    )
                } ?: BusinessPublicInfo(),
        )
    }

    /**
     * Registers the push token; the reply is not checked, so only transport and JSON errors reach
     * the caller.
     */
    @Throws(JSONException::class)
    fun registerPush(token: String, deviceId: String): Unit {
        val json: JSONObject = JSONObject().apply {
            put("action", "register")
            put("token", token)
            put("platform", "android")
            put("clientApp", "twin")
            // A blank deviceId is left out of the body.
            if (deviceId.isNotBlank()) {
                put("deviceId", deviceId)
            }
        }
        postSignedJson("/push-register.php", json, signed = true)
    }

    /**
     * Tells the server which chat is open so its pushes can be handled accordingly.
     */
    @Throws(JSONException::class)
    fun updatePushPresence(partnerId: Int, groupId: Int, token: String): Unit {
        val json: JSONObject = JSONObject().apply {
            put("token", token)
            // A positive group wins, and partnerId is then sent as 0. Without a group, a
            // non-positive partner is sent as 0 as well, so {partnerId 0, groupId 0} means no chat
            // is open.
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

    /**
     * Sends the token with clear=true; the reply is not checked.
     */
    @Throws(JSONException::class)
    fun clearPushPresence(token: String): Unit {
        postJson("/push-presence.php", JSONObject().apply {
            put("token", token)
            put("clear", true)
        })
    }

    /**
     * Returns the installed packs as an untyped list of StickerPack.
     */
    fun loadStickerPacks(): List<*> {
        val json: JSONObject = fetchJson("/messages-sticker-packs.php")
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить стикеры"), 0)
        }
        return parseStickerPacks(json.optJSONArray("packs"))
    }

    /**
     * Loads premium payment details, optionally for a gift to another user.
     */
    fun loadPremiumInfo(giftUserId: Int, giftUsername: String): PremiumPaymentInfo {
        val q = buildList {
            if (giftUserId > 0) add("giftUserId=$giftUserId")
            // A gift username needs at least two characters after removing '@'; otherwise only a
            // positive id, or nothing, is sent.
            val u = giftUsername.trim().removePrefix("@")
            if (u.length >= 2) add("giftUsername=${URLEncoder.encode(u, Charsets.UTF_8.name())}")
        }.joinToString("&")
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
                    // Plans need a positive number of days.
                    if (days <= 0) continue
                    // The id defaults to the day count with a "d" suffix, so 30 days gives "30d",
                    // and the label falls back to the day count.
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
                // A gift recipient without a positive id is dropped to null.
                if (id <= 0) null
                else PremiumGiftRecipient(
                    id = id,
                    username = o.optString("username"),
                    fullName = o.optString("fullName"),
                    avatarUrl = D2.P_2.a(o.optString("avatar")),
                )
            },
            plans = plansParsed,
        )
    }

    /**
     * Records a GIF as recently used in the comment library; see addGifComment and sendGif.
     */
    fun recordGifUse(gif: GifItem): Unit {
        val payload: JSONObject = JSONObject().apply {
            put("action", "record_use")
            put(
                "item",
                JSONObject().apply {
                    put("id", gif.id)
                    put("url", gif.url)
                    // A blank preview falls back to the GIF's own URL.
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

    /**
     * Loads the privacy settings; a reply without data gives all defaults.
     */
    fun loadSettings(): PrivacySettings {
        val j: JSONObject = fetchJson("/settings.php")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить настройки"), 0)
        }
        val d: JSONObject = j.optJSONObject("data") ?: JSONObject()
        // Each hide flag defaults to false, and the default tab is "posts" only when the server
        // says so, else "gifts".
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
                    // Matching is on the lowercased value, so "FRIENDS" gives "contacts" and a
                    // blank or unknown value gives "everyone".
                    when (it) {
                        "my_contacts", "friends", "contacts" -> "contacts"
                        "no_one", "nobody", "off", "none", "noone" -> "nobody"
                        else -> "everyone"
                    }
                },
        )
    }

    /**
     * Loads the gifts shown on a profile and caches them for that user.
     */
    fun loadProfileGifts(userId: Int, username: String): List<ProfileGift> {
        val u: String = username.trim().removePrefix("@")
        val q: String = buildList {
            if (userId > 0) add("userId=$userId")
            if (u.length >= 2) add("username=${URLEncoder.encode(u, Charsets.UTF_8.name())}")
        }.joinToString("&")
        // A non-positive id and a name shorter than two characters leave nothing to ask for, so
        // the call fails before any request.
        if (q.isBlank()) throw MessageException("Некорректный профиль", 0)
        val json: JSONObject = fetchJson("/profile.php?$q")
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось загрузить подарки"), 0)
        }
        // Gifts are read at the root or under data; with neither, the list is empty.
        val arr: JSONArray? = json.optJSONArray("gifts") ?: json.optJSONObject("data")?.optJSONArray("gifts")
        val gifts: List<ProfileGift> = if (arr == null) emptyList() else buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val gid = o.optInt("id")
                // Gifts without a positive id are skipped.
                if (gid <= 0) continue
                val senderJson = o.optJSONObject("sender")
                // priceTwins is read with price_twins as its default, so the camelCase value wins
                // whenever it is present. title, rarity and rarityLabel fall back in turn, and a
                // missing sender yields id 0 and empty fields.
                val mapped = ProfileGift(
                    id = gid,
                    createdAt = o.optString("createdAt").ifBlank { o.optString("created_at") },
                    priceTwins = o.optDouble("priceTwins", o.optDouble("price_twins", 0.0)),
                    imageUrl = D2.P_2.a(o.optString("image").ifBlank { o.optString("image_url") }),
                    title = o.optString("title").ifBlank { "Подарок" },
                    rarity = o.optString("rarity").ifBlank { "common" },
                    rarityLabel = o.optString("rarityLabel").ifBlank { o.optString("rarity_label").ifBlank { o.optString("rarity") } },
                    slug = o.optString("slug"),
                    isPinned = o.optBoolean("isPinned") || o.optBoolean("is_pinned"),
                    sender = ProfileGiftSender(
                        id = senderJson?.optInt("id") ?: 0,
                        username = senderJson?.optString("username") ?: "",
                        fullName = (senderJson?.optString("fullName") ?: "")
                            .ifBlank { senderJson?.optString("full_name") ?: "" },
                        avatarUrl = D2.P_2.a(senderJson?.optString("avatar")),
                        verified = senderJson?.optBoolean("verified") == true,
                    ),
                )
                add(mapped)
            }
        }
        // The cache is keyed by user id, so a lookup by name alone is not cached.
        if (userId > 0) GiftCache.save(userId, gifts)
        return gifts
    }

    /**
     * Sends requests to the server's PHP endpoints and parses the JSON replies.
     */

    fun getStickerPack(packId: Int): StickerPack {
        // Loads one sticker pack by id; a non-positive id fails before any request.
        if (packId <= 0) throw MessageException("Укажите набор")
        val j = fetchJson("/messages-sticker-packs.php?packId=$packId")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Набор не найден"))
        }
        // A success reply without a pack still counts as not found.
        val obj = j.optJSONObject("pack") ?: throw MessageException("Набор не найден")
        return parseStickerPack(obj)
    }

    /**
     * Removes an installed pack.
     */
    fun removeStickerPack(packId: Int) {
        val o = JSONObject().put("action", "remove").put("packId", packId)
        val j = postSignedJson("/messages-sticker-packs.php", o, true)
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось удалить набор"))
        }
    }

    /** Removes an added [pack] or adds it; the pack as it then stands, or null when the server refuses. */
    suspend fun toggleStickerPack(pack: StickerPack): StickerPack? = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // The marked copy is computed first and removeStickerPack runs in also; if the removal
        // throws, runCatching gives null instead of the copy. Adding returns the server's pack.
        runCatching { if (pack.installed) pack.markUninstalled().also { removeStickerPack(pack.id) } else addStickerPack(pack.id) }.getOrNull()
    }

    /** The packs on offer (the catalog's): an empty chat's greeting takes its sticker from the first. */
    fun getStickerPacks(): List<StickerPack> = getStickerCatalog()

    /**
     * Loads the catalogue scope, that is, the packs on offer rather than the installed ones.
     */
    fun getStickerCatalog(): List<StickerPack> {
        val j = fetchJson("/messages-sticker-packs.php?scope=catalog")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить каталог"))
        }
        return parseStickerPacks(j.optJSONArray("packs"))
    }

    /**
     * Replaces a group's invite link with a new one and returns the new URL.
     */
    fun rotateGroupInvite(groupId: Int): String {
        if (groupId <= 0) throw MessageException("Некорректная группа")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("action", "rotate")
            .addFormDataPart("groupId", groupId.toString())
            .build()
        val j = postForm("/messages-group-invite.php", body)
        if (!j.optBoolean("success")) {
            // error, then message, then a fixed fallback text.
            throw MessageException(
                j.optString("error").ifBlank {
                    j.optString("message").ifBlank { "Не удалось обновить ссылку" }
                },
            )
        }
        val data = j.optJSONObject("data")
        // inviteUrl is preferred; an empty URL after both keys throws.
        val url = data?.optString("inviteUrl").orEmpty().ifBlank { data?.optString("invite_url").orEmpty() }
        if (url.isBlank()) throw MessageException("Пустая ссылка")
        return url
    }

    /**
     * Accepts an incoming call and returns it with the ICE servers from the reply.
     */
    fun acceptCall(callId: String): CallSession {
        val o = JSONObject().put("action", "accept").put("callId", callId)
        val j = postSignedJson("/calls.php", o, true)
        if (!j.optBoolean("success", false)) {
            throw MessageException(j.optString("error").ifBlank { "Не удалось принять" })
        }
        // A success reply without a parsable call throws.
        val c = parseCallSession(j.optJSONObject("call")) ?: throw MessageException("Пустой ответ сервера")
        return CallSession(c, parseIceServers(j.optJSONArray("iceServers")))
    }

    /**
     * The reply must carry success true; a missing key counts as failure.
     */
    fun rejectCall(callId: String) {
        val o = JSONObject().put("action", "reject").put("callId", callId)
        val j = postSignedJson("/calls.php", o, true)
        if (!j.optBoolean("success", false)) {
            throw MessageException(j.optString("error").ifBlank { "Не удалось отклонить" })
        }
    }

    /**
     * Lists stories that can go into a highlight, optionally only expired ones.
     */
    fun getHighlightStories(expiredOnly: Boolean): List<ArchiveStory> {
        val j = fetchJson("/highlights.php?action=stories_for_highlight")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить архив"))
        }
        val data = j.optJSONObject("data")
        // Stories are read under data or at the root; with neither, the list is empty.
        val arr = data?.optJSONArray("stories") ?: j.optJSONArray("stories") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val s = arr.optJSONObject(i) ?: continue
                val id = s.optInt("id")
                if (id <= 0) continue
                val isExp = s.optBoolean("isExpired") || s.optBoolean("is_expired")
                // With expiredOnly set, stories that have not expired are skipped.
                if (expiredOnly && !isExp) continue
                // AvatarUrls.resolveOrNull decides whether an image is usable; null or blank
                // results drop the story.
                val img = AvatarUrls.resolveOrNull(
                    s.optString("image").ifBlank { s.optString("image_url") },
                ) ?: continue
                if (img.isBlank()) continue
                add(
                    ArchiveStory(
                        id = id,
                        image = img,
                        createdAt = s.optString("createdAt").ifBlank { s.optString("created_at") },
                        expiresAt = s.optString("expiresAt").ifBlank { s.optString("expires_at") },
                        isExpired = isExp,
                    ),
                )
            }
        }
    }

    /**
     * Searches channels; unlike searchUsers there is no minimum length, so an empty query is sent
     * as well.
     */
    fun searchChannels(query: String): List<ChannelHit> {
        // Spaces and one leading '@' are removed before URL encoding.
        val q = URLEncoder.encode(query.trim().removePrefix("@").trim(), "UTF-8")
        val j = get("/search.php?type=channels&q=$q")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Поиск каналов не удался"))
        }
        val results = j.optJSONArray("results") ?: JSONArray()
        return buildList {
            for (i in 0 until results.length()) {
                val o = results.optJSONObject(i) ?: continue
                // groupId is preferred and id used as fallback; results without either are
                // skipped.
                val cid = o.optInt("groupId").takeIf { it > 0 } ?: o.optInt("id").takeIf { it > 0 } ?: continue
                add(
                    ChannelHit(
                        groupId = cid,
                        title = o.optString("title").ifBlank { "Канал" },
                        description = o.optString("description"),
                        avatarUrl = AvatarUrls.resolve(o.optString("avatar")),
                        memberCount = o.optInt("memberCount"),
                        isMember = o.optBoolean("isMember"),
                        joinRequestPending = o.optBoolean("joinRequestPending"),
                        isVerified = o.optBoolean("verified") || o.optBoolean("isVerified"),
                        isVerifiedGrey = o.optBoolean("verifiedGrey")
                            || o.optBoolean("verified_grey")
                            || o.optBoolean("isVerifiedGrey"),
                    ),
                )
            }
        }
    }

    /**
     * Posts a comment under a channel post and returns it with the new comment count.
     */
    fun addComment(
        messageId: Int,
        text: String,
        replyToId: Int? = null,
        stickerId: Int? = null,
    ): Pair<ChannelComment, Int> {
        if (messageId <= 0) throw MessageException("Некорректный пост")
        val t = text.trim()
        val sticker = stickerId?.takeIf { it > 0 }
        // Either text or a positive sticker id is needed.
        if (t.isEmpty() && sticker == null) throw MessageException("Введите комментарий")
        // Empty text, non-positive replies and missing stickers leave their keys out of the body.
        val o = JSONObject().put("action", "add").put("messageId", messageId)
        if (t.isNotEmpty()) o.put("text", t)
        replyToId?.takeIf { it > 0 }?.let { o.put("replyToId", it) }
        sticker?.let { o.put("stickerId", it) }
        val j = postSignedJson("/messages-channel-comments.php", o, true)
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось отправить"))
        }
        val data = j.optJSONObject("data") ?: throw MessageException("Пустой ответ сервера")
        // The comment goes through parseMessage3, the same parser as channel comment lists.
        val comment = parseMessage3(
            data.optJSONObject("comment") ?: throw MessageException("Комментарий не получен"),
        )
        // The camelCase key wins when present; without either the count is 0.
        val count = when {
            data.has("commentsCount") -> data.optInt("commentsCount")
            data.has("comments_count") -> data.optInt("comments_count")
            else -> 0
        }
        return comment to count
    }

    /**
     * Loads who viewed a story; a non-positive id fails before any request.
     */
    fun getStoryViews(storyId: Int): StoryViewPage {
        if (storyId <= 0) throw MessageException("Некорректная история")
        val j = fetchJson("/story-views.php?storyId=$storyId")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Не удалось загрузить просмотры"))
        }
        val data = j.optJSONObject("data") ?: JSONObject()
        val views = data.optJSONArray("views")
        val list = buildList {
            if (views != null) {
                for (i in 0 until views.length()) {
                    val x = views.optJSONObject(i) ?: continue
                    // Viewers need a positive user id in either spelling.
                    val uid = x.optInt("userId").takeIf { it > 0 }
                        ?: x.optInt("user_id").takeIf { it > 0 }
                        ?: continue
                    add(
                        StoryViewUser(
                            id = x.optInt("id").takeIf { it > 0 } ?: uid,
                            userId = uid,
                            username = x.optString("username"),
                            fullName = x.optString("fullName").ifBlank { x.optString("full_name") },
                            avatar = AvatarUrls.resolve(x.optString("avatar")),
                            viewedAt = x.optString("viewedAt").ifBlank { x.optString("createdAt").ifBlank { x.optString("created_at") } },
                            verified = x.optBoolean("verified"),
                            nameVerified = x.optBoolean("nameVerified") || x.optBoolean("name_verified"),
                        ),
                    )
                }
            }
        }
        // The server's total is used only when it is at least the number of parsed views: total 3
        // with 5 parsed views gives 5.
        return StoryViewPage(
            storyId = data.optInt("storyId").takeIf { it > 0 } ?: storyId,
            totalViews = data.optInt("total").takeIf { it >= list.size } ?: list.size,
            views = list,
        )
    }

    /**
     * Searches users for mentions and global search.
     */
    fun searchUsers(query: String): List<UserHit> {
        val q = query.trim().removePrefix("@").trim()
        // Fewer than two characters after trimming and removing '@' gives an empty list without a
        // request.
        if (q.length < 2) return emptyList()
        val enc = URLEncoder.encode(q, "UTF-8")
        val j = get("/search.php?type=users&q=$enc")
        if (!j.optBoolean("success")) {
            throw MessageException(j.optString("error", "Поиск не удался"))
        }
        val arr = j.optJSONArray("results") ?: JSONArray()
        return buildList {
            for (i in 0 until arr.length()) {
                // getJSONObject throws JSONException for an entry that is not an object.
                val o = arr.getJSONObject(i)
                val uid = o.optInt("id")
                if (uid <= 0) continue
                add(
                    UserHit(
                        id = uid,
                        username = o.optString("username"),
                        fullName = o.optString("full_name").ifBlank { o.optString("fullName") },
                        avatar = AvatarUrls.resolve(o.optString("avatar")),
                        isPremium = o.optBoolean("isPremium") || o.optBoolean("is_premium"),
                        isVerified = o.optBoolean("verified") || o.optBoolean("isVerified"),
                    ),
                )
            }
        }
    }

    /**
     * Posts a GIF as a channel comment and records it as recently used.
     */
    fun addGifComment(
        messageId: Int,
        gif: GifItem,
        replyToId: Int? = null,
    ): Pair<ChannelComment, Int> {
        val url = gif.url.trim()
        // require throws IllegalArgumentException, not MessageException, for a non-https URL.
        require(url.startsWith("https://", ignoreCase = true)) { "GIF URL должен быть https" }
        // The GIF is posted as a comment whose text wraps the URL in a tag.
        val text = "[twgif]$url[/twgif]"
        val result = addComment(messageId, text, replyToId = replyToId)
        // The use is recorded only after the comment succeeded, and recordGifUse ignores its own
        // failures.
        recordGifUse(gif)
        return result
    }




    /**
     * Loads the wallet balance and its recent history.
     */
    fun getWallet(limit: Int, filter: String): Wallet {
        // The filter is lowercased; only "in" and "out" pass, and anything else becomes "all".
        val f =
            when (filter.lowercase()) {
                "in" -> "in"
                "out" -> "out"
                else -> "all"
            }
        // The limit is clamped to 1..80: 200 becomes 80 and 0 becomes 1.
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
                // A peer is built only when its id is positive, and its fullName falls back to the
                // username.
                val peer =
                    if (peerObj != null && peerObj.optInt("id") > 0) {
                        WalletPeer(
                            id = peerObj.optInt("id"),
                            username = peerObj.optString("username"),
                            fullName =
                                peerObj.optString("fullName")
                                    .ifBlank { peerObj.optString("username") },
                            avatarUrl = D2.P_2.a(peerObj.optString("avatar"))
                        )
                    } else {
                        null
                    }
                // A missing amount gives 0.0, and the title falls back to the label.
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
        // Sends a GIF as a text message whose body wraps the URL in tags.
        val url = gif.url.trim()
        if (!url.startsWith("https://", ignoreCase = true)) {
            throw MessageException("Некорректный URL GIF", 0)
        }
        val gifUrl = url.trim()
        require(gifUrl.startsWith("https://", ignoreCase = true)) { "GIF URL должен быть https" }
        // The body is the URL between [twgif] and [/twgif]; parseMessage later shows such reply
        // snippets as "GIF".
        val body = "[twgif]" + gifUrl + "[/twgif]"
        // Goes through sendText, so it gets the JSON-first attempt and the form retry.
        val msg = sendText(chatId, body, replyToMessageId)
        recordGifUse(gif)
        return msg
    }

    /**
     * Adds a pack to the account and returns it as the server now holds it.
     */
    fun addStickerPack(packId: Int): StickerPack {
        val body = JSONObject().put("action", "add").put("packId", packId)
        val obj = postSignedJson("/messages-sticker-packs.php", body, true)
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось добавить набор"), 0)
        }
        // When the reply carries no pack, it is fetched again with getStickerPack.
        return obj.optJSONObject("pack")?.let { parseStickerPack(it) } ?: getStickerPack(packId)
    }

    /**
     * Sends a photo to a group or direct chat, optionally as part of an album, with upload
     * progress and a cancel slot.
     */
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
        onUploadProgress: ((Int) -> Unit)? = null,
        activateUrlRef: AtomicReference<okhttp3.Call?>? = null
    ): ChatMessage {
        if (imageBytes.isEmpty()) throw MessageException("Пустое фото", 0)
        // An empty array or one above 12 MiB (12,582,912 bytes) fails before any request.
        if (imageBytes.size > 12 * 1024 * 1024) throw MessageException("Фото слишком большое (макс. 12 МБ)", 0)
        val route = b_2.u(chatId)
        val sessionToken = sessionProvider.invoke().orEmpty()
        if (sessionToken.isBlank()) throw MessageException("Нет сессии — войдите снова", 0)
        // Only positive reply ids are sent, and a blank album id is dropped.
        val replyTo =
            replyToMessageId?.takeIf { it > 0 }
        val chatAlbum = albumId?.trim()?.takeIf { it.isNotEmpty() }
        // A blank mime becomes image/jpeg; toMediaType throws IllegalArgumentException for a
        // malformed one.
        val imgMime = mime.ifBlank { "image/jpeg" }.toMediaType()
        val imgBody = imageBytes.toRequestBody(imgMime)
        // The route comes from b_2.r on the normalized id; the group id is read by b_2.o.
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
                    // The topic from b_2.F is added when present.
                    b_2.F(route)?.let { addFormDataPart("topicId", it.toInt().toString()) }
                    chatAlbum?.let { addFormDataPart("albumId", it) }
                    // viewOnce is sent as isSpoiler=1.
                    if (viewOnce) addFormDataPart("isSpoiler", "1")
                }
            addContentFlags(params, enableDrm, scheduledPublishAt)
            addPostButtons(params, tgFormatEntities)
            // The progress callback and the cancel slot reach postForm, so the upload can report
            // progress and be cancelled.
            sendMessage(postForm("/messages-group-send.php", params.build(), onUploadProgress, activateUrlRef), 0)
        } else {
            // The receiver is read by b_2.w; a missing or non-positive one throws.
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
            // Direct chats send neither topic nor extra flags; the reply is checked against recv.
            sendMessage(postForm("/messages-send.php", params.build(), onUploadProgress, activateUrlRef), recv)
        }
    }

    /**
     * Adds members to a group; ids are filtered to positive ones and de-duplicated.
     */
    fun addGroupMembers(groupId: Int, memberIds: List<Int>) {
        if (groupId <= 0) throw MessageException("Некорректная группа", 0)
        val ids = memberIds.filter { it > 0 }.distinct()
        // Nothing left after filtering fails before any request.
        if (ids.isEmpty()) throw MessageException("Укажите участников", 0)
        val body = JSONObject().put("groupId", groupId).put("memberIds", JSONArray(ids))
        val obj = postSignedJson("/messages-group-add-members.php", body, true)
        if (!obj.optBoolean("success")) {
            // error, then message, then a fixed fallback text.
            throw MessageException(obj.optString("error").ifBlank { obj.optString("message").ifBlank { "Не удалось добавить участников" } }, 0)
        }
    }

    /**
     * Loads a user's active stories; a non-positive id gives an empty list without a request.
     */
    @Throws(MessageException::class)
    fun getUserStories(userId: Int): List<FeedStory> {
        if (userId <= 0) return emptyList()
        val obj = fetchJson("/story-of-user.php?userId=$userId")
        // Throws only when success is false and an error key is present; a reply without success
        // is read as usable.
        if (!obj.optBoolean("success", true) && obj.has("error")) {
            throw MessageException(obj.optString("error", "Не удалось загрузить истории"), 0)
        }
        val arr = obj.optJSONArray("stories") ?: return emptyList()
        return buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val s = parseStory(o)
                // Stories need a positive id and an image.
                if (s.id <= 0) continue
                if (s.image.isNotBlank()) add(s)
            }
        }
    }

    /**
     * Signs in an extra account for the account switcher; parseAuthResponse checks the reply and
     * extracts the token and user.
     */
    fun addAccount(login: String, password: String): AuthResult {
        val lg = login.trim()
        if (lg.isBlank() || password.isBlank()) {
            throw MessageException("Введите ник или email и пароль", 0)
        }
        val body =
            JSONObject().put("action", "add").put("login", lg).put("password", password)
        val r = postSignedJson("/account-switcher.php", body, true)
        return parseAuthResponse(r)
    }

    /**
     * Any failed or incomplete settings reply gives false, while transport errors still propagate.
     */
    fun isPremium(): Boolean {
        val root = fetchJson("/settings.php")
        if (!root.optBoolean("success")) return false
        val d = root.optJSONObject("data") ?: return false
        // The root flags are checked first, then the same flags inside premiumLimits.
        if (d.optBoolean("isPremium", false) || d.optBoolean("is_premium", false)) {
            return true
        }
        val pl = d.optJSONObject("premiumLimits")
        return pl != null && (pl.optBoolean("isPremium") || pl.optBoolean("is_premium"))
    }

    /** Подписка на публичный канал: (заявка ожидает одобрения, сообщение сервера). */
    fun joinPublicChannel(groupId: Int): Pair<Boolean, String> {
        // Joins a public channel and returns whether the join waits for approval and the server's
        // message.
        if (groupId <= 0) throw MessageException("Некорректный канал", 0)
        val body = JSONObject().put("action", "join_public_channel").put("groupId", groupId)
        val obj = postSignedJson("/messages-group-actions.php", body, true)
        if (!obj.optBoolean("success")) {
            throw MessageException(obj.optString("error", "Не удалось подписаться"), 0)
        }
        val data = obj.optJSONObject("data")
        // pending is false when data is missing.
        val pending = data != null && data.optBoolean("pending")
        val message = data?.optString("message") ?: ""
        return Pair(pending, message)
    }

    /**
     * Lists a channel's scheduled posts with a readable publication time.
     */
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
            // A positive numeric id is preferred and a non-empty string id used otherwise; items
            // with neither are skipped.
            val id = o.optInt("id").takeIf { it > 0 }?.toString()
                ?: o.optString("id").takeIf { it.isNotEmpty() }
                ?: continue
            val scheduledAt = o.optString("scheduledPublishAt")
                .ifBlank { o.optString("scheduled_publish_at") }
                .trim()
            // Posts without text get a generic label.
            val message = o.optString("message").ifBlank { "Пост" }
            val scheduledLabel =
                if (scheduledAt.isBlank()) {
                    ""
                } else {
                    // The timestamp is parsed and shown in Moscow time. Any failure shows its
                    // first 16 characters with 'T' replaced by a space.
                    runCatching {
                        // Время без зоны и смещения считается московским.
                        val iso =
                            if (!scheduledAt.endsWith("Z") && !scheduledAt.contains('+')) {
                                // Fewer than three hyphens means a plain local date-time such as
                                // yyyy-MM-dd HH:mm:ss, which gets 'T' and +03:00. A value ending
                                // in Z or containing '+' is used as is, as is one whose negative
                                // offset adds a third hyphen.
                                if (scheduledAt.count { it == '-' } < 3) {
                                    scheduledAt.replace(' ', 'T') + "+03:00"
                                } else {
                                    scheduledAt
                                }
                            } else {
                                scheduledAt
                            }
                        // Formatted with the Russian locale as day, short month, then hours and
                        // minutes.
                        ZonedDateTime.ofInstant(Instant.parse(iso), ZoneId.of("Europe/Moscow"))
                            .format(DateTimeFormatter.ofPattern("d MMM, HH:mm", Locale("ru")))
                    }.getOrElse { scheduledAt.take(16).replace('T', ' ') }
                }
            out.add(ScheduledPost(id, message, scheduledAt, scheduledLabel))
        }
        return out
    }

    /**
     * Единый слой выбора: один направляет вызов в чат 1-в-1 (/messages-*), другой — в
     * групповой (/messages-group-*). Снаружи — одно понятие «чат, в который пишешь».
     */

    /** /messages-poll-send.php — создать опрос в чате. Возвращает сообщение с опросом внутри. */
    fun sendPoll(
        chatId: String,
        question: String,
        options: List<String>,
        allowVoteCancel: Boolean,
        allowMultiple: Boolean,
        replyToId: Int?,
    ): ChatMessage {
        // Creates a poll message; the question is trimmed and may not be empty.
        val q = question.trim()
        if (q.isEmpty()) throw MessageException("Введите вопрос")
        // Options are trimmed and blanks dropped; at least two must remain.
        val opts = options.map { it.trim() }.filter { it.isNotEmpty() }
        if (opts.size < 2) throw MessageException("Нужно минимум 2 варианта")
        val target = b_2.u(chatId)
        // When b_2.s is true for the target, polls are refused before any request.
        if (b_2.s(target)) {
            throw MessageException("В этот чат нельзя писать")
        }
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val body = JSONObject().apply {
            put("question", q)
            put("options", JSONArray(opts))
            put("allowVoteCancel", allowVoteCancel)
            put("allowMultiple", allowMultiple)
            if (replyToId != null && replyToId > 0) put("replyToId", replyToId)
            // Group targets send groupId and other targets receiverId, and either one must be
            // readable.
            if (b_2.r(target)) {
                put("groupId", b_2.o(target) ?: throw MessageException("Некорректная группа"))
            } else {
                put("receiverId", b_2.w(target) ?: throw MessageException("Некорректный чат"))
            }
        }
        val root = postSignedJson("/messages-poll-send.php", body, signed = true)
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось создать опрос"))
        }
        // The message is read at the root and parsed directly, without parseMessageSent's checks.
        val msgObj = root.optJSONObject("message") ?: throw MessageException("Пустой ответ сервера")
        return parseMessage(msgObj)
    }

    /** /messages-send.php (1-в-1) или /messages-group-send.php (группа) — отправка ЭМОДЗИ-СТИКЕРА. */
    fun sendSticker(chatId: String, stickerId: Int, replyToId: Int?): ChatMessage {
        // Sends a sticker; a non-positive sticker id fails before any request.
        if (stickerId <= 0) throw MessageException("Укажите стикер")
        val target = b_2.u(chatId)
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val replyNorm = replyToId?.takeIf { it > 0 }
        return if (b_2.r(target)) {
            val gid = b_2.o(target) ?: throw MessageException("Некорректная группа")
            val topicIdVal = b_2.F(target)
            // The form is filled through ChatParams, with an empty message text beside the sticker
            // id.
            val parts = ChatParams(6).apply {
                setType(MultipartBody.FORM)
                add("groupId", gid.toString())
                add("message", "")                     // стикер — само сообщение, без текста
                add("stickerId", stickerId.toString())
                add("mobile_session_token", session)
                if (replyNorm != null) add("replyToId", replyNorm.toString())
                // A topic is added only when positive.
                if (topicIdVal != null && topicIdVal > 0) add("topicId", topicIdVal.toString())
            }.build()
            val root = postForm("/messages-group-send.php", parts)
            // Group sends are checked with receiver 0.
            parseSendResponse(root, 0)
        } else {
            val peer = b_2.w(target)
            val pid = peer ?: throw MessageException("Некорректный чат: $chatId")
            if (pid <= 0) throw MessageException("Некорректный получатель")
            val parts = ChatParams(6).apply {
                setType(MultipartBody.FORM)
                add("receiverId", pid.toString())
                add("message", "")
                add("stickerId", stickerId.toString())
                add("mobile_session_token", session)
                if (replyNorm != null) add("replyToId", replyNorm.toString())
            }.build()
            val root = postForm("/messages-send.php", parts)
            // Direct sends are checked against the partner id.
            parseSendResponse(root, pid)
        }
    }

    /**
     * Adds the shared request headers; includeAuth decides whether the session is attached.
     */
    fun applyRequestHeaders(requestBuilder: okhttp3.Request.Builder, includeAuth: Boolean = true) {
        // The session provider is called only when auth is wanted.
        val session = if (includeAuth) sessionProvider().orEmpty() else ""
        // A blank session adds no auth headers, so the request still goes out without them.
        if (includeAuth && session.isNotBlank()) {
            requestBuilder.header("Authorization", "Bearer $session")
            requestBuilder.header("X-Twinty-Session", session)
        }
        requestBuilder.header("X-Twinty-Client", "mobile")
        requestBuilder.header("X-Twinty-App", "twin")
        // Устройство: "android;производитель;модель", ';' внутри значений заменяется пробелом.
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        // Builds a device string such as "android;Maker;Model X": ';' inside values becomes a
        // space, the maker is cut to 40 characters and the model to 60, and empty parts are left
        // out.
        val deviceValue = buildString {
            append("android")
            if (manufacturer.isNotEmpty()) append(";").append(manufacturer.replace(';', ' ').take(40))
            if (model.isNotEmpty()) append(";").append(model.replace(';', ' ').take(60))
        }
        requestBuilder.header("X-Twinty-Device", deviceValue)
        requestBuilder.header("Accept", "application/json")
        requestBuilder.header("User-Agent", "TwinAndroid/2.0.0 (FlicktyAndroid; okhttp)")
    }

    /** /messages-group-topics.php — список тем форума группы. */
    fun getGroupTopics(groupId: Int): GroupTopicsResult {
        // Lists a forum group's topics; a non-positive id fails before any request.
        if (groupId <= 0) throw MessageException("Некорректная группа")
        val root = fetchJson("/messages-group-topics.php?groupId=$groupId")
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось загрузить темы"))
        }
        val arr = root.optJSONArray("topics") ?: JSONArray()
        val out = buildList {
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Topics without a positive id are skipped, and a blank title gets a generic
                // label.
                val id = o.optInt("id").takeIf { it > 0 } ?: continue
                val title = o.optString("title").ifBlank { "Тема" }
                // The snake_case key wins; the icon is trimmed, and blank or "null" values give no
                // icon.
                val iconEmoji = when {
                    o.has("icon_emoji") && !o.isNull("icon_emoji") ->
                        o.optString("icon_emoji").takeIf { it.isNotEmpty() }
                    o.has("iconEmoji") && !o.isNull("iconEmoji") ->
                        o.optString("iconEmoji").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotBlank() && !it.equals("null", true) }
                val isGeneral = o.optBoolean("is_general") || o.optBoolean("isGeneral")
                val isClosed = o.optBoolean("is_closed") || o.optBoolean("isClosed")
                // unread_count wins when present.
                val unread = if (o.has("unread_count")) o.optInt("unread_count") else o.optInt("unreadCount")
                // Values such as "null" or "undefined" become null, so the topic shows no preview.
                val lastMsg = when {
                    o.has("last_message") && !o.isNull("last_message") ->
                        o.optString("last_message").takeIf { it.isNotEmpty() }
                    o.has("lastMessage") && !o.isNull("lastMessage") ->
                        o.optString("lastMessage").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) && !it.equals("undefined", true) }
                val lastAt = when {
                    o.has("last_at") && !o.isNull("last_at") ->
                        o.optString("last_at").takeIf { it.isNotEmpty() }
                    o.has("lastAt") && !o.isNull("lastAt") ->
                        o.optString("lastAt").takeIf { it.isNotEmpty() }
                    else -> null
                }?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", true) }
                add(GroupTopic(id = id, title = title, iconEmoji = iconEmoji, isGeneral = isGeneral, isClosed = isClosed, unreadCount = unread, lastMessage = lastMsg, lastAt = lastAt))
            }
        }
        // Both spellings count for the forum and manage flags.
        val forumEnabled =
            root.optBoolean("forumEnabled") || root.optBoolean("forum_enabled")
        val canManage =
            root.optBoolean("canManage") || root.optBoolean("can_manage")
        return GroupTopicsResult(forumEnabled, canManage, out)
    }

    /** /profile-actions.php — блокировка пользователя (POST { action:"block", userId }). */
    fun blockUser(userId: Int): Boolean {
        // Blocks a user; a non-positive id fails before any request.
        if (userId <= 0) throw MessageException("Укажите пользователя")
        val body = JSONObject().put("action", "block").put("userId", userId)
        val root = postSignedJson("/profile-actions.php", body, signed = true)
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось заблокировать"))
        }
        val data = root.optJSONObject("data")
        // The reply's blocked flag is returned, defaulting to true when data or the key is
        // missing.
        return data?.optBoolean("blocked", true) ?: true
    }

    /** /login-qr-approve.php — обработать вход по QR (POST { action, id, secret }). */
    fun approveQrLogin(action: String, id: String, secret: String) {
        // The action is passed as given; id and secret are trimmed.
        val body = JSONObject()
            .put("action", action)
            .put("id", id.trim())
            .put("secret", secret.trim())
        val root = postSignedJson("/login-qr-approve.php", body, signed = true)
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось обработать QR"))
        }
    }



    /**
     * Sends a text message. It first posts signed JSON; if that fails with anything other than
     * MessageException, it retries the same send as a form with the session token, and the first
     * MessageException found is thrown when both fail.
     */
    fun sendMessage(
        chatId: String,
        text: String,
        replyToId: Int? = null,
        scheduleAt: String? = null,
        postButtons: List<PostButton>? = null,
        aiGenerated: Boolean = false,
        adultContent: Boolean = false,
    ): ChatMessage {
        // The text is trimmed, and an empty result is refused.
        val message = text.trim()
        if (message.isEmpty()) throw MessageException("Пустое сообщение")
        val parsed = b_2.u(chatId)
        // When b_2.s is true for the chat, sending is refused before any request.
        if (b_2.s(parsed)) {
            throw MessageException("В этот чат нельзя писать")
        }
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) {
            throw MessageException("Нет сессии — войдите снова")
        }
        val replyId = replyToId?.takeIf { it > 0 }
        // The schedule is kept only when non-blank after trimming.
        val scheduleIso = scheduleAt?.trim()?.takeIf { it.isNotEmpty() }
        // Group branch: the JSON body carries the group and optional reply, topic, schedule, flags
        // and buttons.
        if (b_2.r(parsed)) {
            val groupId = b_2.o(parsed)
                ?: throw MessageException("Некорректная группа")
            val topicId = b_2.F(parsed)
            val gJson = JSONObject()
                .put("groupId", groupId)
                .put("message", message)
            if (replyId != null) gJson.put("replyToId", replyId)
            if (topicId != null && topicId > 0) gJson.put("topicId", topicId)
            if (scheduleIso != null) gJson.put("schedule_publish_at", scheduleIso)
            if (aiGenerated) gJson.put("aiGenerated", true)
            if (adultContent) gJson.put("adultContent", true)
            if (!postButtons.isNullOrEmpty()) gJson.put("postButtons", entitiesToJson(postButtons))
            // A MessageException is rethrown as is, so a refusal from the server is not retried as
            // a form; other exceptions lead to the form retry below.
            return try {
                sendMessage(postSignedJson("/messages-group-send.php", gJson, true), 0)
            } catch (e: MessageException) {
                throw e
            } catch (signedError: Exception) {
                // Если JSON-запрос не прошёл, повторяем отправку формой с токеном сессии.
                try {
                    val form = ChatParams(6)
                    form.setType(MultipartBody.FORM)
                    form.addFormField("groupId", groupId.toString())
                    form.addFormField("message", message)
                    form.addFormField("mobile_session_token", session)
                    if (replyId != null) form.addFormField("replyToId", replyId.toString())
                    if (topicId != null && topicId > 0) form.addFormField("topicId", topicId.toString())
                    if (scheduleIso != null) form.addFormField("schedule_publish_at", scheduleIso)
                    addContentFlags(form, aiGenerated, adultContent)
                    addPostButtons(form, postButtons)
                    sendMessage(postForm("/messages-group-send.php", form.build()), 0)
                } catch (formError: Exception) {
                    // The form's MessageException wins, then the first attempt's, then a new one
                    // with the first error's text or a fixed fallback.
                    throw (formError as? MessageException)
                        ?: (signedError as? MessageException)
                        ?: MessageException(signedError.message ?: "Не удалось отправить")
                }
            }
        }
        // Direct chats refuse a schedule before any request.
        if (scheduleIso != null) {
            throw MessageException("Отложенная публикация доступна только в каналах")
        }
        val receiverId = b_2.w(parsed)
            ?: throw MessageException("Некорректный чат: $chatId")
        // A non-positive receiver fails before any request.
        if (receiverId <= 0) throw MessageException("Некорректный получатель")
        Log.i("ChatApi", "sendDm receiverId=$receiverId me=${selfIdProvider()}")
        val dmJson = JSONObject()
            .put("receiverId", receiverId)
            .put("message", message)
        if (replyId != null) dmJson.put("replyToId", replyId)
        // Same JSON-first and form-retry pattern as the group branch, but with only receiver, text
        // and reply.
        return try {
            sendMessage(postSignedJson("/messages-send.php", dmJson, true), receiverId)
        } catch (e: MessageException) {
            throw e
        } catch (signedError: Exception) {
            // Если JSON-запрос не прошёл, повторяем отправку формой с токеном сессии.
            try {
                val form = ChatParams(6)
                form.setType(MultipartBody.FORM)
                form.addFormField("receiverId", receiverId.toString())
                form.addFormField("message", message)
                form.addFormField("mobile_session_token", session)
                if (replyId != null) form.addFormField("replyToId", replyId.toString())
                sendMessage(postForm("/messages-send.php", form.build()), receiverId)
            } catch (formError: Exception) {
                throw (formError as? MessageException)
                    ?: (signedError as? MessageException)
                    ?: MessageException(signedError.message ?: "Не удалось отправить")
            }
        }
    }

    /**
     * Kotlin picks this overload by its JSONObject parameter; it saves business settings and
     * returns the stored business object, or null when absent.
     */
    @Throws(MessageException::class)
    fun getBusinessAccount(request: JSONObject): JSONObject? {
        val o = postSignedJson("/business-account.php", request, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Ошибка"))
        }
        return o.optJSONObject("business")
    }

    /**
     * Отмечает пропущенные звонки просмотренными на сервере
     * (`calls.php` JSON `{ action: 'mark_missed_seen' }`) и возвращает `missedCount`.
     */
    fun getMissedCallsCount(): Int {
        // The request marks missed calls as seen and reads back the count.
        val j = JSONObject().put("action", "mark_missed_seen")
        val o = postSignedJson("/calls.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error").ifBlank { "Не удалось отметить" },
            )
        }
        // A missing count is 0 and negatives are lifted to 0.
        return o.optInt("missedCount", 0).coerceAtLeast(0)
    }

    @Throws(JSONException::class)
    fun markMessagesRead(chatId: String): Map<String, Int> {
        // Marks a chat read and returns the updated view counts by message id.
        val parsed = b_2.u(chatId)
        // Service threads are marked read through their own endpoint and return no counts.
        if (b_2.s(parsed)) {
            val j = JSONObject().put("action", "mark_read")
            postJson("/messages-service-thread.php", j)
            return emptyMap()
        }
        val requestPayload: JSONObject
        if (b_2.r(parsed)) {
            // Unreadable group or partner ids return an empty map without a request.
            val groupId = b_2.o(parsed) ?: return emptyMap()
            val topicId = b_2.F(parsed)
            requestPayload = JSONObject().put("groupId", groupId)
            if (topicId != null && topicId > 0) {
                requestPayload.put("topicId", topicId)
            }
        } else {
            val partnerId = b_2.w(parsed) ?: return emptyMap()
            // The own chat is not marked read.
            if (partnerId == selfIdProvider()) return emptyMap()
            requestPayload = JSONObject().put("partnerId", partnerId)
        }
        val response = postJson("/messages-mark-read.php", requestPayload)
        // An empty map is returned only when success is false and an error is given; a reply
        // without success still has its counts read.
        if (!response.optBoolean("success", true) && response.has("error")) return emptyMap()
        val viewsArray = response.optJSONArray("views") ?: return emptyMap()
        val result = mutableMapOf<String, Int>()
        val size = viewsArray.length()
        for (i in 0 until size) {
            val entryObject = viewsArray.optJSONObject(i) ?: continue
            // Ids are kept in their string form; blank ones are skipped.
            val messageId = entryObject.opt("id")?.toString().orEmpty()
            if (messageId.isBlank()) continue
            var viewsCount =
                if (entryObject.has("viewsCount")) entryObject.optInt("viewsCount")
                else entryObject.optInt("views_count")
            // Negative counts become 0.
            if (viewsCount < 0) viewsCount = 0
            result[messageId] = viewsCount
        }
        return result
    }

    /** Очищает историю вызовов на сервере (`calls.php` → `clear_history`). */
    @Throws(JSONException::class, MessageException::class)
    fun clearCallHistory() {
        // The reply must carry success true.
        val j = JSONObject().put("action", "clear_history")
        val o = postSignedJson("/calls.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error").ifBlank { "Не удалось очистить" })
        }
    }

    /**
     * Отмечает историю просмотренной (`/story-seen.php`).
     * Ошибки не пробрасываем.
     */
    fun markStorySeen(storyId: Int, fromHighlight: Boolean = false) {
        // Non-positive ids return at once without a request.
        if (storyId <= 0) return
        try {
            val j = JSONObject().put("storyId", storyId)
            if (fromHighlight) j.put("fromHighlight", true)
            postSignedJson("/story-seen.php", j, true)
        } catch (e: Throwable) {
            Result.failure<Any?>(e)
        }
    }

    /**
     * Действие `clear_history_all`: очищает историю группы.
     */
    fun clearGroupHistory(groupId: Int) {
        // A non-positive id fails before any request.
        if (groupId <= 0) throw MessageException("Некорректные данные")
        val j = JSONObject().put("action", "clear_history_all").put("groupId", groupId)
        val o = postSignedJson("/messages-group-actions.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error", "Не удалось очистить историю"),
            )
        }
    }

    fun matchContacts(phonesNorm: List<String>): Map<String, UserHit> {
        // Numbers are trimmed, those shorter than 7 characters dropped, and duplicates removed.
        val normalized = phonesNorm.asSequence()
            .map { it.trim() }
            .filter { it.length >= 7 }
            .toList()
            .distinct()
        if (normalized.isEmpty()) return emptyMap()

        val out = mutableMapOf<String, UserHit>()
        // Sent in batches of 100: 250 numbers make three requests of 100, 100 and 50.
        for (batch in normalized.chunked(100)) {
            val phones = JSONArray()
            for (p in batch) phones.put(p)
            val payload = JSONObject().put("phones", phones)
            val response = postSignedJson("/contacts-match.php", payload, true)
            // A failing batch throws, and matches from earlier batches are lost with it.
            if (response.optBoolean("success") != true) {
                throw MessageException(
                    response.optString("error", "Не удалось сопоставить контакты"),
                )
            }
            val matches = response.optJSONArray("matches") ?: JSONArray()
            for (i in 0 until matches.length()) {
                // getJSONObject throws JSONException for an entry that is not an object.
                val item = matches.getJSONObject(i)
                val phone = item.optString("phone").orEmpty()
                val id = item.optInt("id", 0)
                if (phone.isNotBlank() && id > 0) {
                    // Matches need a phone and a positive id; a later match for the same phone
                    // replaces the earlier one.
                    out[phone] = UserHit(
                        id = id,
                        username = item.optString("username"),
                        fullName = item.optString("fullName").ifBlank {
                            item.optString("full_name")
                        },
                        avatar = item.optString("avatar").normalizePublicAvatarUrl(),
                    )
                }
            }
        }
        return out
    }

    /** GET `/messages-invite-status.php?partnerId=N`: статус приглашения и серия. */
    fun getInviteStatus(partnerId: Int): Pair<SeriesInviteStatus, Streak?> {
        // The partner id is sent as given, without checks.
        val o = fetchJson("/messages-invite-status.php?partnerId=$partnerId")
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error", "Не удалось загрузить серию"),
            )
        }
        // The invite status defaults to "none", and the streak is null when absent.
        val invite = parseStatus(o.optJSONObject("inviteStatus"))
        val streak = parseStreak(o.optJSONObject("streak"))
        return invite to streak
    }

    /**
     * Runs a named chat action and returns the reply's data, or an empty object.
     */
    fun performChatAction(chatId: String, action: String): JSONObject {
        val parsed = b_2.u(chatId)
        // When b_2.s is true, the action goes to the service endpoint without a chat id.
        if (b_2.s(parsed)) {
            val j = JSONObject().put("action", action)
            val resp = postSignedJson("/messages-service-thread.php", j, true)
            if (resp.optBoolean("success") != true) {
                throw MessageException(resp.optString("error", "Не удалось выполнить действие"))
            }
            return resp.optJSONObject("data") ?: JSONObject()
        }
        val j = JSONObject().put("action", action)
        val endpoint: String
        // Groups use the group-actions endpoint with groupId, and direct chats the
        // conversation-actions endpoint with partnerId.
        if (b_2.r(parsed)) {
            val groupId = b_2.o(parsed) ?: throw MessageException("Некорректный чат")
            endpoint = "/messages-group-actions.php"
            j.put("groupId", groupId)
        } else {
            val partnerId = b_2.w(parsed) ?: throw MessageException("Некорректный чат")
            endpoint = "/messages-conversation-actions.php"
            j.put("partnerId", partnerId)
        }
        val resp = postSignedJson(endpoint, j, true)
        if (resp.optBoolean("success") != true) {
            throw MessageException(resp.optString("error", "Не удалось выполнить действие"))
        }
        return resp.optJSONObject("data") ?: JSONObject()
    }

    /** `messages-group-actions.php` → `set_member_permissions`. */
    fun updateGroupPermissions(
        groupId: Int,
        membersCanEdit: Boolean,
        membersCanAdd: Boolean,
        membersCanPin: Boolean,
        membersCanCall: Boolean,
        inviteEnabled: Boolean,
    ) {
        // A non-positive id fails before any request; all five switches are sent every time.
        if (groupId <= 0) throw MessageException("Некорректные данные")
        val j = JSONObject()
            .put("action", "set_member_permissions")
            .put("groupId", groupId)
            .put("membersCanEdit", membersCanEdit)
            .put("membersCanAdd", membersCanAdd)
            .put("membersCanPin", membersCanPin)
            .put("membersCanCall", membersCanCall)
            .put("inviteEnabled", inviteEnabled)
        val o = postSignedJson("/messages-group-actions.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Не удалось обновить разрешения"))
        }
    }

    /**
     * `/highlights.php` с `action=pin`, id, pin.
     * Возвращает true, если сервер сообщил о закреплении (`data.isPinned` или `data.is_pinned`)
     * или закрепление было запрошено.
     */
    @Throws(JSONException::class, MessageException::class)
    fun setHighlightPinned(id: Int, pin: Boolean): Boolean {
        // A non-positive id fails before any request.
        if (id <= 0) throw MessageException("Некорректная публикация")
        val j = JSONObject()
            .put("action", "pin")
            .put("id", id)
            .put("pin", pin)
        val o = postSignedJson("/highlights.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Не удалось изменить закрепление"))
        }
        val data = o.optJSONObject("data")
        val ip = data?.optBoolean("isPinned") == true || data?.optBoolean("is_pinned") == true
        return ip || pin
    }


    fun createHighlight(highlightId: Int, title: String, storyIds: List<Int>): HighlightItem {
        // At most 10 distinct positive story ids are sent.
        val ids = storyIds.map { it.toInt() }.filter { it > 0 }.distinct().take(10)
        if (ids.isEmpty()) throw MessageException("Выберите хотя бы одну историю")
        // The first id also goes in storyId beside the whole list. The title is trimmed, defaults
        // to a fixed label and is cut to 120 characters, and a negative highlightId is sent as 0.
        val body = JSONObject()
            .put("action", "create")
            .put("storyId", ids.first())
            .put("storyIds", JSONArray().apply { ids.forEach { put(it) } })
            .put("title", title.trim().ifBlank { "Актуальное" }.take(120))
            .put("highlightId", highlightId.coerceAtLeast(0))
        val response = postSignedJson("/highlights.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить"))
        }
        val highlight = response.optJSONObject("data")?.optJSONObject("highlight")
            ?: throw MessageException("Некорректный ответ сервера")
        // slidesCount is read from either key; the snake_case value is lifted to at least 1.
        val slidesCount = highlight.optInt("slidesCount").takeIf { it > 0 }
            ?: highlight.optInt("slides_count").coerceAtLeast(1)
        // The image goes through resolveMediaUrl and becomes "" when that gives null.
        return HighlightItem(
            highlight.optInt("id"),
            resolveMediaUrl(highlight.optString("image")) ?: "",
            highlight.optString("title").ifBlank { "Актуальное" },
            slidesCount,
            highlight.optString("createdAt").ifBlank { highlight.optString("created_at") },
            highlight.optBoolean("isPinned") || highlight.optBoolean("is_pinned"),
        )
    }

    fun saveLinkedChannel(groupId: Int): Int {
        // A negative id is sent as 0.
        val body = JSONObject().put("groupId", groupId.coerceAtLeast(0))
        val response = postSignedJson("/profile-linked-channel.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить канал"))
        }
        // groupId is used when the reply carries it and it is not negative; otherwise
        // linkedChannelId is read.
        return response.optInt("groupId").takeIf { response.has("groupId") && it >= 0 } ?: response.optInt("linkedChannelId")
    }

    fun getUserId(): Int = selfIdProvider()

    /**
     * Tells the other side that the user is typing or choosing a sticker.
     */
    fun sendTypingIndicator(chatId: String, kind: String, active: Boolean) {
        val normalized = normalizeChatId(chatId)
        // Only "sticker", in any case, is kept; any other kind is sent as "text".
        val normalizedKind = if (kind.equals("sticker", ignoreCase = true)) "sticker" else "text"
        if (isGroupChat(normalized)) {
            // An unreadable group id returns silently; typing is best-effort.
            val gid = groupIdOf(normalized) ?: return
            postJson("/messages-typing.php", JSONObject().put("groupId", gid).put("active", active).put("typingKind", normalizedKind))
            return
        }
        val partnerId = partnerIdOf(normalized) ?: return
        // No typing signal is sent in the own chat.
        if (partnerId == getUserId()) return
        postJson(
            "/messages-typing.php",
            JSONObject().put("partnerId", partnerId).put("active", active).put("typingKind", normalizedKind),
        )
    }

    fun deleteHighlight(highlightId: Int) {
        // A non-positive id fails before any request.
        if (highlightId <= 0) throw MessageException("Некорректное актуальное")
        val body = JSONObject().put("action", "delete").put("id", highlightId)
        val response = postSignedJson("/highlights.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось удалить"))
        }
    }

    fun deleteMessages(chatId: String, messageIds: ArrayList<Int>, forMe: Boolean) {
        // An empty list returns without a request.
        if (messageIds.isEmpty()) return
        // The normalized chat key is computed but not sent.
        chatId.trim().replace(':', '_')
        val ids = JSONArray().apply { messageIds.forEach { put(it) } }
        val body = JSONObject()
            .put("messageIds", ids)
            .put("forMe", forMe)
            .put("scope", if (forMe) "me" else "all")
        val response = postSignedJson("/messages-delete.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось удалить"))
        }
        val data = response.optJSONObject("data")
        val deletedArr = data?.optJSONArray("deleted") ?: JSONArray()
        // The ids confirmed as deleted are collected but not used further.
        buildList {
            for (i in 0 until deletedArr.length()) {
                val id = deletedArr.optInt(i)
                if (id > 0) add(id)
            }
        }
    }

    fun startCall(calleeId: Int): CallSession {
        // The callee id is sent as given; a success reply without a call throws.
        val body = JSONObject().put("action", "start").put("calleeId", calleeId)
        val response = postSignedJson("/calls.php", body, signed = true)
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error").ifBlank { "Не удалось позвонить" })
        }
        val call = parseCallSession(response.optJSONObject("call"))
            ?: throw MessageException("Пустой ответ сервера")
        // The ICE servers come from the same reply as the call.
        return CallSession(call = call, iceServers = parseIceServers(response.optJSONArray("iceServers")))
    }

    fun endCall(callId: String) {
        val body = JSONObject().put("action", "end").put("callId", callId)
        // Ends a call; a missing success key counts as failure.
        val response = postSignedJson("/calls.php", body, signed = true)
        if (!response.optBoolean("success", false)) {
            throw MessageException(response.optString("error").ifBlank { "Не удалось завершить" })
        }
    }

    fun deleteStory(storyId: Int) {
        // A non-positive id fails before any request.
        if (storyId <= 0) throw MessageException("Некорректная история")
        val body = JSONObject().put("storyId", storyId)
        val response = postSignedJson("/story-delete.php", body, signed = true)
        if (!response.optBoolean("success")) {
            // Retry the same request as a multipart form.
            val formData = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("storyId", storyId.toString())
                .addFormDataPart("story_id", storyId.toString())
                .build()
            val fallback = postForm("/story-delete.php", formData)
            if (!fallback.optBoolean("success")) {
                throw MessageException(
                    fallback.optString("error", response.optString("error", "Не удалось удалить историю")),
                )
            }
        }
    }

    fun getCallHistory(): Pair<List<Call>, Int> {
        // The limit is always 50.
        val limit = 50.coerceIn(1, 100)
        // There is no success check: a reply without calls gives an empty list.
        val response = fetchJson("/calls.php?action=history&limit=$limit")
        val arr = response.optJSONArray("calls") ?: JSONArray()
        val calls = buildList {
            for (i in 0 until arr.length()) {
                // Entries that parseCallSession cannot read are skipped.
                parseCallSession(arr.optJSONObject(i))?.let(::add)
            }
        }
        // A missing count is 0, as is any negative one.
        val missed = response.optInt("missedCount").takeIf { it >= 0 } ?: 0
        return calls to missed
    }

    fun updateProfile(
        profile: EditableProfile,
        avatarData: ByteArray?,
        avatarMime: String,
        avatarFileName: String?,
    ): EditableProfile {
        // Saves the editable profile, optionally with a new avatar image.
        val sessionToken = sessionProvider()
        // The username is trimmed and lowercased with Locale.ROOT; the status, category and link
        // fields are sent untrimmed.
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("fullName", profile.fullName.trim())
            .addFormDataPart("username", profile.username.trim().lowercase(Locale.ROOT))
            .addFormDataPart("bio", profile.bio.trim())
            .addFormDataPart("website", profile.website.trim())
            .addFormDataPart("location", profile.location.trim())
            .addFormDataPart("phone", profile.phone.trim())
            .addFormDataPart("nowStatusPreset", profile.nowStatusPreset)
            .addFormDataPart("nowStatusText", profile.nowStatusText)
            .addFormDataPart("accountCategory", profile.accountCategory)
            .addFormDataPart("vkUrl", profile.vkUrl)
            .addFormDataPart("telegramUrl", profile.telegramUrl)
            .addFormDataPart("okUrl", profile.okUrl)
            .addFormDataPart("rutubeUrl", profile.rutubeUrl)
            .addFormDataPart("maxUrl", profile.maxUrl)
        if (!sessionToken.isNullOrBlank()) {
            form.addFormDataPart("mobile_session_token", sessionToken)
        }
        // The avatar is attached only when there are bytes; an unparseable mime sends the part
        // without a content type.
        if (avatarData != null && avatarData.isNotEmpty()) {
            form.addFormDataPart(
                "avatar",
                avatarFileName,
                avatarData.toRequestBody(avatarMime.toMediaTypeOrNull()),
            )
        }
        val response = postForm("/profile-edit.php", form.build())
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить профиль"))
        }
        // A success reply without data throws.
        return parseProfile(response.optJSONObject("data") ?: throw MessageException("Пустой ответ профиля"))
    }

    /**
     * Toggles a GIF in the favourites and returns whether it is now a favourite.
     */
    fun toggleFavoriteGif(gif: GifItem): Boolean {
        val body = JSONObject()
            .put("action", "toggle_favorite")
            .put(
                "item",
                JSONObject()
                    .put("id", gif.id)
                    .put("url", gif.url)
                    .put("previewUrl", gif.previewUrl.ifBlank { gif.url })
                    .put("title", gif.title)
                    .put("width", gif.width)
                    .put("height", gif.height),
            )
        val response = postSignedJson("/comment-gifs-library.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось обновить избранное"))
        }
        // A missing flag counts as not favourite.
        return response.optJSONObject("data")?.optBoolean("isFavorite") == true
    }

    fun getAppUpdateInfo(): UpdateInfo {
        // Reads the latest app version; the call is signed like every GET.
        val response = get("/app-version.php?app=twin")
        // Fails only when success is false and an error key is given.
        if (!response.optBoolean("success", true) && response.has("error")) {
            throw MessageException(response.optString("error", "Не удалось проверить обновления"))
        }
        val versionCode = response.optInt("androidLatestVersionCode", 0)
        val versionName = response.optString("androidLatestVersionName").ifBlank { "—" }
        val storeUrl = response.optString("androidStoreUrl")
        // The Android URL is preferred; a URL containing one fixed download path, or a blank one,
        // is replaced with the fixed update endpoint.
        val apkDownloadUrl = response.optString("androidApkUrl").ifBlank {
            response.optString("apkUrl")
        }.let { url ->
            if (url.contains("/download-twin")) {
                "https://updates.example/api/mobile/app-update-apk.php"
            } else {
                url.ifBlank { "https://updates.example/api/mobile/app-update-apk.php" }
            }
        }
        val message = response.optString("updateMessage")
            .ifBlank { "Доступна новая версия Twin" }
        // apkAvailable defaults to whether the URL is non-blank, which after the fallback above is
        // true.
        return UpdateInfo(
            latestVersionCode = versionCode,
            latestVersionName = versionName,
            minVersionCode = response.optInt("minVersionCode", 0),
            storeUrl = storeUrl,
            apkUrl = apkDownloadUrl,
            apkAvailable = response.optBoolean("apkAvailable", apkDownloadUrl.isNotBlank()),
            forceUpdate = response.optBoolean("forceUpdate", false),
            message = message,
        )
    }

    fun votePoll(messageId: Int, optionId: Int): Poll {
        // Both ids must be positive, and a session must exist.
        if (messageId <= 0 || optionId <= 0) throw MessageException("Некорректные данные")
        if ((sessionProvider() ?: "").isBlank()) {
            throw MessageException("Нет сессии — войдите снова")
        }
        val body = JSONObject().put("messageId", messageId).put("optionId", optionId)
        val response = postSignedJson("/messages-poll-vote.php", body, signed = true)
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось проголосовать"))
        }
        // The updated poll is read at the root; without it the vote counts as failed.
        val poll = response.optJSONObject("poll") ?: throw MessageException("Пустой ответ сервера")
        return parsePoll(poll)
    }


    /** Public groups of the chat-list search (GET /search.php?type=groups), as channel hits. */
    fun searchPublicGroups(query: String): List<ChannelHit> {
        // Fewer than two characters after trimming and removing '@' gives an empty list without a
        // request.
        val q = query.trim().removePrefix("@").trim()
        if (q.length < 2) return emptyList()
        val j = get("/search.php?type=groups&q=" + URLEncoder.encode(q, "UTF-8"))
        if (!j.optBoolean("success")) throw MessageException(j.optString("error", "Поиск групп не удался"))
        val results = j.optJSONArray("results") ?: JSONArray()
        return (0 until results.length()).mapNotNull { i ->
            val o = results.optJSONObject(i) ?: return@mapNotNull null
            // groupId is preferred and id used as fallback; results without either are skipped.
            val gid = o.optInt("groupId").takeIf { it > 0 } ?: o.optInt("id").takeIf { it > 0 } ?: return@mapNotNull null
            ChannelHit(
                groupId = gid, title = o.optString("title").ifBlank { "Группа" }, description = o.optString("description"),
                avatarUrl = AvatarUrls.resolve(o.optString("avatar")), memberCount = o.optInt("memberCount"),
                isMember = o.optBoolean("isMember"), joinRequestPending = o.optBoolean("joinRequestPending"),
                isVerified = o.optBoolean("verified"), isVerifiedGrey = o.optBoolean("verifiedGrey"),
            )
        }
    }

    /**
     * Global people search of the chat list (GET /search.php?type=users): the users found, and the
     * same users as contacts of the service (chat "u_<id>").
     */
    internal fun searchGlobal(query: String): Pair<List<UserHit>, List<app.chat.MessengerContact>> {
        // Each hit becomes a contact keyed "u_<id>". The avatar colour index masks the sign bit
        // before taking the remainder, so the index is never negative: id 13 with 8 colours gives
        // 5.
        val hits = searchUsers(query)
        return hits to hits.map { h ->
            app.chat.MessengerContact(
                id = "u_${h.id}", name = h.fullName.ifBlank { h.username }, phone = null,
                subtitle = if (h.username.isBlank()) "" else "@" + h.username, onTwinty = true, twintyUserId = h.id,
                chatId = "u_${h.id}", avatarUrl = h.avatar, avatarColor = app.ui.chats.AvatarColors[(h.id and 0x7fffffff) % app.ui.chats.AvatarColors.size],
                isPremium = h.isPremium, isVerified = h.isVerified,
            )
        }
    }

    // Gifts and payments: the members the gift and premium screens call, on the endpoints their request files name.
    fun postSignedJson(path: String, body: JSONObject, protectedWrite: Boolean = true, premiumSync: Boolean = false, legacyAllowed: Boolean = false): JSONObject =
        postSignedJson(path, body, signed = protectedWrite || premiumSync)
    /**
     * Two-argument calls land here, since no defaults are needed. The forward passes progress
     * explicitly, so it resolves to the private full version and its upload client.
     */
    fun postForm(path: String, body: MultipartBody): JSONObject = postForm(path, body, null)

    /** Buys catalog gift [giftCatalogId] for [recipientUserId] with the viewer's twins; returns the new balance. */
    fun sendGift(recipientUserId: Int, giftCatalogId: Int): Double {
        // Both ids must be positive.
        if (recipientUserId <= 0 || giftCatalogId <= 0) throw MessageException("Укажите получателя и подарок", 0)
        val r = postSignedJson("/gift-send.php", JSONObject().put("recipientUserId", recipientUserId).put("giftCatalogId", giftCatalogId), true)
        if (!r.optBoolean("success")) throw MessageException(r.optString("error", "Не удалось отправить подарок"), 0)
        // The new balance is 0.0 when the reply omits it.
        return r.optJSONObject("data")?.optDouble("newBalance", 0.0) ?: 0.0
    }

    /** Pins or unpins a received gift (the server toggles it); returns the gift as the server now holds it. */
    fun setGiftPinned(gift: ProfileGift, pinned: Boolean): ProfileGift {
        if (gift.id <= 0) throw MessageException("Укажите подарок", 0)
        // Nothing is sent when the gift is already in the wanted state, since the server only
        // toggles.
        if (gift.isPinned == pinned) return gift
        val r = postSignedJson("/toggle-profile-gift-pin.php", JSONObject().put("profileGiftId", gift.id), true)
        // error, then message, then a fixed fallback text.
        if (!r.optBoolean("success")) throw MessageException(r.optString("error").ifBlank { r.optString("message", "Не удалось изменить закрепление") }, 0)
        // The server's pinned flag is used, and false when missing.
        return gift.copy(isPinned = r.optJSONObject("data")?.optBoolean("pinned") == true)
    }

    /** Converts a received gift into twins (half its price, /gift-resell.php); returns the new balance when sent. */
    fun convertGift(gift: ProfileGift): Double? {
        // A non-positive id fails before any request.
        if (gift.id <= 0) throw MessageException("Укажите подарок", 0)
        val r = postSignedJson("/gift-resell.php", JSONObject().put("profileGiftId", gift.id), true)
        if (!r.optBoolean("success")) throw MessageException(r.optString("error", "Не удалось продать подарок"), 0)
        // optDouble gives NaN for a missing balance, which becomes null.
        return r.optJSONObject("data")?.optDouble("newBalance")?.takeUnless { it.isNaN() }
    }
    /** clear_history as a result, for the calls tab's clear task. */
    fun deleteCallsHistory(): Result<Unit> = runCatching { clearCallHistory() }

    /** One page of the call history as a result (the server sends the latest 50); the calls are kept in [cache]. */
    fun getCallsHistory(page: Int, cache: app.chat.CallsHistoryCache): Result<Pair<List<Call>, Int>> =
        runCatching { getCallHistory().also { if (it.first.isNotEmpty()) cache.saveCalls(getUserId(), it.first) } }

    /**
     * Saves the edit-profile screen's fields, with the birthday and the avatar's URL, through profile-edit.php. The
     * fields the screen does not edit (website, links, status) are read first and sent back unchanged; the phone's
     * visibility goes to settings.php (set_hide_phone). A new avatar is uploaded by [uploadAvatar] beforehand.
     */
    fun updateTwintyProfile(
        fullName: String,
        username: String,
        bio: String,
        city: String,
        birthday: String,
        phone: String,
        phoneVisible: Boolean,
        avatarUrl: String?,
    ): EditableProfile {
        // The current profile is read first so that the fields this screen does not edit are sent
        // back unchanged.
        val current = getProfile()
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each field is added as a plain form field; the avatar travels as a URL, not as a file.
        listOf("fullName" to fullName.trim(), "username" to username.trim().lowercase(Locale.ROOT), "bio" to bio.trim(),
            "website" to current.website, "location" to city.trim(), "phone" to phone.trim(), "birthday" to birthday.trim(),
            "avatarUrl" to avatarUrl.orEmpty(), "nowStatusPreset" to current.nowStatusPreset, "nowStatusText" to current.nowStatusText,
            "accountCategory" to current.accountCategory, "vkUrl" to current.vkUrl, "telegramUrl" to current.telegramUrl,
            "okUrl" to current.okUrl, "rutubeUrl" to current.rutubeUrl, "maxUrl" to current.maxUrl,
        ).forEach { (name, value) -> form.addFormDataPart(name, value) }
        sessionProvider()?.takeIf { it.isNotBlank() }?.let { form.addFormDataPart("mobile_session_token", it) }
        // The form is sent through the upload client.
        val response = postForm("/profile-edit.php", form.build())
        if (!response.optBoolean("success")) {
            throw MessageException(response.optString("error", "Не удалось сохранить профиль"))
        }
        val updated = parseProfile(response.optJSONObject("data") ?: throw MessageException("Пустой ответ профиля"))
        // Phone visibility is saved by a second request; if it fails, the profile fields have
        // already been stored and the method still throws.
        val hide = postSignedJson("/settings.php", JSONObject().put("action", "set_hide_phone").put("enabled", !phoneVisible), true)
        if (!hide.optBoolean("success")) {
            throw MessageException(hide.optString("error", "Не удалось сохранить видимость телефона"))
        }
        // phoneVisible is taken from the argument rather than from the reply.
        return updated.copy(phoneVisible = phoneVisible)
    }

    /** Uploads a new avatar for this account (profile-edit.php with the file) and returns its URL. */
    fun uploadAvatar(bytes: ByteArray, mime: String): String {
        // A mime containing "png" gives a .png name, and anything else .jpg.
        val ext = if (mime.contains("png")) "png" else "jpg"
        // The current profile is read and sent back with the new image, so all other fields stay
        // as they are.
        val updated = updateProfile(getProfile(), bytes, mime, "avatar.$ext")
        return updated.avatar ?: throw MessageException("Сервер не вернул фото")
    }

    /** The hashtag screen's search: public channels' posts for scope "public", else the caller's chats (only [chatId]'s when given). */
    suspend fun searchHashtag(tag: String, chatId: String?, scope: String): app.ui.chat.HashtagSearchResult = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // A "public" scope searches public posts; otherwise one chat's messages when chatId is
        // given, else all of the caller's chats.
        val filter = if (scope == "public") app.ui.chat.HashtagSearchFilter.Public else if (chatId.isNullOrBlank()) app.ui.chat.HashtagSearchFilter.Chats else app.ui.chat.HashtagSearchFilter.Chat
        app.ui.chat.HashtagSearchResult(app.ui.chat.searchHashtags(this@ApiClient, filter, tag, chatId))
    }

    companion object {

    /**
     * A missing count defaults to 1; getJSONObject throws JSONException for an entry that is not
     * an object.
     */
    @JvmStatic fun parseReactions(arr: org.json.JSONArray): List<PostReaction> = buildList {
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            add(PostReaction(o.optString("emoji"), o.optInt("count", 1), o.optBoolean("me")))
        }
    }

    @JvmStatic fun parseLinkEntities(arr: org.json.JSONArray): List<PostButton> {
        return buildList {
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = obj.optString("id")
                val type = obj.optString("type").lowercase()
                val text = obj.optString("text").trim()
                // Entries need an id, a type and a text; the type is lowercased.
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

    @JvmStatic fun parseStory(obj: JSONObject): FeedStory {
        val storyEntityArray = obj.optJSONArray("storyEntities") ?: obj.optJSONArray("story_entities")
        val storyEntities = buildList {
            if (storyEntityArray != null) {
                for (i in 0 until storyEntityArray.length()) {
                    val item = storyEntityArray.optJSONObject(i) ?: continue
                    val kind = item.optString("kind")
                    val text = item.optString("text")
                    // Entities need both a kind and a text.
                    if (kind.isEmpty() || text.isEmpty()) continue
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
                                item.optString("frame_style").ifBlank { "none" }
                            }
                        )
                    )
                }
            }
        }
        // The userId prefers a positive camelCase value, and the three flags count when set in any
        // of their spellings.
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
            viewsCount = when {
                // The camelCase key wins when present, and negatives become 0.
                obj.has("viewsCount") -> obj.optInt("viewsCount")
                obj.has("views_count") -> obj.optInt("views_count")
                else -> 0
            }.coerceAtLeast(0),
            storyEntities = storyEntities
        )
    }

    /**
     * The name falls back to the username.
     */
    @JvmStatic fun parseAccount(obj: JSONObject): UserProfile = UserProfile(
        id = obj.optInt("id"),
        avatarFrameId = parseAvatarFrameId(obj),
        username = obj.optString("username"),
        email = obj.optString("email"),
        fullName = obj.optString("fullName").ifBlank { obj.optString("username") },
        avatar = P_2.a(obj.optString("avatar"))
    )

    @JvmStatic fun parseSwitcherUser(obj: JSONObject): SwitcherUser {
        // A blank avatar is passed as null.
        val avatar = obj.optString("avatar")
        return SwitcherUser(
            id = obj.optInt("id"),
            username = obj.optString("username"),
            fullName = obj.optString("fullName").ifBlank { obj.optString("username") },
            avatar = P_2.a(avatar.ifBlank { null }),
            verified = obj.optBoolean("verified"),
        )
    }

    /**
     * Keeps positive ids once each, in the order they first appear: [3, 0, 3, 7] gives [3, 7].
     */
    @JvmStatic fun parseIds(arr: org.json.JSONArray?): List<Int> {
        if (arr == null || arr.length() == 0) return emptyList()
        val out = buildList {
            for (i in 0 until arr.length()) {
                val id = arr.optInt(i, 0)
                if (id > 0) add(id)
            }
        }
        return out.distinct()
    }

    /**
     * A missing object or status gives "none".
     */
    @JvmStatic fun parseStatus(obj: JSONObject?): SeriesInviteStatus =
        SeriesInviteStatus(status = obj?.optString("status").orEmpty().ifBlank { "none" })

    /**
     * Reads a pinned message; a missing object or a non-positive id gives null.
     */
    @JvmStatic fun parseMessage2(obj: JSONObject?): PinnedMessage? {
        if (obj == null) return null
        val id = obj.optInt("id")
        if (id <= 0) return null
        val pinnedByRaw = obj.opt("pinned_by_user_id")
        // JSON null gives no pinner, a number is kept only when positive, and any other value is
        // read through optInt.
        val pinnedByUserId = when {
            pinnedByRaw == null || pinnedByRaw == JSONObject.NULL -> null
            pinnedByRaw is Number -> pinnedByRaw.toInt().takeIf { it > 0 }
            else -> obj.optInt("pinned_by_user_id").takeIf { it > 0 }
        }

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

    /**
     * The three keys are tried in order, and the first positive value wins; a missing object or no
     * positive value gives 0.
     */
    @JvmStatic fun parseAvatarFrameId(json: JSONObject?): Int {
    json ?: return 0

    fun positiveInt(key: String): Int? {
        return json.optInt(key)
            .takeIf { it > 0 }
    }

    return positiveInt("avatarFrameId")
        ?: positiveInt("avatar_frame_id")
        ?: positiveInt("sender_avatar_frame_id")
        ?: 0
}

    @JvmStatic fun parseAuthResponse(json: JSONObject): AuthResult {
        // Checks the reply for the account-switcher sign-in.
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось переключить аккаунт"))
        }
        val data = json.optJSONObject("data") ?: throw MessageException("Некорректный ответ сервера")
        val sessionToken = data.optString("sessionToken")
        // A blank token fails; a missing user object makes getJSONObject throw JSONException.
        if (sessionToken.isBlank()) throw MessageException("Нет токена сессии")
        return AuthResult(sessionToken, parseAccount(data.getJSONObject("user")))
    }

    @JvmStatic fun parseSession(json: JSONObject): AuthResult {
        // Здесь sessionToken и user лежат в корне ответа, а не в data,
        // поэтому тело парсим плоско.
        val sessionToken = json.optString("sessionToken")
        // Same token rule as parseAuthResponse, but read from the root.
        if (sessionToken.isBlank()) throw MessageException("Нет токена сессии")
        return AuthResult(sessionToken, parseAccount(json.getJSONObject("user")))
    }

    @JvmStatic fun parseLabel(json: JSONObject?): BusinessChatLabel? {
        json ?: return null

        val id = json.optInt("id")
        val name = json.optString("name").trim()
        // Labels need a positive id and a non-blank name.
        if (id <= 0 || name.isEmpty()) return null

        // The colour has a fixed default, and sortOrder uses sort_order only when the camelCase
        // value is 0.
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

    @JvmStatic fun parseBusinessSettings(json: JSONObject?): BusinessSettings? {
        json ?: return null

        // Only weekdays present in the hours object enter the map.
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

        val quickRepliesJson =
            json.optJSONArray("quickReplies")
                ?: json.optJSONArray("quick_replies")

        val labelsJson = json.optJSONArray("labels")

        // awayOutsideHours is true when its camelCase key is absent, so settings without it turn
        // the away message on outside business hours.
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

                        // Quick replies need a positive id and a non-blank shortcut.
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
                        // Labels that parseLabel rejects are skipped.
                        parseLabel(labelsJson.optJSONObject(index))
                            ?.let(::add)
                    }
                }
            },
        )
    }

        // The parsers under the names outside callers use for them.
        @JvmStatic fun parseUser(obj: JSONObject): SwitcherUser = parseSwitcherUser(obj)
        @JvmStatic fun parseChannelComment(item: JSONObject): ChannelComment = parseMessage3(item)

        // Statics for the Java callers that call members in their default-argument form: the
        // client first, then every argument, then the mask of the arguments left to their default.
        @JvmStatic fun loadThread(api: ApiClient, chatId: String, limit: Int, beforeMessageId: Int?, afterMessageId: Int?, mask: Int): ThreadResult =
            api.loadThread(chatId, if (mask and 2 != 0) 80 else limit, beforeMessageId, afterMessageId)

        /**
         * mask is not read; the schedule is always null.
         */
        @JvmStatic fun sendText(api: ApiClient, chatId: String, text: String, replyToId: Int?, postButtons: List<PostButton>?, aiGenerated: Boolean, adultContent: Boolean, mask: Int): ChatMessage =
            api.sendMessage(chatId, text, replyToId, null, postButtons, aiGenerated, adultContent)

        @JvmStatic fun getHighlights(api: ApiClient, userId: Int): List<StoryHighlight> = api.getHighlights(userId)

        @JvmStatic fun shareStory(api: ApiClient, storyId: Int, chatIds: List<String>): Int = api.shareStory(storyId, chatIds)

        /**
         * When bit 32 is set in mask or no mime is given, image/jpeg is used: mask 32 with
         * "image/png" still sends image/jpeg.
         */
        @JvmStatic fun updateGroup(api: ApiClient, groupId: Int, title: String?, description: String?, avatar: ByteArray?, avatarMime: String?, mask: Int): GroupUpdateResult =
            updateGroup(api, groupId, title, description, avatar, if (mask and 32 != 0 || avatarMime == null) "image/jpeg" else avatarMime)

        /**
         * Null token and username become empty strings; mask is not read.
         */
        @JvmStatic fun joinGroup(api: ApiClient, token: String?, username: String?, mask: Int): GroupInviteJoinResult =
            api.joinGroup(token.orEmpty(), username.orEmpty())

        @JvmStatic fun createChat(api: ApiClient, title: String, memberIds: List<Int>, description: String, privacy: String, avatarFile: File?, isChannel: Boolean, publicUsername: String?, mask: Int): Int =
            api.createGroup(title, memberIds, description, privacy, avatarFile, isChannel, publicUsername.orEmpty())

        @JvmStatic fun sendVoice(api: ApiClient, chatId: String, audioBytes: ByteArray, mime: String?, fileName: String?, duration: Int, replyToId: Int?, waveform: List<Float>, mask: Int): ChatMessage =
            api.sendVoice(chatId, audioBytes, mime ?: "audio/mp4", fileName ?: "voice.m4a", duration, replyToId, waveform)

        @JvmStatic fun sendFileMessage(api: ApiClient, chatId: String, fileBytes: ByteArray, mime: String, fileName: String, replyToId: Int?, postButtons: List<Any?>?, isAiGenerated: Boolean, isAdultContent: Boolean, progress: ((Int) -> Unit)?, mask: Int): ChatMessage =
            api.sendFileMessage(chatId, fileBytes, mime, fileName, replyToId, postButtons, isAiGenerated, isAdultContent, progress)

        @JvmStatic fun sendCallSignal(api: ApiClient, callId: String, signalType: String, sdp: String?, sdpType: String?, candidate: JSONObject?, mask: Int) =
            api.sendCallSignal(callId, signalType, sdp, sdpType, candidate)


        /**
         * url and username are added only when non-blank.
         */
        @JvmStatic fun entitiesToJson(entities: List<PostButton>): JSONArray {
            val arr = JSONArray()
            for (e in entities) {
                val o = JSONObject().put("id", e.id).put("type", e.type).put("text", e.text)
                e.url?.takeIf { !it.isBlank() }?.let { o.put("url", it) }
                e.username?.takeIf { !it.isBlank() }?.let { o.put("username", it) }
                arr.put(o)
            }
            return arr
        }
        /**
         * Parses one channel comment from either key spelling.
         */
        @JvmStatic fun parseMessage3(item: JSONObject): ChannelComment {
            // userId wins whenever the key is present, even when its value is 0.
            val authorId = if (item.has("userId")) {
                item.optInt("userId")
            } else {
                item.optInt("user_id")
            }
            // The display name falls back to display_name, the username and then a generic user
            // label.
            val name = item.optString("displayName").ifBlank {
                item.optString("display_name")
            }.ifBlank {
                item.optString("username")
            }.ifBlank { "Пользователь" }
            val authorAvatar = item.optString("avatarUrl").ifBlank {
                item.optString("avatar")
            }
            // Positive camelCase reply ids win; the nested reply's id is used only when both flat
            // ids are missing.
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
                // The nested reply's own positive id wins over the flat id, and 0 is used when
                // there is none.
                val rid = replyJson.optInt("id").takeIf { it > 0 } ?: replyToId
                ChannelCommentReply(
                    id = rid ?: 0,
                    displayName = replyJson.optString("displayName").ifBlank {
                        replyJson.optString("display_name")
                    }.ifBlank {
                        replyJson.optString("username")
                    }.ifBlank { "Пользователь" },
                    username = replyJson.optString("username"),
                    snippet = replyJson.optString("snippet"),
                    missing = replyJson.optBoolean("missing")
                )
            } else null
            val rawText = AppUtils.optStringValue("text", item)
            // A GIF URL from either key counts only when it is https.
            val rawGif = when {
                item.has("gifUrl") && !item.isNull("gifUrl") -> {
                    AppUtils.optStringValue("gifUrl", item)
                }
                item.has("gif_url") && !item.isNull("gif_url") -> {
                    AppUtils.optStringValue("gif_url", item)
                }
                else -> ""
            }
            val gifOnly = rawGif.takeIf {
                it.startsWith("https://", ignoreCase = true)
            }
            // When no gif field is present, MathUtils.extractUrl reads a URL out of the text.
            val extractedGif = MathUtils.extractUrl(rawText)
            val gifUrl = gifOnly ?: extractedGif
            val sticker = item.optJSONObject("sticker")
            val stickerDeleted = sticker?.optBoolean("missing") == true
            // Flat sticker ids win; the nested sticker counts only when it is not marked missing.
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
            val stickerImage = if (stickerId != null && sticker != null) {
                AvatarUrls.resolve(AppUtils.optStringValue("image", sticker))
            } else null
            // Four image keys are tried in order, and JSON null or blank values give no image.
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
            // Only http and https URLs are kept after resolving.
            val imageUrl = if (finalImg != null &&
                (finalImg.startsWith("https://", ignoreCase = true) ||
                    finalImg.startsWith("http://", ignoreCase = true))
            ) finalImg else null
            val isMine = item.optBoolean("isMine") || item.optBoolean("is_mine")
            // canDelete follows the explicit flag when present and otherwise the isMine flag; own
            // comments can always be deleted.
            val canDelete = if (item.has("canDelete")) item.optBoolean("canDelete")
            else if (item.has("can_delete")) item.optBoolean("can_delete") else isMine
            // A comment with a GIF has empty text, and its GIF URL is resolved and kept only as
            // https.
            return ChannelComment(
                id = item.optInt("id"),
                text = if (gifUrl != null) "" else rawText,
                userId = authorId,
                username = AppUtils.optStringValue("username", item),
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
                stickerImageUrl = stickerImage,
                gifUrl = gifUrl?.let { AvatarUrls.resolve(it) ?: it }?.takeIf { it.startsWith("https://", ignoreCase = true) },
                imageUrl = imageUrl
            )
        }
        @JvmStatic fun parseDayCounts(arr: JSONArray?): List<ChartPoint> {
            if (arr == null) return emptyList()
            return buildList {
                for (i in 0 until arr.length()) {
                    // A missing array gives an empty list; negative counts become 0.
                    val item = arr.optJSONObject(i) ?: continue
                    add(
                        ChartPoint(
                            date = item.optString("date"),
                            count = maxOf(0, item.optInt("count"))
                        )
                    )
                }
            }
        }
        /**
         * Массив `messages`; null → пустой список. Поля читаются в camelCase и snake_case.
         */
        @JvmStatic fun parseMessages(
            arr: JSONArray?
        ): List<ChannelStatsPost> {
            // A missing array gives an empty list; posts need a positive message id.
            if (arr == null) return emptyList<ChannelStatsPost>()
            val build = buildList {
                val length = arr.length()
                for (i in 0 until length) {
                    val o = arr.optJSONObject(i) ?: continue
                    val mid =
                        o.optInt("messageId").takeIf { it > 0 }
                            ?: o.optInt("message_id")
                        .takeIf { it > 0 }
                            ?: continue
                    // Each count prefers a non-negative camelCase value.
                    add(
                        ChannelStatsPost(
                            messageId = mid,
                            preview = o.optString("preview"),
                            viewsCount = o.optInt("viewsCount").takeIf { it >= 0 }
                                ?: o.optInt("views_count"),
                            commentsCount = o.optInt("commentsCount").takeIf { it >= 0 }
                                ?: o.optInt("comments_count"),
                            viewsInPeriod = o.optInt("viewsInPeriod").takeIf { it >= 0 }
                                ?: o.optInt("views_in_period"),
                            createdAt = o.optString("createdAt")
                                .ifBlank { o.optString("created_at") },
                            hasImage = o.optBoolean("hasImage", false)
                                    || o.optBoolean("has_image", false)
                        )
                    )
                }
            }
            return build
        }

        @JvmStatic fun updateGroup(
            apiClient: ApiClient,
            groupId: Int,
            title: String? = null,
            description: String? = null,
            avatar: ByteArray? = null,
            avatarMime: String = "image/jpeg",
        ): GroupUpdateResult {
            // A non-positive id fails before any request.
            if (groupId <= 0) throw MessageException("Некорректная группа")
            val sess = apiClient.sessionProvider.invoke().orEmpty()
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("groupId", groupId.toString())
            if (sess.isNotBlank()) {
                builder.addFormDataPart("mobile_session_token", sess)
            }
            // A null title or description leaves that field out, so it stays unchanged on the
            // server; given values are trimmed.
            if (title != null) {
                builder.addFormDataPart("title", title.trim())
            }
            if (description != null) {
                builder.addFormDataPart("description", description.trim())
            }
            if (avatar != null && avatar.isNotEmpty()) {
                // The file name depends on the mime suffix: "image/png" gives avatar.png, and
                // anything else avatar.jpg.
                val ext = if (avatarMime.endsWith("png")) {
                    "avatar.png"
                } else {
                    "avatar.jpg"
                }
                val fileBody = avatar.toRequestBody(avatarMime.toMediaTypeOrNull())
                builder.addFormDataPart("avatar", ext, fileBody)
            }
            // Uses the public two-argument postForm, so the form is signed and sent through the
            // upload client.
            val root = apiClient.postForm("/messages-group-update.php", builder.build())
            return if (root.optBoolean("success")) {
                val data = root.optJSONObject("data")
                GroupUpdateResult(
                    title = data?.optString("title").orEmpty(),
                    description = data?.optString("description").orEmpty(),
                    avatarUrl = AvatarUrls.resolve(data?.optString("avatar").orEmpty()),
                )
            } else {
                // error, then message, then a fixed fallback text.
                val err = root.optString("error").ifBlank {
                    root.optString("message").ifBlank { "Не удалось обновить группу" }
                }
                throw MessageException(err)
            }
        }

        /**
         * Runs one blocking request and returns its JSON body.
         */
        @JvmStatic fun execute(
            client: OkHttpClient,
            request: Request,
            activeCall: AtomicReference<okhttp3.Call?>?,
        ): JSONObject {
            val call = client.newCall(request)
            // The call is published before it starts, so another thread can cancel it.
            activeCall?.set(call)
            try {
                val response = call.execute()
                response.use {
                    // The body is read once as a string; a missing body counts as empty.
                    val text = it.body?.string().orEmpty()
                    // Logs the method, path, status and the first 220 characters of the body.
                    Log.d(
                        "LumoApi",
                        "${request.method} ${request.url.encodedPath} -> ${it.code} ${
                            text.take(
                                220
                            )
                        }"
                    )
                    val root = try {
                        // An empty body parses as {}, so a 200 reply with no body returns an empty
                        // object.
                        JSONObject(text.ifBlank { "{}" })
                    } catch (e: Exception) {
                        // A body that is not JSON throws with the status and its first 120
                        // characters.
                        throw MessageException(
                            "Некорректный ответ сервера (${it.code}): ${
                                text.take(
                                    120
                                )
                            }"
                        )
                    }
                    // A failed status whose JSON has a success key is returned for the caller to
                    // check: a 403 with {"success":false} comes back as that object, while a 500
                    // with {} throws "HTTP 500".
                    if (!it.isSuccessful && !root.has("success")) {
                        throw MessageException("HTTP ${it.code}")
                    }
                    return root
                }
            } catch (e: IOException) {
                // A cancelled call reports as MessageException; other I/O errors propagate
                // unchanged.
                if (call.isCanceled()) throw MessageException("Отменено")
                throw e
            } finally {
                // compareAndSet clears the slot only if it still holds this call, so a newer call
                // stored there is left alone.
                activeCall?.compareAndSet(call, null)
            }
        }

        /**
         * Reads a chat folder; a missing object, a non-positive id or an empty title give null.
         */
        @JvmStatic fun parseGroup(obj: JSONObject?): ChatFolder? {
            if (obj == null) return null
            val id = obj.optInt("id")
            val title = obj.optString("title")
            if (id <= 0 || title.isEmpty()) return null
            return ChatFolder(
                id = id,
                title = title,
                chatCount = obj.optInt("chatCount").takeIf { it != 0 }
                    ?: obj.optInt("chat_count"),
                sortOrder = obj.optInt("sortOrder").takeIf { it != 0 }
                    ?: obj.optInt("sort_order"),
            )
        }

        /**
         * Разбор серии (streak) из ответа API; null → null. Поля в snake_case и camelCase.
         */
        @JvmStatic fun parseStreak(obj: JSONObject?): Streak? {
            if (obj == null) return null

            // Negative streaks become 0.
            val streak = obj.optInt("streak").let { s -> if (s >= 0) s else 0 }
            val active = obj.optBoolean("active", false)
            val frozen = obj.optBoolean("frozen", false)
            val todayParticipants =
                if (obj.has("today_participants")) obj.optInt("today_participants")
                else obj.optInt("todayParticipants")
            val todayComplete = obj.optBoolean("today_complete", false) ||
                    obj.optBoolean("todayComplete", false)
            val requiredParticipants =
                (if (obj.has("required_participants")) obj.optInt("required_participants")
                else obj.optInt("requiredParticipants")).let { v -> if (v >= 2) v else 2 }
            val broken = obj.optBoolean("broken", false)
            val brokenStreakCount =
                if (obj.has("broken_streak_count")) obj.optInt("broken_streak_count")
                else obj.optInt("brokenStreakCount")
            val canRestore = obj.optBoolean("can_restore", false) ||
                    obj.optBoolean("canRestore", false)
            val restorationsRemaining =
                if (obj.has("restorations_remaining")) obj.optInt("restorations_remaining")
                else obj.optInt("restorationsRemaining")
            val restorationsLimit =
                (if (obj.has("restorations_limit")) obj.optInt("restorations_limit")
                else obj.optInt("restorationsLimit"))
                    .let { v -> if (v > 0) v else 2 }
            return Streak(
                streak = streak,
                active = active,
                frozen = frozen,
                todayParticipants = todayParticipants,
                todayComplete = todayComplete,
                requiredParticipants = requiredParticipants,
                broken = broken,
                brokenStreakCount = brokenStreakCount,
                canRestore = canRestore,
                restorationsRemaining = restorationsRemaining,
                restorationsLimit = restorationsLimit,
            )
        }

        /**
         * Builds the editable profile; the name falls back to the username, and the inactivity
         * period defaults to 6.
         */
        @JvmStatic fun parseProfile(data: JSONObject): TwintyEditableProfile = TwintyEditableProfile(
            id = data.optInt("id"),
            username = data.optString("username"),
            fullName = data.optString("fullName").ifBlank { data.optString("username") },
            bio = data.optString("bio"),
            website = data.optString("website"),
            location = data.optString("location"),
            phone = data.optString("phone"),
            avatar = AvatarUrls.resolve(data.optString("avatar")),
            nameFieldLocked = data.optBoolean("nameFieldLocked"),
            nowStatusPreset = data.optString("nowStatusPreset"),
            nowStatusText = data.optString("nowStatusText"),
            accountCategory = data.optString("accountCategory"),
            vkUrl = data.optString("vkUrl"),
            telegramUrl = data.optString("telegramUrl"),
            okUrl = data.optString("okUrl"),
            rutubeUrl = data.optString("rutubeUrl"),
            maxUrl = data.optString("maxUrl"),
            isPremium = data.optBoolean("isPremium", false)
                    || data.optBoolean("is_premium", false),
            birthday = data.optString("birthday"),
            phoneVisible = data.optBoolean("phoneVisible"),
            inactivityMonths = data.optInt("accountInactivityMonths", 6),
        )
    }
}
