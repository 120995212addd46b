/*
 * Keeps one realtime WebSocket open while [started] is set and authenticates on open with a hello
 * frame. Incoming JSON frames become typed ChatEvent values on [events], or SYSTEM notices on
 * [messageFlow]. connect() replaces any existing socket, and the listener's onClosed/onFailure
 * call scheduleReconnect(), which waits with exponential backoff before calling connect() again.
 * disconnect() clears [started] and drops the socket, so no further reconnect follows. Payload
 * fields accept both camelCase and snake_case keys, and roomKeyOf turns a payload into the chat
 * key ("service", "g_…", "u_…") that most events carry.
 */
package app.api

import android.util.Log
import app.rtc.parsePeer
import me.twin.app.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Each constructor lambda is invoked at the moment its result is needed rather than read once, so
 * the owner can change or clear its handlers while the socket lives; a null handler just skips
 * that step.
 */
class BusinessSocket(
    private val scope: CoroutineScope,
    private val authTokenProvider: () -> String?,
    private val authTokenCleared: () -> Unit,
    private val pendingGuestSender: () -> (() -> Boolean)?,
    private val pendingGuestSend: () -> ((String, String, String?, String?) -> Unit)?,
    private val pendingGuestLaunch: () -> ((String) -> Unit)?,
    private val openChatLauncher: () -> ((String, String, String, String?) -> Unit)?
) {
    /**
     * One client serves every socket. The 25 s ping keeps idle connections alive, a read timeout
     * of 0 disables OkHttp's read timeout so a quiet socket is not closed, and writes give up
     * after 20 s.
     */
    private val httpClient = OkHttpClient.Builder()
        .pingInterval(25, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()
    /**
     * Carries only the SYSTEM notices built for "status" frames; emit there suspends only once 64
     * undelivered items are queued.
     */
    private val messageChannel = MutableSharedFlow<Message>(extraBufferCapacity = 64)
    val messageFlow = messageChannel.asSharedFlow()
    private val eventChannel = MutableSharedFlow<ChatEvent>(extraBufferCapacity = 64)

    /** The realtime events (messages, typing, presence, calls…) for the app's collector. */
    val events = eventChannel.asSharedFlow()
    /**
     * Wraps tryEmit so the listener, which runs on OkHttp's thread outside any coroutine, can
     * publish without suspending. With no collector the event is discarded, and when 64 events are
     * already queued tryEmit returns false and the event is not delivered.
     */
    private val eventSink = object {
        fun emit(event: ChatEvent) {
            eventChannel.tryEmit(event)
        }
    }
    /**
     * Alias for this, used inside the anonymous listener, where a plain this refers to the
     * listener object.
     */
    private val business get() = this

    /** The signed-in user's id: its own typing and presence are skipped, its messages are "mine". */
    var selfIdProvider: () -> Int = { 0 }
    /**
     * Built on first use by a message, edit or poll event; it is handed the provider lambdas
     * themselves, not their current values.
     */
    private val api by lazy { ApiClient(authTokenProvider) { selfIdProvider() } }

    /**
     * Current self id from selfIdProvider; the default 0 means no user is known, and no positive
     * user id ever equals it.
     */
    fun chatPrefs(): Int = selfIdProvider()
    private var socket: WebSocket? = null
    private var reconnectJob: Job? = null
    /**
     * Reconnects scheduled since the last successful open; drives the backoff in scheduleReconnect
     * and is reset in onOpen.
     */
    private var retryAttempt = 0

    // Set by the owner to allow connecting; cleared by disconnect().
    val started = AtomicBoolean(false)

    /** [started] under the name the session code sets it by. */
    val shouldConnect: AtomicBoolean get() = started
    /**
     * Cleared by connect(), onOpen, auth.error and disconnect(), and set only when an auth.ok
     * frame arrives.
     */
    val reconnecting = AtomicBoolean(false)

    /**
     * Does nothing, and schedules nothing, unless [started] is set and the token is non-blank (a
     * null token counts as blank). Any earlier socket is cancelled and then replaced in [socket],
     * and the close callbacks reconnect only for the socket currently stored there.
     */
    fun connect() {
        if (!started.get()) return
        val token = authTokenProvider() ?: ""
        if (token.isBlank()) return
        socket?.cancel()
        reconnecting.set(false)
        val request = Request.Builder().url("wss://app-host.example/ws").build()
        val listener = object : WebSocketListener() {
            // A successful open resets the backoff, so the next failure waits the shortest delay
            // again.
            override fun onOpen(webSocket: WebSocket, response: Response) {
                reconnecting.set(false)
                retryAttempt = 0
                // The hello frame carries the token checked in connect(); the server answers later
                // with auth.ok or auth.error in onMessage.
                webSocket.send(JSONObject().put("type", "hello").put("token", token).toString())
                // A guest send fires right after hello, with kind "text" and empty content, only
                // when a sender is registered and reports true.
                if (pendingGuestSender()?.invoke() == true) {
                    pendingGuestSend()?.invoke("text", "", null, null)
                }
            }

            // runCatching covers the whole frame, so malformed JSON or any exception while parsing
            // drops just that frame and keeps the socket open.
            override fun onMessage(webSocket: WebSocket, text: String) {
                runCatching {
                    val json = JSONObject(text)
                    val type = json.optString("type")
                    // Auth, ping and event frames go to the collectors of [events]; a `continue`
                    // below drops the frame.
                    val obj = json
                    // The body runs exactly once; a continue jumps to the false condition and
                    // leaves the loop. Control then reaches the status and message checks below,
                    // which return for every type handled in here.
                    do {
                val channel = eventSink
                val reconnecting = business.reconnecting
                when (type) {
                    "auth.ok" -> {
                        // This local shadows the outer property but refers to the same
                        // [reconnecting] flag through business.
                        reconnecting.set(true)
                        channel.emit(AuthOk)
                    }

                    "auth.error" -> {
                        Log.w("TwintyRealtime", "auth error: ${obj.optString("error")}")
                        reconnecting.set(false)
                    }

                    "ping" -> {
                        // Application-level keepalive, answered separately from OkHttp's own ping
                        // frames.
                        webSocket.send(JSONObject().put("type", "pong").toString())
                    }

                    "event" -> {
                        val event = obj.optString("event")
                        val payload = obj.optJSONObject("payload") ?: JSONObject()
                        // Read once per event frame and used by the presence and profile self
                        // checks.
                        val myId = business.chatPrefs().toInt()
                        val vm = api
                        when (event) {
                            "typing.updated" -> {
                                // user_id is tried when userId is missing or not positive; 0 means
                                // neither was usable, and the check below ignores the event.
                                val userId = payload.optInt("userId").takeIf { it > 0 }
                                    ?: payload.optInt("user_id").takeIf { it > 0 } ?: 0
                                val currentUserId = business.chatPrefs().toInt()
                                // Own typing is filtered only when the self id is known; while
                                // selfIdProvider returns 0, every positive user is accepted.
                                if (userId > 0 && (currentUserId <= 0 || userId != currentUserId)) {
                                    // Missing or JSON null counts as active. Booleans pass
                                    // through, numbers are active when non-zero, and any other
                                    // value is active unless its trimmed lowercase text is false,
                                    // 0, no or off: 0 → false, "Off" → false, "yes" → true.
                                    val active = when {
                                        !payload.has("active") || payload.isNull("active") -> true
                                        else -> when (val v = payload.opt("active")) {
                                            is Boolean -> v
                                            is Number -> v.toDouble() != 0.0
                                            else -> when (v?.toString()?.trim()?.lowercase()) {
                                                "false", "0", "no", "off" -> false
                                                else -> true
                                            }
                                        }
                                    }
                                    // Name falls back from username to name and then to a fixed
                                    // placeholder label, so the emitted status never has a blank
                                    // name.
                                    val name = payload.optString("username")
                                        .ifBlank { payload.optString("name") }
                                        .ifBlank { "Участник" }
                                    // A blank avatar under all three keys becomes null, not an
                                    // empty string.
                                    val avatar = payload.optString("avatarUrl")
                                        .ifBlank { payload.optString("avatar_url") }
                                        .ifBlank { payload.optString("avatar") }
                                        .ifBlank { null }
                                    // Only a value equal to "sticker" after lowercasing keeps the
                                    // sticker kind; anything else, including blank under all three
                                    // keys, becomes "text".
                                    val typingKind = payload.optString("typingKind")
                                        .lowercase()
                                        .ifBlank { payload.optString("typing_kind").trim().lowercase() }
                                        .ifBlank { payload.optString("activity").trim().lowercase() }
                                        .let { if (it == "sticker") "sticker" else "text" }
                                    // The first positive id among the three key spellings wins; 0
                                    // means no group.
                                    val groupId = payload.optInt("groupId").takeIf { it > 0 }
                                        ?: payload.optInt("group_id").takeIf { it > 0 }
                                        ?: payload.optInt("groupChatId").takeIf { it > 0 }
                                        ?: 0
                                    val kind = payload.optString("kind").trim().lowercase()
                                    // Group wins over direct chat: groupId 12 gives "g_12", and a
                                    // payload from user 5 with no kind or group id gives "u_5". A
                                    // "group" kind with no positive id has no key, so it is logged
                                    // and skipped.
                                    val chatId = when {
                                        kind == "group" || groupId > 0 -> {
                                            if (groupId <= 0) {
                                                Log.w("TwintyRealtime", "typing.updated group without groupId: $payload")
                                                continue
                                            }
                                            "g_$groupId"
                                        }
                                        else -> "u_$userId"
                                    }
                                    Log.d(
                                        "TwintyRealtime",
                                        "typing.updated chat=$chatId user=$userId active=$active name=$name"
                                    )
                                    channel.emit(
                                        TypingStatus(chatId, userId, name, active, avatar, typingKind)
                                    )
                                }
                            }

                            "message.new" -> {
                                // Needs both the nested message object and a room key, which comes
                                // from the payload rather than from the message.
                                val messageObj = payload.optJSONObject("message") ?: continue
                                val msg = vm.parseMessage(messageObj)
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                channel.emit(MessageNew(roomKey, msg))
                            }

                            "inbox.updated" -> channel.emit(InboxUpdated)

                            "conversation.removed" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                channel.emit(ConversationRemoved(roomKey))
                            }

                            "series.updated" -> {
                                // Series updates are always keyed as a direct chat, u_<partnerId>;
                                // a missing or non-positive partner id skips the event.
                                val partnerId = payload.optInt("partnerId").takeIf { it > 0 }
                                    ?: payload.optInt("partner_id").takeIf { it > 0 } ?: continue
                                val partnerKey = "u_$partnerId"
                                val streakObj = payload.optJSONObject("streak")
                                // When parseStreak returns null, a default Streak() is used, so
                                // the update is still emitted.
                                val streak = ApiClient.parseStreak(
                                    streakObj
                                ) ?: Streak()
                                // Both spellings are tried, and parseStatus is called even when
                                // neither is present and the value is null.
                                val inviteObj = payload.optJSONObject("inviteStatus")
                                    ?: payload.optJSONObject("invite_status")
                                val inviteStatus = ApiClient.parseStatus(
                                    inviteObj
                                )
                                channel.emit(StreakUpdate(
                                    chatId = partnerKey,
                                    partnerId = partnerId,
                                    streak = streak,
                                    inviteStatus = inviteStatus
                                ))
                            }

                            "presence.updated" -> {
                                // Falls back to partnerId when userId is missing; the signed-in
                                // user's own presence is skipped only when myId is known.
                                val userId = payload.optInt("userId").takeIf { it > 0 }
                                    ?: payload.optInt("partnerId").takeIf { it > 0 } ?: continue
                                if (myId > 0 && userId == myId) continue
                                val avatar = payload.optString("avatar")
                                    .takeIf { it.isNotBlank() }
                                val isOnline = payload.optBoolean("isOnline")
                                // An explicit presenceStatus wins. Otherwise it comes from
                                // isOnline, which optBoolean reads as false when absent, so a bare
                                // payload reports "offline".
                                val presenceStatus = payload.optString("presenceStatus")
                                    .takeIf { it.isNotBlank() }
                                    ?: if (payload.optBoolean("isOnline")) "online" else "offline"
                                val presenceText = payload.optString("presenceText")
                                    .takeIf { it.isNotBlank() }
                                channel.emit(PresenceUpdate(
                                    userId = userId,
                                    presenceStatus = presenceStatus,
                                    presenceText = presenceText,
                                    avatarUrl = AvatarUrls.resolve(avatar),
                                    isOnline = isOnline,
                                    avatarMasked = payload.optBoolean("avatarMasked")
                                ))
                            }

                            "profile.updated" -> {
                                // The signed-in user's own profile changes are ignored.
                                val userId = payload.optInt("userId")
                                    .takeIf { it > 0 }
                                    ?: payload.optInt("user_id").takeIf { it > 0 }
                                    ?: continue
                                if (userId == myId) continue
                                // Takes the first non-blank of avatarUrl, avatar_url and avatar,
                                // then passes it through AvatarUrls.normalize.
                                var avatar = payload.optString("avatarUrl")
                                if (avatar.isBlank()) avatar = payload.optString("avatar_url")
                                if (avatar.isBlank()) avatar = payload.optString("avatar")
                                avatar = AvatarUrls.normalize(avatar)
                                // A positive avatarFrameId wins; otherwise avatar_frame_id is used
                                // if non-negative, and optInt gives 0 for a missing key. Examples:
                                // avatarFrameId 0 with avatar_frame_id 3 → 3; both missing → 0;
                                // avatar_frame_id -1 → 0.
                                val frameId = payload.optInt("avatarFrameId")
                                    .takeIf { it > 0 }
                                    ?: payload.optInt("avatar_frame_id")
                                        .takeIf { it >= 0 }
                                    ?: 0
                                val username = payload.optString("username")
                                val fullName = payload.optString("fullName")
                                    .ifBlank { payload.optString("full_name") }
                                channel.emit(ProfileUpdate(
                                    userId = userId,
                                    avatarUrl = avatar,
                                    username = username,
                                    fullName = fullName,
                                    avatarFrameId = frameId
                                ))
                            }

                            "call.incoming" -> {
                                // All four call events require a non-blank callId or call_id and
                                // skip the frame without one.
                                val callId = payload.optString("callId")
                                    .ifBlank { payload.optString("call_id") }
                                if (callId.isBlank()) continue
                                val peerObj = payload.optJSONObject("peer")
                                    ?: payload.optJSONObject("caller")
                                // When parsePeer yields null, a minimal CallPeer is built from a
                                // positive callerId or caller_id with a fixed placeholder name. If
                                // neither id is positive, peer stays null and the call is still
                                // emitted.
                                val peer = parsePeer(peerObj)
                                    ?: (payload.optInt("callerId").takeIf { it > 0 }
                                        ?: payload.optInt("caller_id"))
                                        .takeIf { it > 0 }
                                        ?.let { CallPeer(it, "", "Пользователь", null) }
                                // The full payload travels with the event, so collectors can read
                                // fields not extracted here.
                                channel.emit(CallIncoming(
                                    callId = callId,
                                    peer = peer,
                                    payload = payload
                                ))
                            }

                            "call.accepted" -> {
                                val callId = payload.optString("callId")
                                    .ifBlank { payload.optString("call_id") }
                                if (callId.isBlank()) continue
                                channel.emit(CallAccepted(callId, payload))
                            }

                            "call.signal" -> {
                                val callId = payload.optString("callId")
                                    .ifBlank { payload.optString("call_id") }
                                if (callId.isBlank()) continue
                                // fromUserId falls back to from_user_id and is 0 when both are
                                // missing; the signal is still emitted.
                                val fromUserId = payload.optInt("fromUserId")
                                    .takeIf { it > 0 }
                                    ?: payload.optInt("from_user_id")
                                // The signal type falls back to the payload's own "type" key,
                                // which is separate from the frame-level type.
                                channel.emit(CallSignal(
                                    callId = callId,
                                    fromUserId = fromUserId,
                                    signalType = payload.optString("signalType")
                                        .ifBlank { payload.optString("type") },
                                    payload = payload
                                ))
                            }

                            "call.ended" -> {
                                val callId = payload.optString("callId")
                                    .ifBlank { payload.optString("call_id") }
                                if (callId.isBlank()) continue
                                // Like fromUserId, endedBy is 0 when neither key is set.
                                val endedBy = payload.optInt("endedBy")
                                    .takeIf { it > 0 }
                                    ?: payload.optInt("ended_by")
                                channel.emit(CallEnded(
                                    callId = callId,
                                    endedBy = endedBy,
                                    payload = payload
                                ))
                            }

                            "message.reaction" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                // messageId is converted with toString, so numeric and string ids
                                // both arrive as strings; a missing id skips the event, while a
                                // missing reactions array yields an empty list.
                                val messageId = payload.opt("messageId")?.toString() ?: continue
                                val reactionsArr = payload.optJSONArray("reactions") ?: JSONArray()
                                channel.emit(
                                    MessageReactions(
                                        roomKey,
                                        messageId,
                                        ApiClient.parseReactions(reactionsArr)
                                    )
                                )
                            }

                            "message.read" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                val ids = payload.optJSONArray("receipts") ?: continue
                                // Each receipt needs an id, and is_read defaults to true. Entries
                                // without an id are skipped, but a non-object entry makes
                                // getJSONObject throw, and runCatching then discards the whole
                                // frame.
                                val receipts = buildList {
                                    for (j in 0 until ids.length()) {
                                        val o = ids.getJSONObject(j)
                                        o.opt("id")?.toString()?.let { mid ->
                                            add(mid to o.optBoolean("is_read", true))
                                        }
                                    }
                                }
                                channel.emit(MessageRead(roomKey, receipts))
                            }

                            "message.edited" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                val messageObj = payload.optJSONObject("message") ?: continue
                                channel.emit(
                                    MessageEdited(
                                        roomKey,
                                        vm.parseMessage(messageObj)
                                    )
                                )
                            }

                            "message.deleted" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                // A messageIds array takes precedence, and when present the single
                                // messageId key is not read. Blank and null ids are skipped; if
                                // none remain, no event is emitted.
                                val batch = buildList {
                                    val arr = payload.optJSONArray("messageIds")
                                    if (arr != null) {
                                        for (j in 0 until arr.length()) {
                                            arr.opt(j)?.toString()?.takeIf { it.isNotBlank() }
                                                ?.let { add(it) }
                                        }
                                    } else {
                                        payload.opt("messageId")?.toString()?.takeIf { it.isNotBlank() }
                                            ?.let { add(it) }
                                    }
                                }
                                if (batch.isEmpty()) continue
                                channel.emit(MessagesDeletedEvent(roomKey, batch))
                            }

                            "message.poll_updated" -> {
                                val roomKey = BusinessSocket.roomKeyOf(payload) ?: continue
                                val messageId = payload.opt("messageId")?.toString()
                                    ?: payload.opt("message_id")?.toString()
                                    ?: continue
                                val pollObj = payload.optJSONObject("poll") ?: continue
                                // A minimal message JSON wraps the poll so parseMessage can build
                                // the Poll; only its poll field is kept, and a null result skips
                                // the update.
                                val fakeMsg = JSONObject()
                                    .put("poll", pollObj)
                                    .put("id", messageId)
                                    .put("message", "")
                                    .put("sender_id", 0)
                                    .put("is_sent", false)
                                    .put("is_read", true)
                                    .put("time", "")
                                val poll = vm.parseMessage(fakeMsg).poll
                                    ?: continue
                                channel.emit(PollUpdated(roomKey, messageId, poll))
                            }
                        }
                    }
                }
                    } while (false)
                    // auth_required posts a failed SYSTEM notice and then clears the stored token,
                    // in that order within one coroutine on Main; partner_required only posts its
                    // notice. Both stop further handling of the frame.
                    if (type == "status") {
                        val status = json.optString("status")
                        if (status == "auth_required") {
                            scope.launch(Dispatchers.Main) {
                                messageChannel.emit(
                                    Message(
                                        type = MessageType.SYSTEM,
                                        chatId = "business",
                                        senderId = "system",
                                        status = MessageStatus.FAILED,
                                        content = app.util.AppStrings.get(R.string.business_auth_required_relogin)
                                    )
                                )
                                // Runs after emit returns, so the notice has been delivered or
                                // buffered before the token is cleared.
                                authTokenCleared()
                            }
                            return
                        }
                        if (status == "partner_required") {
                            scope.launch(Dispatchers.Main) {
                                messageChannel.emit(
                                    Message(
                                        type = MessageType.SYSTEM,
                                        chatId = "business",
                                        senderId = "system",
                                        status = MessageStatus.FAILED,
                                        content = app.util.AppStrings.get(R.string.business_partner_required_pick_minigames)
                                    )
                                )
                            }
                            return
                        }
                    }
                    // Only plain "message" frames go on; they are routed by roomKeyOf on the
                    // top-level JSON, and a frame with no key is ignored.
                    if (type != "message") return
                    val roomKey = roomKeyOf(json) ?: return
                    // A pending guest launcher takes priority and is posted to Main with the
                    // computed key; the regular chat opener is then not called.
                    val launcher = pendingGuestLaunch()
                    if (launcher != null) {
                        scope.launch(Dispatchers.Main) { launcher.invoke(roomKey) }
                        return
                    }
                    // Called directly on the socket callback thread. A roomKey in the frame
                    // overrides the computed one, the title defaults to a fixed label, messageId
                    // to a random UUID and roomId to null.
                    openChatLauncher()?.invoke(
                        json.optString("roomKey", roomKey),
                        json.optString("title", "Чат"),
                        json.optString("messageId", UUID.randomUUID().toString()),
                        json.optString("roomId", null)
                    )
                }
            }

            // Answers the server's close with a normal 1000 close so the handshake completes and
            // onClosed follows.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, "socket_closed")
            }

            // Only the socket stored in [socket] schedules a reconnect; sockets replaced by
            // connect() or dropped by disconnect() are ignored, so one reconnect chain runs at a
            // time.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket === socket) scheduleReconnect()
            }
            // Failures follow the same identity rule as onClosed.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (webSocket === socket) scheduleReconnect()
            }
        }
        socket = httpClient.newWebSocket(request, listener)
    }

    /**
     * Clears [started] and nulls [socket] before the close completes, so the close callback fails
     * both the identity check and scheduleReconnect's started check; any pending backoff job is
     * cancelled too.
     */
    fun disconnect() {
        started.set(false)
        reconnecting.set(false)
        reconnectJob?.cancel()
        reconnectJob = null
        socket?.close(1000, "stop")
        socket = null
    }

    /**
     * Replaces any pending reconnect with a new one on the IO dispatcher and does nothing once
     * [started] is cleared.
     */
    fun scheduleReconnect() {
        if (!started.get()) return
        reconnectJob?.cancel()
        reconnectJob = scope.launch(Dispatchers.IO) {
            // The wait doubles from 1.5 s and stops growing after the fifth attempt: attempts 0 to
            // 4 wait 1500, 3000, 6000, 12000 and 24000 ms, and every later attempt also waits
            // 24000 ms, below the 30000 ms cap.
            val backoffStep = minOf(retryAttempt, 4)
            val delayMs = minOf(1500L * (1 shl backoffStep), 30000L)
            retryAttempt += 1
            delay(delayMs)
            // Checked again after the wait, since disconnect() may have run meanwhile.
            if (!isActive || !started.get()) return@launch
            connect()
        }
    }

    companion object {
        /**
         * Maps a payload to a chat key, with service checked first, then group, then direct
         * partner. {"kind":"service"} → "service"; {"groupId":7,"topicId":3} → "g_7_t_3";
         * {"groupId":7} → "g_7"; kind "group" with no groupId → "g_0"; {"partnerId":42} → "u_42";
         * anything else → null, which callers skip.
         */
        @JvmStatic fun roomKeyOf(json: JSONObject): String? {
            val kind = json.optString("kind").lowercase()
            if (kind == "service" || json.optBoolean("isService")) return "service"
            if (kind == "group" || (json.has("groupId") && json.optInt("groupId") > 0)) {
                val groupId = json.optInt("groupId")
                // The first positive of topicId and topic_id adds the topic suffix.
                val topicId = json.optInt("topicId").takeIf { it > 0 } ?: json.optInt("topic_id").takeIf { it > 0 }
                return if (topicId != null) "g_${groupId}_t_${topicId}" else "g_$groupId"
            }
            if (json.has("partnerId") && json.optInt("partnerId") > 0) return "u_${json.optInt("partnerId")}"
            return null
        }
    }
}
