// STAND-IN, NOT PART OF THE APP: a small in-memory server for the Twin messenger API
// (https://{messenger,lumo,app,updates}.example/api/mobile/*.php and wss://app-host.example/ws),
// written from the client's own calls (app/api/ApiClient.kt and the callers that post directly).
// It keeps real state (accounts, sessions, chats, messages, groups) and answers from it; it is
// started by the tests and by the start command on 127.0.0.1:443. The run's hosts file and trust
// store (stubs/tls-prep.sh, stubs/standin.hosts) point the app's fixed hosts at it.
package standin

import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StandInServer {
    class User(
        val id: Int,
        var email: String,
        var username: String,
        var fullName: String,
        var passwordHash: String,
        var verified: Boolean,
        var code: String?,
    ) {
        var bio = ""
        val fields = mutableMapOf<String, String>()
        var avatar: String? = null
        var online = false
        var inactivityMonths = 6
        val blocked = mutableSetOf<Int>()
        val pushTokens = mutableSetOf<String>()
        val privacy = mutableMapOf<String, Any>("whoCanCall" to "everyone", "profileDefaultTab" to "posts", "mentionVisibility" to "everyone")
        /** The account linked to this one in the account switcher (one at most), both ways. */
        var linkedId: Int? = null
        /** Saved publications (highlights) and received gifts shown on the profile (profile.php). */
        val highlights = mutableListOf<JSONObject>()
        val gifts = mutableListOf<JSONObject>()
        /** The own channel shown as a card on the profile (profile-linked-channel.php); 0 for none. */
        var linkedChannelId = 0
    }

    class Session(val id: Int, val token: String, val userId: Int, val createdAt: Instant, val device: String)

    class Message(
        val id: Int,
        val senderId: Int,
        val receiverId: Int,
        val groupId: Int,
        var text: String,
        var createdAt: Instant,
    ) {
        var replyToId: Int? = null
        /** The forum topic of a group message (0: the group's general thread). */
        var topicId = 0
        var edited = false
        var image: String? = null
        /** The album a photo belongs to (the client's `albumId`: its photos are sent one by one under it). */
        var albumId: String? = null
        /** A photo sent as a spoiler (the client's `isSpoiler`), covered until tapped. */
        var spoiler = false
        var file: JSONObject? = null
        var voice: String? = null
        var sticker: JSONObject? = null
        var voiceDuration = 0
        var videoNote: String? = null
        var videoNoteDuration = 0
        var groupEvent: String? = null
        var postButtons: JSONArray? = null
        val readBy = mutableSetOf<Int>()
        val deletedFor = mutableSetOf<Int>()
        val reactions = linkedMapOf<Int, String>()
    }

    class Group(val id: Int, var title: String, var description: String, val isChannel: Boolean, var creatorId: Int) {
        val members = linkedSetOf<Int>()
        val admins = mutableSetOf<Int>()
        var publicUsername = ""
        var avatar: String? = null
        var inviteToken = token(12)
        var joinRequestsEnabled = false
        var commentsEnabled = true
        val joinRequests = linkedMapOf<Int, Instant>()
        val perms = mutableMapOf("membersCanEdit" to false, "membersCanAdd" to true, "membersCanPin" to false, "membersCanCall" to true, "inviteEnabled" to true)
        val topics = mutableListOf<Pair<Int, String>>()
        val reports = mutableListOf<Int>()
        var forumEnabled = false
    }

    class Folder(val id: Int, val userId: Int, var title: String, val sortOrder: Int) {
        val chats = linkedSetOf<String>()
    }

    private val users = ConcurrentHashMap<Int, User>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val messages = CopyOnWriteArrayList<Message>()
    private val groups = ConcurrentHashMap<Int, Group>()
    private val folders = CopyOnWriteArrayList<Folder>()
    private val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val sockets = ConcurrentHashMap<WebSocket, Int>()
    private var nextId = 1
    private var server: MockWebServer? = null

    @Synchronized
    private fun newId() = nextId++

    /** Starts the stand-in once per JVM on the hosts file's address (127.0.0.1 unless STANDIN_IP moves it), port [port]; later calls return the running one. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 443): MockWebServer {
        server?.let { return it }
        val s = MockWebServer()
        s.useHttps(sslContext().socketFactory, false)
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        // The run's hosts file points the app's hosts at this machine (stubs/tls-prep.sh).
        s.start(InetAddress.getByName("app-host.example"), port)
        server = s
        return s
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** Forgets every account, session and chat (between tests). */
    @JvmStatic
    @Synchronized
    fun reset() {
        pins.clear(); polls.clear()
        postComments.clear(); buttonClicks.clear(); contentMarks.clear(); scheduled.clear()
        stickerPacksOf.clear(); gifRecent.clear(); gifFavorites.clear()
        madePacks.clear(); madeStickers.clear(); packDrafts.clear(); stickerTermsAccepted.clear()
        users.clear(); sessions.clear(); messages.clear(); groups.clear(); folders.clear(); files.clear(); voiceCalls.clear()
        turnRelay = true
        callStartReplyDelayMs = 0
        chatFlags.clear()
        clearChatExtras()
        requestOnlyGroups.clear(); joinRequests.clear(); businessLabels.clear(); assignedLabels.clear()
        clearShowcase()
        ownedFrames.clear(); installedFrames.clear()
        release = null; businessState.clear(); sentTestPushes.clear()
        serviceNotes.clear(); promoCodes.clear(); promoTwins.clear(); redeemedPromos.clear()
        // Ids keep growing across resets, as a real server never hands out an id twice (the app caches by id).
    }

    /** The verification code last mailed to [email] (a real server mails it; tests read it here). */
    @JvmStatic
    fun mailedCode(email: String): String? = users.values.firstOrNull { it.email == email.lowercase() }?.code

    private fun sslContext(): SSLContext {
        val pass = System.getProperty("standin.keystore.password", "changeit").toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        File(System.getProperty("standin.keystore", "target/tls/standin.p12")).inputStream().use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, pass)
        // The default provider (Conscrypt under Robolectric), not "SunJSSE".
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    // ---------------------------------------------------------------- request plumbing

    private class Call(val request: RecordedRequest, val query: Map<String, String>, val body: JSONObject,
                       val parts: Map<String, Pair<String?, ByteArray>>, val user: User?) {
        fun str(name: String): String = body.opt(name)?.toString()?.takeIf { it != "null" }
            ?: parts[name]?.second?.toString(Charsets.UTF_8) ?: query[name].orEmpty()
        fun int(name: String): Int = str(name).trim().toIntOrNull() ?: 0
        fun bool(name: String): Boolean = str(name).trim().let { it == "1" || it.equals("true", true) }
        val action get() = str("action")
    }

    private class Fail(val code: Int, val error: String) : Exception(error)

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: request.path.orEmpty().substringBefore('?')
        // The page's host as the client named it (HTTP/2's :authority; the server's own URL names another of its hosts).
        (request.getHeader("Host") ?: request.getHeader(":authority"))?.substringBefore(':')?.takeIf { it in webHosts }?.let { return webPage(it, path) }
        if (path == "/ws") return MockResponse().withWebSocketUpgrade(Hub())
        val call = try {
            parse(request)
        } catch (e: Exception) {
            return json(400, fail("Некорректный запрос"))
        }
        if (path.startsWith("/uploads/")) {
            val f = files[request.requestUrl!!.pathSegments.drop(1).joinToString("/")] ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", f.first).setBody(Buffer().write(f.second))
        }
        val name = path.removePrefix("/api/mobile/")
        if (name == "app-update-apk.php") return release?.let { MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(it.apk)) } ?: MockResponse().setResponseCode(404)
        val route = routes[name] ?: return json(404, fail("Не найдено"))
        return try {
            json(200, route(call))
        } catch (f: Fail) {
            json(f.code, fail(f.error))
        }
    }

    private fun parse(request: RecordedRequest): Call {
        val query = request.requestUrl?.let { url ->
            url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        } ?: emptyMap()
        val type = request.getHeader("Content-Type").orEmpty()
        val raw = request.body.readByteArray()
        var body = JSONObject()
        val parts = mutableMapOf<String, Pair<String?, ByteArray>>()
        if (type.startsWith("multipart/")) {
            val boundary = type.substringAfter("boundary=").trim('"')
            MultipartReader(Buffer().write(raw), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val field = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    parts[field] = fileName to part.body.readByteArray()
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            raw.toString(Charsets.UTF_8).split('&').filter { it.contains('=') }.forEach {
                body.put(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
            }
        } else if (raw.isNotEmpty()) {
            body = JSONObject(raw.toString(Charsets.UTF_8))
        }
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
            ?: request.getHeader("X-Twinty-Session")
            ?: parts["mobile_session_token"]?.second?.toString(Charsets.UTF_8)
        val user = token?.let { sessions[it] }?.let { users[it.userId] }
        return Call(request, query, body, parts, user)
    }

    private fun json(code: Int, body: JSONObject) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private fun ok(vararg pairs: Pair<String, Any?>) = JSONObject().put("success", true).apply { pairs.forEach { put(it.first, it.second ?: JSONObject.NULL) } }
    private fun fail(error: String) = JSONObject().put("success", false).put("error", error)
    private fun Call.me(): User = user ?: throw Fail(401, "Требуется вход")

    private fun token(bytes: Int): String = ByteArray(bytes).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun hash(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun iso(t: Instant) = DateTimeFormatter.ISO_INSTANT.format(t)

    private fun userJson(u: User) = JSONObject().put("id", u.id).put("username", u.username).put("email", u.email)
        .put("fullName", u.fullName).put("avatar", u.avatar ?: "").put("avatarFrameId", 0)

    private fun newSession(u: User, device: String): String {
        val t = token(24)
        sessions[t] = Session(newId(), t, u.id, Instant.now(), device)
        return t
    }

    // ---------------------------------------------------------------- routes

    private val routes: Map<String, (Call) -> JSONObject> = mapOf(
        "login.php" to ::login,
        "register.php" to ::register,
        "verify-email.php" to ::verifyEmail,
        "resend-verification.php" to ::resendVerification,
        "check-username.php" to ::checkUsername,
        "sessions.php" to ::sessionsRoute,
        "settings.php" to ::settings,
        "push-register.php" to ::pushRegister,
        "presence-heartbeat.php" to ::presence,
        "messenger-profile.php" to ::profile,
        "messages-conversations.php" to ::conversations,
        "messages-thread.php" to ::thread,
        "messages-group-thread.php" to ::thread,
        "messages-service-thread.php" to ::serviceThread,
        "messages-send.php" to ::send,
        "messages-group-send.php" to ::send,
        "messages-edit.php" to ::edit,
        "messages-delete.php" to ::delete,
        "messages-reaction.php" to ::react,
        "messages-mark-read.php" to ::markRead,
        "messages-typing.php" to ::typing,
        "messages-pin.php" to ::pinMessage,
        "messages-poll-send.php" to ::sendPoll,
        "messages-poll-vote.php" to ::votePoll,
        "messages-poll-close.php" to ::closePoll,
        "messages-create-group.php" to ::createGroup,
        "messages-group-details.php" to ::groupDetails,
        "messages-group-update.php" to ::groupUpdate,
        "messages-channel-stats.php" to ::channelStats,
        "messages-channel-post-stats.php" to ::channelPostStats,
        "messages-channel-comments.php" to ::channelComments,
        "messages-channel-post-button-click.php" to ::postButtonClick,
        "messages-channel-scheduled.php" to ::channelScheduled,
        "messages-channel-post-buttons.php" to ::postButtonsSave,
        "messages-group-add-members.php" to { c -> groupMembers(c, add = true) },
        "messages-group-remove-members.php" to { c -> groupMembers(c, add = false) },
        "profile-edit.php" to ::profileEdit,
        "account-switcher.php" to ::accountSwitcher,
        "profile.php" to ::profilePage,
        "profile-linked-channel.php" to ::profileLinkedChannel,
        "calls.php" to ::calls,
        "search.php" to ::search,
        "messages-chat-folders.php" to ::chatFolders,
        "messages-group-topics.php" to ::groupTopics,
        "messages-group-actions.php" to ::groupActions,
        "messages-group-invite.php" to ::groupInvite,
        "premium-payment-info.php" to ::premiumInfo,
        "messages-conversation-actions.php" to ::conversationActions,
        "messages-forward.php" to ::forwardMessages,
        "messages-hashtag-search.php" to ::hashtagSearch,
        "messages-invite-status.php" to ::seriesInviteStatus,
        "messages-series-invite.php" to ::seriesInvite,
        "messages-streak-restore.php" to ::streakRestore,
        "messages-bots.php" to ::botsCatalog,
        "business-account.php" to ::businessAccount,
        "app-version.php" to ::appVersion,
        "push-status.php" to ::pushStatus,
        "home.php" to ::storyFeed,
        "story-of-user.php" to ::storiesOfUser,
        "story-create.php" to ::storyCreate,
        "story-seen.php" to ::storySeen,
        "story-views.php" to ::storyViews,
        "story-delete.php" to ::storyDelete,
        "story-share-send.php" to ::storyShare,
        "highlights.php" to ::highlights,
        "profile.php" to ::profileShowcase,
        "gift-catalog.php" to ::giftCatalog,
        "gift-send.php" to ::giftSend,
        "gift-resell.php" to ::giftResell,
        "toggle-profile-gift-pin.php" to ::giftPin,
        "twins-wallet.php" to ::twinsWallet,
        "premium-submit.php" to { c -> paymentRequest(c, "premium") },
        "twin-topup-submit.php" to { c -> paymentRequest(c, "topup") },
        "blocked-users.php" to ::blockedUsers,
        "profile-actions.php" to ::profileActions,
        "promo-redeem.php" to ::promoRedeem,
        "login-qr-approve.php" to ::loginQrApprove,
        "contacts-match.php" to ::contactsMatch,
        "avatar-frames.php" to ::avatarFrames,
        "messages-sticker-packs.php" to ::stickerPacks,
        "gifs.php" to ::gifs,
        "comment-gifs-library.php" to ::gifLibrary,
    )

    /** Payment details for a manual transfer; the stand-in never grants Premium (a purchase waits for review). */
    private fun premiumInfo(c: Call): JSONObject {
        val me = c.me()
        val gift = users[c.int("giftUserId")] ?: users.values.firstOrNull { c.str("giftUsername").isNotEmpty() && it.username.equals(c.str("giftUsername"), true) }
        val plans = listOf(1 to 299, 3 to 799, 12 to 2490).map { (months, rub) ->
            JSONObject().put("id", "m$months").put("days", months * 30).put("months", months).put("priceRub", rub).put("label", "$months мес.") }
        return ok("data" to JSONObject().put("recipientName", "Твин").put("cardNumber", "0000 0000 0000 0000").put("username", me.username)
            .put("priceRub", 299).put("periodDays", 30).put("isPremium", false).put("plans", JSONArray(plans))
            .put("giftRecipient", gift?.let { userJson(it) } ?: JSONObject.NULL))
    }

    private fun search(c: Call): JSONObject {
        c.me()
        val q = c.str("q").trim().removePrefix("@").lowercase()
        if (q.length < 2 && c.str("type") != "channels") return ok("results" to JSONArray())
        if (c.str("type") == "groups" || c.str("type") == "channels") return ok("results" to JSONArray(publicGroupHits(c.user!!, q, channels = c.str("type") == "channels")))
        val hits = if (c.str("type") == "channels") groups.values.filter { it.isChannel && it.publicUsername.isNotEmpty() && (it.title.lowercase().contains(q) || it.publicUsername.contains(q)) }
            .map { JSONObject().put("groupId", it.id).put("title", it.title).put("description", it.description).put("avatar", it.avatar ?: "")
                .put("memberCount", it.members.size).put("isMember", c.user!!.id in it.members).put("publicUsername", it.publicUsername) }
        else users.values.filter { it.verified && (it.username.lowercase().contains(q) || it.fullName.lowercase().contains(q)) }.map { userJson(it).put("isPremium", false) }
        return ok("results" to JSONArray(hits))
    }

    private fun folderJson(f: Folder) = JSONObject().put("id", f.id).put("title", f.title).put("chatCount", f.chats.size).put("sortOrder", f.sortOrder)

    private fun chatFolders(c: Call): JSONObject {
        val me = c.me()
        val mine = folders.filter { it.userId == me.id }
        if (c.request.method == "GET") return ok("folders" to JSONArray(mine.map(::folderJson)))
        if (c.action == "create") {
            val title = c.str("title").trim().ifEmpty { throw Fail(400, "Введите название") }
            return ok("folder" to folderJson(Folder(newId(), me.id, title, mine.size + 1).also { folders.add(it) }))
        }
        val f = mine.firstOrNull { it.id == c.int("folderId") } ?: throw Fail(404, "Папка не найдена")
        return when (c.action) {
            "rename" -> { f.title = c.str("title").trim().ifEmpty { throw Fail(400, "Введите название") }; ok("folder" to folderJson(f)) }
            "delete" -> { folders.remove(f); ok() }
            "toggle_chat" -> {
                val key = if (c.int("groupId") > 0) "g_${c.int("groupId")}" else "u_${c.int("partnerId")}"
                val inFolder = if (key in f.chats) !f.chats.remove(key) else f.chats.add(key)
                ok("inFolder" to inFolder)
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    private fun memberGroup(c: Call, me: User): Group =
        groups[c.int("groupId")]?.takeIf { me.id in it.members } ?: throw Fail(404, "Группа не найдена")

    private fun groupTopics(c: Call): JSONObject {
        val me = c.me()
        val g = memberGroup(c, me)
        if (c.request.method == "GET") return ok("forumEnabled" to (g.forumEnabled || g.topics.isNotEmpty()), "canManage" to (me.id in g.admins),
            "topics" to JSONArray(g.topics.map { JSONObject().put("id", it.first).put("title", it.second).put("is_general", false) }))
        if (c.action == "enable" || c.action == "disable") {
            if (me.id !in g.admins) throw Fail(403, "Только администраторы")
            g.forumEnabled = c.action == "enable"
            return ok("forumEnabled" to g.forumEnabled)
        }
        if (c.action != "create") throw Fail(400, "Неизвестное действие")
        if (me.id !in g.admins) throw Fail(403, "Только администраторы")
        val topic = newId() to c.str("title").trim().ifEmpty { throw Fail(400, "Введите название") }
        g.topics.add(topic)
        return ok("topic" to JSONObject().put("id", topic.first).put("title", topic.second).put("is_general", false))
    }

    private fun groupActions(c: Call): JSONObject {
        val me = c.me()
        if (c.action == "join_public_channel") return joinPublicChannel(c, me)
        if (c.action == "check_public_username" && c.int("groupId") == 0) return checkPublicUsername(c)
        val g = memberGroup(c, me)
        val handle = c.str("publicUsername").trim().lowercase()
        when (c.action) {
            "report_channel" -> { g.reports.add(me.id); return ok() }
            "toggle_mute", "toggle_archive" -> return ok("data" to toggleChatFlag(me.id, "g_${g.id}", c.action))
            "leave" -> {
                if (me.id == g.creatorId) throw Fail(403, "Создатель не может покинуть группу")
                g.members.remove(me.id); g.admins.remove(me.id)
                return ok()
            }
            "clear_history" -> { messages.filter { it.groupId == g.id }.forEach { it.deletedFor.add(me.id) }; return ok() }
            "check_public_username" -> {
                val valid = Regex("^[a-z0-9_]{3,30}$").matches(handle)
                val free = valid && groups.values.none { it.id != g.id && it.publicUsername == handle }
                return ok("data" to JSONObject().put("username", handle).put("valid", valid).put("available", free)
                    .put("message", if (!valid) "Неверный формат ссылки" else if (free) "Ссылка свободна" else "Эта ссылка уже занята"))
            }
        }
        if (me.id !in g.admins) throw Fail(403, "Только администраторы")
        return when (c.action) {
            "list_join_requests", "respond_join_request", "set_channel_visibility", "set_channel_comments", "transfer_owner" -> groupAdminAction(c, me, g)
            "clear_history_all" -> { messages.removeIf { it.groupId == g.id && it.groupEvent == null }; g.members.forEach { emit(it, "inbox.updated", JSONObject()) }; ok() }
            "set_member_permissions" -> { g.perms.keys.forEach { g.perms[it] = c.bool(it) }; ok() }
            "set_auto_delete" -> setAutoDelete("g_${g.id}", c)
            "set_admin" -> {
                val id = c.int("memberId").takeIf { it in g.members && it != g.creatorId } ?: throw Fail(404, "Участник не найден")
                if (c.bool("isAdmin")) g.admins.add(id) else g.admins.remove(id)
                ok()
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    private fun login(c: Call): JSONObject {
        val login = c.str("login").trim().lowercase()
        val u = users.values.firstOrNull { it.email == login || it.username.lowercase() == login.removePrefix("@") }
        if (u == null || u.passwordHash != hash(c.str("password"))) throw Fail(401, "Неверный логин или пароль")
        if (!u.verified) return JSONObject().put("success", false).put("requiresVerification", true).put("email", u.email)
            .put("error", "Подтвердите почту")
        val device = c.request.getHeader("X-Twinty-Device").orEmpty()
        // A sign-in while the account is signed in elsewhere: its other devices are told in the service thread.
        if (sessions.values.any { it.userId == u.id }) serviceNote(u, "Новый вход в аккаунт: " + deviceTitle(device))
        return ok("sessionToken" to newSession(u, device), "user" to userJson(u))
    }

    /** A session's device as the devices list names it: "android;maker;model" gives "maker model". */
    private fun deviceTitle(device: String) = device.split(';').drop(1).joinToString(" ").ifBlank { "Android" }

    private fun register(c: Call): JSONObject {
        val email = c.str("email").trim().lowercase()
        val username = c.str("username").trim().removePrefix("@")
        val password = c.str("password")
        when {
            !Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email) -> throw Fail(400, "Некорректный e-mail")
            !Regex("^[a-zA-Z0-9_]{3,30}$").matches(username) -> throw Fail(400, "Некорректное имя пользователя")
            password.length < 6 -> throw Fail(400, "Пароль слишком короткий")
            password != c.str("confirmPassword") -> throw Fail(400, "Пароли не совпадают")
            !c.bool("acceptTerms") -> throw Fail(400, "Примите условия")
            users.values.any { it.email == email } -> throw Fail(409, "E-mail уже занят")
            users.values.any { it.username.equals(username, true) } -> throw Fail(409, "Имя пользователя занято")
        }
        val code = (100000 + SecureRandom().nextInt(900000)).toString()
        val u = User(newId(), email, username, c.str("fullName").trim().ifBlank { username }, hash(password), false, code)
        users[u.id] = u
        return ok("requiresVerification" to true, "emailSent" to true, "email" to email,
            "message" to "Код отправлен на $email")
    }

    private fun verifyEmail(c: Call): JSONObject {
        val u = users.values.firstOrNull { it.email == c.str("email").trim().lowercase() } ?: throw Fail(404, "Аккаунт не найден")
        if (u.code == null || u.code != c.str("code").trim()) throw Fail(400, "Неверный код")
        u.verified = true
        u.code = null
        return ok("sessionToken" to newSession(u, c.request.getHeader("X-Twinty-Device").orEmpty()), "user" to userJson(u))
    }

    private fun resendVerification(c: Call): JSONObject {
        val u = users.values.firstOrNull { it.email == c.str("email").trim().lowercase() } ?: throw Fail(404, "Аккаунт не найден")
        if (u.verified) throw Fail(400, "Почта уже подтверждена")
        u.code = (100000 + SecureRandom().nextInt(900000)).toString()
        return ok("message" to "Код отправлен повторно")
    }

    private fun checkUsername(c: Call): JSONObject {
        val name = c.str("username").trim().removePrefix("@")
        val valid = Regex("^[a-zA-Z0-9_]{3,30}$").matches(name)
        val available = valid && users.values.none { it.username.equals(name, true) }
        return ok("username" to name, "valid" to valid, "available" to available,
            "message" to if (!valid) "Недопустимое имя" else if (available) "Свободно" else "Занято")
    }

    private fun sessionsRoute(c: Call): JSONObject {
        val me = c.me()
        val current = c.request.getHeader("X-Twinty-Session") ?: c.request.getHeader("Authorization")?.removePrefix("Bearer ")
        return when (c.action) {
            "revoke" -> {
                val s = sessions.values.firstOrNull { it.id == c.int("sessionId") && it.userId == me.id } ?: throw Fail(404, "Сеанс не найден")
                sessions.remove(s.token)
                closeSockets(s.token)
                ok("data" to JSONObject().put("revokedCurrent", s.token == current))
            }
            "revoke_others" -> {
                val others = sessions.values.filter { it.userId == me.id && it.token != current }
                others.forEach { sessions.remove(it.token); closeSockets(it.token) }
                ok("data" to JSONObject().put("revokedCount", others.size))
            }
            "" -> ok("data" to JSONObject().put("sessions", JSONArray(sessions.values.filter { it.userId == me.id }.map {
                JSONObject().put("id", it.id).put("title", deviceTitle(it.device))
                    .put("deviceKind", "mobile").put("platform", "android").put("createdAt", iso(it.createdAt))
                    .put("isCurrent", it.token == current)
            })))
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    private fun settings(c: Call): JSONObject {
        val me = c.me()
        return when (c.action) {
            "set_account_inactivity_months" -> {
                val m = c.int("months")
                if (m !in listOf(1, 3, 6)) throw Fail(400, "Некорректный срок")
                me.inactivityMonths = m
                ok("data" to JSONObject().put("accountInactivityMonths", m))
            }
            "delete_account" -> {
                if (me.passwordHash != hash(c.str("password"))) throw Fail(403, "Неверный пароль")
                users.remove(me.id)
                sessions.values.filter { it.userId == me.id }.forEach { sessions.remove(it.token); closeSockets(it.token) }
                ok()
            }
            "set_who_can_call", "set_mention_visibility" -> {
                val v = c.str("value").takeIf { it in listOf("everyone", "contacts", "nobody") } ?: throw Fail(400, "Некорректное значение")
                val key = if (c.action == "set_who_can_call") "whoCanCall" else "mentionVisibility"
                me.privacy[key] = v
                ok("data" to JSONObject().put(key, v))
            }
            "set_profile_default_tab" -> {
                me.privacy["profileDefaultTab"] = c.str("tab").takeIf { it == "posts" || it == "gifts" } ?: throw Fail(400, "Некорректное значение")
                ok("data" to JSONObject().put("profileDefaultTab", me.privacy["profileDefaultTab"]))
            }
            "" -> ok("data" to JSONObject(me.privacy.toMap()).put("accountInactivityMonths", me.inactivityMonths)
                // Premium is granted only after a reviewed payment; the stand-in never grants it.
                .put("isPremium", me.id in premiumHolders).put("premiumLimits", JSONObject().put("isPremium", me.id in premiumHolders)))
            else -> {
                val key = hideSettings[c.action] ?: throw Fail(400, "Неизвестное действие")
                me.privacy[key] = c.bool("enabled")
                ok("data" to JSONObject().put(key, c.bool("enabled")))
            }
        }
    }

    private val hideSettings = listOf("Phone", "FindByPhone", "LastSeen", "Bio", "Location", "Website", "Gifts")
        .associate { "set_hide_" + it.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase() to "hide$it" }

    private fun pushRegister(c: Call): JSONObject {
        val me = c.me()
        val t = c.str("token").trim()
        if (t.isEmpty()) throw Fail(400, "Нет токена")
        if (c.action == "unregister") me.pushTokens.remove(t) else me.pushTokens.add(t)
        return ok()
    }

    private fun presence(c: Call): JSONObject {
        val me = c.me()
        me.online = c.bool("online")
        val payload = JSONObject().put("userId", me.id).put("isOnline", me.online)
            .put("presenceStatus", if (me.online) "online" else "recently").put("presenceText", if (me.online) "в сети" else "был(а) недавно")
        partnersOf(me.id).forEach { emit(it, "presence.updated", payload) }
        return ok()
    }

    private fun profile(c: Call): JSONObject {
        val me = c.me()
        val u = c.int("userId").takeIf { it > 0 }?.let { users[it] }
            ?: users.values.firstOrNull { it.username.equals(c.str("username").removePrefix("@"), true) }
            ?: throw Fail(404, "Пользователь не найден")
        return ok("profile" to userJson(u).put("bio", u.bio).put("isOwnProfile", u.id == me.id).put("isOnline", u.online)
            .put("presenceText", if (u.online) "в сети" else "был(а) недавно").put("chatId", "u_${u.id}")
            .put("isBlockedByViewer", u.id in me.blocked).put("viewerBlockedByProfile", me.id in u.blocked)
            .put("isPremium", false).put("viewerCanCall", u.id != me.id)
            .put("linkedChannelId", u.linkedChannelId).put("linkedChannel", linkedChannelJson(u))
            .put("profileDefaultTab", u.privacy["profileDefaultTab"]).put("hideGifts", u.privacy["hideGifts"] == true)
            .put("location", if (u.privacy["hideLocation"] == true && u.id != me.id) "" else u.fields["location"].orEmpty())
            .put("business", publicBusinessJson(u.id)))
    }

    private fun linkedChannelJson(u: User): Any = groups[u.linkedChannelId]?.takeIf { it.isChannel && it.creatorId == u.id }?.let {
        JSONObject().put("groupId", it.id).put("title", it.title).put("description", it.description).put("avatar", it.avatar ?: "")
            .put("memberCount", it.members.size).put("verified", false).put("verifiedGrey", false)
    } ?: JSONObject.NULL

    /** Links one of the user's own channels to the profile card, or unlinks with groupId 0. */
    private fun profileLinkedChannel(c: Call): JSONObject {
        val me = c.me()
        val id = c.int("groupId")
        if (id != 0 && groups[id]?.let { it.isChannel && it.creatorId == me.id } != true) throw Fail(403, "Можно выбрать только свой канал")
        me.linkedChannelId = id
        return ok("groupId" to id)
    }

    // ---------------------------------------------------------------- channel comments

    class PostComment(val id: Int, val postId: Int, val userId: Int, val text: String, val createdAt: Instant) {
        var replyToId: Int? = null
        var sticker: JSONObject? = null
        var image: String? = null
    }

    private val postComments = CopyOnWriteArrayList<PostComment>()

    /** messages-channel-comments.php: a channel post's comments, listed, added (text, sticker, GIF as text, photo) and deleted. */
    private fun channelComments(c: Call): JSONObject {
        val me = c.me()
        val post = messages.firstOrNull { it.id == c.int("messageId") && it.groupId > 0 } ?: throw Fail(404, "Пост не найден")
        val g = groups[post.groupId]?.takeIf { it.isChannel && me.id in it.members } ?: throw Fail(403, "Нет доступа к каналу")
        val admin = me.id in g.admins
        fun count() = postComments.count { it.postId == post.id }
        fun json(cm: PostComment): JSONObject {
            val u = users[cm.userId]
            val o = JSONObject().put("id", cm.id).put("userId", cm.userId).put("username", u?.username.orEmpty())
                .put("displayName", u?.fullName.orEmpty()).put("avatarUrl", u?.avatar ?: "").put("text", cm.text)
                .put("isMine", cm.userId == me.id).put("canDelete", cm.userId == me.id || admin)
                .put("time", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(cm.createdAt))
                .put("date", DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC).format(cm.createdAt))
            cm.sticker?.let { o.put("sticker", it).put("stickerId", it.optInt("id")) }
            cm.image?.let { o.put("imageUrl", it) }
            cm.replyToId?.let { rid ->
                val r = postComments.firstOrNull { it.id == rid }
                o.put("replyToId", rid).put("replyTo", JSONObject().put("id", rid).put("displayName", r?.let { users[it.userId]?.fullName }.orEmpty())
                    .put("username", r?.let { users[it.userId]?.username }.orEmpty()).put("snippet", r?.text?.take(80).orEmpty()).put("missing", r == null))
            }
            return o
        }
        return when (c.action) {
            "list" -> {
                val limit = c.int("limit").takeIf { it > 0 } ?: 80
                val page = postComments.filter { it.postId == post.id && it.id > c.int("afterId") }.take(limit)
                ok("data" to JSONObject().put("comments", JSONArray(page.map { json(it) })).put("commentsCount", count())
                    .put("commentsEnabled", g.commentsEnabled).put("viewerIsAdmin", admin))
            }
            "add" -> {
                if (!g.commentsEnabled) throw Fail(403, "Комментарии отключены")
                val cm = PostComment(newId(), post.id, me.id, c.str("text").trim(), Instant.now())
                cm.replyToId = c.int("replyToId").takeIf { id -> id > 0 && postComments.any { it.id == id && it.postId == post.id } }
                c.int("stickerId").takeIf { it > 0 }?.let { id -> cm.sticker = stickerJson(id) ?: throw Fail(404, "Стикер не найден") }
                c.parts["image"]?.let { cm.image = store("image", it) }
                if (cm.text.isEmpty() && cm.sticker == null && cm.image == null) throw Fail(400, "Введите комментарий")
                postComments.add(cm)
                ok("data" to JSONObject().put("comment", json(cm)).put("commentsCount", count()))
            }
            "delete" -> {
                val cm = postComments.firstOrNull { it.id == c.int("commentId") && it.postId == post.id } ?: throw Fail(404, "Комментарий не найден")
                if (cm.userId != me.id && !admin) throw Fail(403, "Нельзя удалить чужой комментарий")
                postComments.remove(cm)
                ok("data" to JSONObject().put("commentsCount", count()))
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    // ---------------------------------------------------------------- channel post buttons

    /** A channel post's content marks, by its id: AI-generated, 18+. */
    private val contentMarks = ConcurrentHashMap<Int, Pair<Boolean, Boolean>>()

    /** Who tapped each post button, by "<messageId>:<buttonId>", a tap a line. */
    private val buttonClicks = ConcurrentHashMap<String, MutableList<Int>>()

    private fun postButtonsJson(m: Message): JSONArray = JSONArray((0 until (m.postButtons?.length() ?: 0)).map { i ->
        val b = JSONObject(m.postButtons!!.getJSONObject(i).toString())
        val taps = buttonClicks["${m.id}:${b.optString("id")}"].orEmpty()
        // A message button names its user by username; the post carries that user's id too.
        users.values.firstOrNull { it.username.equals(b.optString("username").removePrefix("@"), true) }?.let { b.put("userId", it.id) }
        b.put("clickCount", taps.size).put("uniqueClickers", taps.toSet().size)
    })

    /** messages-channel-post-button-click.php: a subscriber's tap on a post's button, counted for the channel's statistics. */
    private fun postButtonClick(c: Call): JSONObject {
        val me = c.me()
        val m = messages.firstOrNull { it.id == c.int("messageId") && it.groupId == c.int("groupId") } ?: throw Fail(404, "Пост не найден")
        if (groups[m.groupId]?.members?.contains(me.id) != true) throw Fail(403, "Нет доступа к каналу")
        val id = c.str("buttonId")
        val buttons = m.postButtons ?: throw Fail(404, "Кнопка не найдена")
        if ((0 until buttons.length()).none { buttons.getJSONObject(it).optString("id") == id }) throw Fail(404, "Кнопка не найдена")
        buttonClicks.getOrPut("${m.id}:$id") { java.util.Collections.synchronizedList(mutableListOf()) }.add(me.id)
        return ok()
    }

    // ---------------------------------------------------------------- scheduled channel posts

    /** Each channel's posts waiting for their time (by group id), with the time. */
    private val scheduled = ConcurrentHashMap<Int, CopyOnWriteArrayList<Pair<Message, Instant>>>()

    /** Publishes the posts whose time has come, as new posts of their channels; runs whenever a chat list, thread or schedule is read. */
    @Synchronized
    private fun publishDue() {
        val now = Instant.now()
        for ((gid, list) in scheduled) for (p in list.filter { !it.second.isAfter(now) }.sortedBy { it.second }) {
            list.remove(p)
            val m = Message(newId(), p.first.senderId, 0, gid, p.first.text, p.second)
            m.replyToId = p.first.replyToId
            m.postButtons = p.first.postButtons
            m.readBy.add(m.senderId)
            messages.add(m)
            fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        }
    }

    /** messages-channel-scheduled.php: a channel's scheduled posts, for its admins; "cancel" drops one. */
    private fun channelScheduled(c: Call): JSONObject {
        val me = c.me()
        publishDue()
        if (c.action == "cancel") {
            val (gid, post) = scheduled.entries.firstNotNullOfOrNull { e -> e.value.firstOrNull { it.first.id == c.int("messageId") }?.let { e.key to it } }
                ?: throw Fail(404, "Пост не найден")
            if (me.id !in groups[gid]?.admins.orEmpty()) throw Fail(403, "Только администраторы")
            scheduled[gid]?.remove(post)
            return ok()
        }
        val g = groups[c.int("groupId")]?.takeIf { it.isChannel && me.id in it.admins } ?: throw Fail(403, "Нет доступа к каналу")
        return ok("messages" to JSONArray(scheduled[g.id].orEmpty().sortedBy { it.second }.map { (m, at) ->
            JSONObject().put("id", m.id).put("message", m.text).put("scheduledPublishAt", iso(at)) }))
    }

    /** messages-channel-post-buttons.php: a post's buttons (up to 8, each a link or a message with its text), set by the channel's admins. */
    private fun postButtonsSave(c: Call): JSONObject {
        val me = c.me()
        val g = groups[c.int("groupId")]?.takeIf { it.isChannel } ?: throw Fail(404, "Канал не найден")
        if (me.id !in g.admins) throw Fail(403, "Только администраторы")
        val m = messages.firstOrNull { it.id == c.int("messageId") && it.groupId == g.id } ?: throw Fail(404, "Пост не найден")
        val buttons = c.body.optJSONArray("buttons") ?: JSONArray()
        if (buttons.length() > 8) throw Fail(400, "Не больше 8 кнопок")
        for (i in 0 until buttons.length()) buttons.getJSONObject(i).let { b ->
            if (b.optString("id").isBlank() || b.optString("text").isBlank() || b.optString("type") !in setOf("url", "message")) throw Fail(400, "Некорректная кнопка")
        }
        m.postButtons = buttons.takeIf { it.length() > 0 }
        return ok("data" to JSONObject().put("buttons", postButtonsJson(m)))
    }

    // ---------------------------------------------------------------- chats and messages

    private fun visible(m: Message, viewer: Int): Boolean = viewer !in m.deletedFor &&
        if (m.groupId > 0) groups[m.groupId]?.members?.contains(viewer) == true
        else m.senderId == viewer || m.receiverId == viewer

    private fun partnerOf(m: Message, viewer: Int) = if (m.senderId == viewer) m.receiverId else m.senderId

    private fun partnersOf(userId: Int): Set<Int> =
        messages.filter { it.groupId == 0 && visible(it, userId) }.map { partnerOf(it, userId) }.toSet()

    private fun messageJson(m: Message, viewer: Int): JSONObject {
        val sender = users[m.senderId]
        return JSONObject().put("id", m.id).put("sender_id", m.senderId).put("receiver_id", m.receiverId)
            .put("is_sent", m.senderId == viewer).put("sender_username", sender?.username.orEmpty())
            .put("sender_avatar", "").put("message", m.text)
            .put("time", DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneOffset.UTC).format(m.createdAt))
            .put("date", DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneOffset.UTC).format(m.createdAt))
            .put("created_at", iso(m.createdAt))
            .put("is_read", if (m.groupId > 0) m.readBy.size > 1 else m.readBy.contains(if (m.senderId == viewer) m.receiverId else viewer))
            .put("is_edited", m.edited)
            .put("reply_to_id", m.replyToId ?: JSONObject.NULL)
            .put("image", m.image ?: "").put("album_id", m.albumId ?: JSONObject.NULL).put("isSpoiler", m.spoiler).put("voice", m.voice ?: "").put("voice_duration", m.voiceDuration)
            .put("video_note", m.videoNote ?: "").put("video_note_duration", m.videoNoteDuration)
            .put("file", m.file ?: JSONObject.NULL)
            .put("sticker", m.sticker ?: JSONObject.NULL)
            .put("group_event", m.groupEvent ?: "")
            .put("reactions", reactionsJson(m, viewer))
            .apply { forwardedFrom[m.id]?.let { put("forwarded_from", it) } }
            .apply { expiresAt[m.id]?.let { put("expiresAt", iso(it)) } }
            .apply { botButtons[m.id]?.let { put("bot_buttons", it) } }
            .apply { polls[m.id]?.let { put("poll", pollJson(it, viewer)) } }
            .apply { if (groups[m.groupId]?.isChannel == true) put("commentsCount", postComments.count { it.postId == m.id }) }
            .apply { m.postButtons?.let { put("post_buttons", postButtonsJson(m)) } }
            .apply { contentMarks[m.id]?.let { (ai, adult) -> put("aiGenerated", ai).put("adultContent", adult) } }
            .apply { if (groups[m.groupId]?.isChannel == true) put("viewsCount", (m.readBy - m.senderId).size) }
            .apply {
                m.replyToId?.let { rid -> messages.firstOrNull { it.id == rid } }?.let { r ->
                    put("reply_to", JSONObject().put("id", r.id).put("sender_username", users[r.senderId]?.username.orEmpty())
                        .put("message", r.text).put("has_image", r.image != null).put("missing", viewer in r.deletedFor))
                }
            }
    }

    private fun reactionsJson(m: Message, viewer: Int) = JSONArray(m.reactions.values.distinct().map { e ->
        JSONObject().put("emoji", e).put("count", m.reactions.values.count { it == e }).put("me", m.reactions[viewer] == e)
    })

    private fun conversations(c: Call): JSONObject {
        val me = c.me()
        publishDue()
        val list = JSONArray()
        val dms = messages.filter { it.groupId == 0 && visible(it, me.id) }.groupBy { partnerOf(it, me.id) }
        for ((pid, ms) in dms) {
            val p = users[pid] ?: continue
            val last = ms.maxBy { it.id }
            list.put(JSONObject().put("isGroup", false).put("partnerId", pid).put("groupId", 0)
                .put("username", p.username).put("fullName", p.fullName).put("avatar", "")
                .put("isOnline", p.online).put("presenceText", if (p.online) "в сети" else "был(а) недавно")
                .put("lastMessage", last.text).put("lastMessageAt", iso(last.createdAt))
                .put("unreadCount", ms.count { it.receiverId == me.id && me.id !in it.readBy })
                .put("canSend", me.id !in p.blocked).put("isMuted", false).put("isPinned", false).put("isArchived", false)
                .put("lastId", last.id))
        }
        for (g in groups.values.filter { me.id in it.members }) {
            val ms = messages.filter { it.groupId == g.id && visible(it, me.id) }
            val last = ms.maxByOrNull { it.id }
            list.put(JSONObject().put("isGroup", true).put("groupId", g.id).put("partnerId", 0)
                .put("fullName", g.title).put("username", g.title).put("handle", g.publicUsername).put("isChannel", g.isChannel)
                .put("avatar", g.avatar ?: "").put("memberCount", g.members.size)
                .put("iAmCreator", g.creatorId == me.id).put("canSend", !g.isChannel || me.id in g.admins)
                .put("lastMessage", last?.text.orEmpty()).put("lastMessageAt", last?.let { iso(it.createdAt) } ?: "")
                .put("unreadCount", ms.count { it.senderId != me.id && me.id !in it.readBy })
                .put("lastId", last?.id ?: 0))
        }
        for (i in 0 until list.length()) applyChatFlags(me.id, list.getJSONObject(i))
        for (i in 0 until list.length()) applyChatListExtras(me.id, list.getJSONObject(i))
        // A group's title goes as its "username" (LoadConversationsAction reads it there), its @link as "handle".
        for (i in 0 until list.length()) list.getJSONObject(i).takeIf { it.optBoolean("isGroup") }?.let { it.put("handle", it.optString("username")).put("username", it.optString("fullName")) }
        serviceNotes.filter { it.receiverId == me.id }.maxByOrNull { it.id }?.let { last ->
            list.put(JSONObject().put("isService", true).put("lastMessage", last.text).put("lastMessageAt", iso(last.createdAt))
                .put("unreadCount", serviceNotes.count { it.receiverId == me.id && me.id !in it.readBy }).put("lastId", last.id))
        }
        val sorted = (0 until list.length()).map { list.getJSONObject(it) }.sortedByDescending { it.optInt("lastId") }
        return ok("conversations" to JSONArray(sorted))
    }

    // ── Service notifications: each user's read-only thread "Твин" ──
    /** The users' service notifications (sender 0), oldest first; an approved web sign-in or a password sign-in
     *  while the account is signed in elsewhere writes one. The server tells of them by push. */
    private val serviceNotes = CopyOnWriteArrayList<Message>()

    private fun serviceNote(u: User, text: String) {
        serviceNotes += Message(newId(), 0, u.id, 0, text, Instant.now())
    }

    /** messages-service-thread.php: the newest `limit` notes before `beforeId` / after `afterId`, oldest first; `mark_read` reads them all. */
    private fun serviceThread(c: Call): JSONObject {
        val me = c.me()
        val mine = serviceNotes.filter { it.receiverId == me.id }
        if (c.action == "mark_read") return ok().also { mine.forEach { it.readBy += me.id } }
        val limit = c.int("limit").takeIf { it > 0 } ?: 80
        val page = mine.filter { (c.int("beforeId") <= 0 || it.id < c.int("beforeId")) && it.id > c.int("afterId") }
        return ok("messages" to JSONArray(page.takeLast(limit).map { messageJson(it, me.id) }), "hasMore" to (page.size > limit),
            "title" to "Твин", "subtitle" to "сервисные уведомления")
    }

    private fun thread(c: Call): JSONObject {
        val me = c.me()
        publishDue()
        val gid = c.int("groupId")
        val pid = c.int("partnerId")
        val limit = c.int("limit").takeIf { it > 0 } ?: 80
        val group = if (gid > 0) groups[gid]?.takeIf { me.id in it.members } ?: throw Fail(403, "Нет доступа к группе") else null
        if (group == null && users[pid] == null) throw Fail(404, "Собеседник не найден")
        var ms = messages.filter {
            visible(it, me.id) && if (group != null) it.groupId == gid && it.topicId == c.int("topicId")
            else it.groupId == 0 && ((it.senderId == me.id && it.receiverId == pid) || (it.senderId == pid && it.receiverId == me.id))
        }
        c.int("beforeId").takeIf { it > 0 }?.let { b -> ms = ms.filter { it.id < b } }
        c.int("afterId").takeIf { it > 0 }?.let { a -> ms = ms.filter { it.id > a } }
        ms = ms.filter { !expired(it) }
        val page = ms.takeLast(limit)
        val out = ok("messages" to JSONArray(page.map { messageJson(it, me.id) }), "hasMore" to (ms.size > page.size),
            "chatSendBlocked" to false, "viewerCanCall" to (group == null))
        if (group != null) {
            out.put("isMember", true).put("groupMeta", JSONObject().put("memberCount", group.members.size)
                .put("isChannel", group.isChannel).put("iAmCreator", group.creatorId == me.id)
                .put("canSend", !group.isChannel || me.id in group.admins).put("isMember", true).put("commentsEnabled", group.commentsEnabled))
        } else {
            val p = users.getValue(pid)
            out.put("partner", userJson(p).put("presenceText", if (p.online) "в сети" else "был(а) недавно").put("isOnline", p.online))
        }
        pinnedJson(pinKey(me.id, gid, pid), me.id)?.let { out.put("pinnedMessage", it) }
        out.put("autoDeleteSeconds", autoDelete[if (group != null) "g_$gid" else dmKey(me.id, pid)] ?: 0)
        if (group == null && isBot(users.getValue(pid))) out.put("isBot", true).put("botNeedsStart", messages.none { it.senderId == me.id && it.receiverId == pid })
        if (group == null) out.put("inviteStatus", JSONObject().put("status", inviteStatusOf(me.id, pid))).put("streak", streakJson(me.id, pid))
        return out
    }

    private fun send(c: Call): JSONObject {
        val me = c.me()
        val gid = c.int("groupId")
        val rid = c.int("receiverId")
        val text = c.str("message").trim()
        val group = if (gid > 0) groups[gid]?.takeIf { me.id in it.members } ?: throw Fail(403, "Нет доступа к группе") else null
        if (group != null && group.isChannel && me.id !in group.admins) throw Fail(403, "Писать могут только администраторы")
        if (group == null) {
            val to = users[rid] ?: throw Fail(404, "Получатель не найден")
            if (me.id in to.blocked) throw Fail(403, "Пользователь ограничил сообщения")
        }
        val m = Message(newId(), me.id, if (group == null) rid else 0, gid, text, Instant.now())
        m.replyToId = c.int("replyToId").takeIf { it > 0 }
        if (group != null) m.topicId = c.int("topicId").takeIf { t -> group.topics.any { it.first == t } } ?: 0
        if (group?.isChannel == true) m.postButtons = c.str("postButtons").trim().takeIf { it.startsWith("[") }?.let { JSONArray(it) }?.takeIf { it.length() in 1..8 }
        if (group?.isChannel == true && (c.bool("aiGenerated") || c.bool("adultContent"))) contentMarks[m.id] = c.bool("aiGenerated") to c.bool("adultContent")
        c.parts["image"]?.let { m.image = store("image", it); m.albumId = c.str("albumId").trim().takeIf { a -> a.isNotEmpty() }; m.spoiler = c.bool("isSpoiler") }
        c.parts["voice"]?.let { m.voice = store("voice", it); m.voiceDuration = c.int("voiceDuration") }
        c.parts["videoNote"]?.let { m.videoNote = store("video_note", it); m.videoNoteDuration = c.int("videoNoteDuration") }
        c.parts["file"]?.let { f -> m.file = JSONObject().put("url", store("file", f)).put("name", f.first ?: "file").put("size", f.second.size) }
        c.int("stickerId").takeIf { it > 0 }?.let { id -> m.sticker = stickerJson(id) ?: throw Fail(404, "Стикер не найден") }
        if (m.text.isEmpty() && m.image == null && m.voice == null && m.videoNote == null && m.file == null && m.sticker == null) throw Fail(400, "Пустое сообщение")
        c.str("schedule_publish_at").trim().takeIf { it.isNotEmpty() }?.let { at ->
            val publishAt = runCatching { Instant.parse(at) }.getOrNull() ?: throw Fail(400, "Некорректное время публикации")
            if (group?.isChannel != true) throw Fail(400, "Отложенная публикация доступна только в каналах")
            if (!publishAt.isAfter(Instant.now())) throw Fail(400, "Время публикации уже прошло")
            scheduled.getOrPut(gid) { CopyOnWriteArrayList() }.add(m to publishAt)
            return ok("data" to JSONObject().put("message", messageJson(m, me.id).put("scheduledPublishAt", iso(publishAt))))
        }
        m.readBy.add(me.id)
        messages.add(m)
        stampExpiry(m)
        fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        users[m.receiverId]?.takeIf { group == null && isBot(it) }?.let { if (isStickerBot(it)) stickerBotReply(it, me, m) else botReply(it, me, m.text) }
        return ok("data" to JSONObject().put("message", messageJson(m, me.id)))
    }

    private fun store(kind: String, part: Pair<String?, ByteArray>): String {
        val name = "$kind/${token(8)}-${part.first ?: kind}"
        files[name] = "application/octet-stream" to part.second
        return "https://messenger.example/uploads/$name"
    }

    private fun ownMessage(c: Call, me: User): Message =
        messages.firstOrNull { it.id == c.int("messageId") && visible(it, me.id) } ?: throw Fail(404, "Сообщение не найдено")

    private fun edit(c: Call): JSONObject {
        val me = c.me()
        val m = ownMessage(c, me)
        if (m.senderId != me.id) throw Fail(403, "Можно изменить только своё сообщение")
        m.text = c.str("message").trim().ifEmpty { throw Fail(400, "Пустое сообщение") }
        m.edited = true
        fanOut(m, "message.edited") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        return ok("data" to JSONObject().put("message", messageJson(m, me.id)))
    }

    private fun delete(c: Call): JSONObject {
        val me = c.me()
        val ids = c.body.optJSONArray("messageIds") ?: JSONArray().put(c.int("messageId"))
        val forAll = c.str("scope") == "all" && !c.bool("forMe")
        val deleted = JSONArray()
        for (i in 0 until ids.length()) {
            val m = messages.firstOrNull { it.id == ids.optInt(i) && visible(it, me.id) } ?: continue
            if (forAll && m.senderId == me.id) {
                fanOut(m, "message.deleted") { JSONObject().put("messageIds", JSONArray().put(m.id)) }
                messages.remove(m)
            } else m.deletedFor.add(me.id)
            deleted.put(m.id)
        }
        return ok("data" to JSONObject().put("deleted", deleted))
    }

    private fun react(c: Call): JSONObject {
        val me = c.me()
        val m = ownMessage(c, me)
        val emoji = c.str("emoji")
        if (emoji.isBlank() || m.reactions[me.id] == emoji) m.reactions.remove(me.id) else m.reactions[me.id] = emoji
        fanOut(m, "message.reaction") { viewer -> JSONObject().put("messageId", m.id).put("reactions", reactionsJson(m, viewer)) }
        return ok("data" to JSONObject().put("reactions", reactionsJson(m, me.id)))
    }

    private fun markRead(c: Call): JSONObject {
        val me = c.me()
        val gid = c.int("groupId")
        val pid = c.int("partnerId")
        val read = messages.filter {
            me.id !in it.readBy && if (gid > 0) it.groupId == gid && visible(it, me.id) else it.groupId == 0 && it.senderId == pid && it.receiverId == me.id
        }
        read.forEach { it.readBy.add(me.id) }
        if (gid == 0 && pid > 0 && read.isNotEmpty()) emit(pid, "message.read", JSONObject().put("partnerId", me.id)
            .put("receipts", JSONArray(read.map { JSONObject().put("id", it.id).put("is_read", true) })))
        return ok("views" to JSONArray())
    }

    private fun typing(c: Call): JSONObject {
        val me = c.me()
        val gid = c.int("groupId")
        val payload = JSONObject().put("userId", me.id).put("active", c.bool("active")).put("username", me.username)
            .put("typingKind", c.str("typingKind").ifBlank { "text" })
        if (gid > 0) {
            payload.put("groupId", gid)
            groups[gid]?.members?.filter { it != me.id }?.forEach { emit(it, "typing.updated", payload) }
        } else emit(c.int("partnerId"), "typing.updated", payload)
        return ok()
    }

    private fun createGroup(c: Call): JSONObject {
        val me = c.me()
        val title = c.str("title").trim().ifEmpty { throw Fail(400, "Введите название") }
        val isChannel = c.bool("isChannel")
        val g = Group(newId(), title, c.str("description"), isChannel, me.id)
        g.members.add(me.id)
        g.admins.add(me.id)
        val ids = runCatching { JSONArray(c.str("memberIds").ifBlank { "[]" }) }.getOrDefault(JSONArray())
        for (i in 0 until ids.length()) users[ids.optInt(i)]?.let { g.members.add(it.id) }
        if (isChannel && c.bool("isPublic")) {
            val handle = c.str("publicUsername").trim().lowercase()
            if (!Regex("^[a-z0-9_]{3,30}$").matches(handle) || groups.values.any { it.publicUsername == handle }) throw Fail(400, "Ссылка занята или некорректна")
            g.publicUsername = handle
        }
        c.parts["avatar"]?.let { g.avatar = store("avatar", it) }
        groups[g.id] = g
        val start = Message(newId(), me.id, 0, g.id, "", Instant.now()).apply { groupEvent = if (isChannel) "channel_started" else "group_started" }
        messages.add(start)
        g.members.forEach { emit(it, "inbox.updated", JSONObject()) }
        return ok("groupId" to g.id, "group_id" to g.id)
    }

    private fun groupDetails(c: Call): JSONObject {
        val me = c.me()
        val g = groups[c.int("groupId")]?.takeIf { me.id in it.members } ?: throw Fail(404, "Группа не найдена")
        return ok("data" to JSONObject().put("title", g.title).put("description", g.description).put("avatar", g.avatar ?: "")
            .put("memberCount", g.members.size).put("creatorId", g.creatorId).put("iAmCreator", g.creatorId == me.id)
            .put("iAmAdmin", me.id in g.admins).put("isChannel", g.isChannel).put("isMember", true)
            .put("publicUsername", g.publicUsername).put("isPublic", g.publicUsername.isNotEmpty()).put("joinRequestsEnabled", g.joinRequestsEnabled)
            .put("commentsEnabled", g.commentsEnabled).put("forumEnabled", g.forumEnabled).put("pendingJoinRequests", if (me.id in g.admins) g.joinRequests.size else 0)
            .put("canManageInvite", me.id in g.admins).apply { g.perms.forEach { (k, v) -> put(k, v) } }.put("inviteUrl", "https://messenger.example/join/${g.inviteToken}")
            .put("members", JSONArray(g.members.mapNotNull { users[it] }.map {
                JSONObject().put("id", it.id).put("username", it.username).put("fullName", it.fullName).put("avatar", "")
                    .put("isCreator", it.id == g.creatorId).put("isAdmin", it.id in g.admins).put("isYou", it.id == me.id)
            })))
    }

    // ---------------------------------------------------------------- profile, accounts, groups, calls

    private val profileFields = listOf("website", "location", "phone", "nowStatusPreset", "nowStatusText", "accountCategory",
        "vkUrl", "telegramUrl", "okUrl", "rutubeUrl", "maxUrl")

    private fun profileEdit(c: Call): JSONObject {
        val me = c.me()
        if (c.request.method == "POST") {
            val username = c.str("username").trim().removePrefix("@").ifEmpty { me.username }
            if (!Regex("^[a-zA-Z0-9_]{3,30}$").matches(username)) throw Fail(400, "Некорректное имя пользователя")
            if (users.values.any { it.id != me.id && it.username.equals(username, true) }) throw Fail(409, "Имя пользователя занято")
            me.username = username
            me.fullName = c.str("fullName").trim().ifEmpty { me.fullName }
            me.bio = c.str("bio").trim()
            profileFields.forEach { me.fields[it] = c.str(it).trim() }
            // The editor's birthday and kept avatar URL (profile-edit.php's other callers send neither).
            if ("birthday" in c.parts) me.fields["birthday"] = c.str("birthday").trim()
            c.str("avatarUrl").trim().takeIf { it.isNotEmpty() }?.let { me.avatar = it }
            c.parts["avatar"]?.let { me.avatar = store("avatar", it) }
            partnersOf(me.id).forEach { emit(it, "profile.updated", JSONObject().put("userId", me.id)
                .put("username", me.username).put("fullName", me.fullName).put("avatar", me.avatar ?: "")) }
        }
        val data = userJson(me).put("bio", me.bio).put("nameFieldLocked", false).put("isPremium", false)
        (profileFields + "birthday").forEach { data.put(it, me.fields[it].orEmpty()) }
        data.put("phoneVisible", me.privacy["hidePhone"] != true).put("accountInactivityMonths", me.inactivityMonths)
        return ok("data" to data)
    }

    private fun accountSwitcher(c: Call): JSONObject {
        val me = c.me()
        val linked = me.linkedId?.let { users[it] }
        val device = c.request.getHeader("X-Twinty-Device").orEmpty()
        fun signedIn(u: User) = ok("data" to JSONObject().put("sessionToken", newSession(u, device)).put("user", userJson(u)))
        return when (c.action) {
            "" -> ok("current" to userJson(me).put("verified", me.verified),
                "linked" to (linked?.let { userJson(it).put("verified", it.verified) } ?: JSONObject.NULL), "canAddLinked" to (linked == null))
            "add" -> {
                if (linked != null) throw Fail(409, "Можно связать только один аккаунт")
                val login = c.str("login").trim().lowercase()
                val u = users.values.firstOrNull { it.email == login || it.username.lowercase() == login.removePrefix("@") }
                if (u == null || u.passwordHash != hash(c.str("password"))) throw Fail(403, "Неверный логин или пароль")
                if (u.id == me.id) throw Fail(400, "Это текущий аккаунт")
                if (!u.verified) throw Fail(403, "Подтвердите почту")
                u.linkedId?.let { users[it]?.linkedId = null }
                me.linkedId = u.id; u.linkedId = me.id
                signedIn(u)
            }
            "switch" -> signedIn(linked ?: throw Fail(404, "Нет связанного аккаунта"))
            "unlink" -> {
                linked ?: throw Fail(404, "Нет связанного аккаунта")
                me.linkedId = null; linked.linkedId = null
                ok()
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    /** A profile's publications and gifts (profile.php), found by userId or username. */
    private fun profilePage(c: Call): JSONObject {
        c.me()
        val u = c.int("userId").takeIf { it > 0 }?.let { users[it] }
            ?: users.values.firstOrNull { it.username.equals(c.str("username").removePrefix("@"), true) }
            ?: throw Fail(404, "Пользователь не найден")
        val gifts = if (u.privacy["hideGifts"] == true && u.id != c.me().id) JSONArray() else JSONArray(u.gifts)
        return ok("highlights" to JSONArray(u.highlights), "gifts" to gifts)
    }

    private fun groupMembers(c: Call, add: Boolean): JSONObject {
        val me = c.me()
        val g = groups[c.int("groupId")]?.takeIf { me.id in it.members } ?: throw Fail(404, "Группа не найдена")
        if (me.id !in g.admins) throw Fail(403, "Только администраторы")
        val ids = c.body.optJSONArray("memberIds") ?: JSONArray()
        val changed = (0 until ids.length()).map { ids.optInt(it) }.filter { users.containsKey(it) && it != g.creatorId }
        changed.forEach { if (add) g.members.add(it) else { g.members.remove(it); g.admins.remove(it) } }
        if (changed.isNotEmpty()) {
            val event = Message(newId(), me.id, 0, g.id, "", Instant.now()).apply { groupEvent = if (add) "members_added" else "members_removed" }
            messages.add(event)
            (g.members + changed).forEach { emit(it, "inbox.updated", JSONObject()) }
        }
        return ok("data" to JSONObject().put("memberCount", g.members.size))
    }

    class VoiceCall(val id: String, val callerId: Int, val calleeId: Int, val startedAt: Instant) {
        var status = "ringing"
        var answeredAt: Instant? = null
        var endedAt: Instant? = null
        var endReason: String? = null
        var seenByCallee = false
        /** The parties who cleared this call from their own history. */
        val clearedBy = mutableSetOf<Int>()
    }

    private val voiceCalls = CopyOnWriteArrayList<VoiceCall>()

    /** Whether the calls' ICE config names the server's TURN relay; a test may take it away (reset() gives it back). */
    @JvmField @Volatile var turnRelay = true

    /** How long the reply to a call's start is held after the call rings (a slow network); a test may set it (reset() clears it). */
    @JvmField @Volatile var callStartReplyDelayMs = 0L

    private fun callJson(v: VoiceCall, viewer: Int): JSONObject {
        val peer = users[if (v.callerId == viewer) v.calleeId else v.callerId]
        val duration = v.answeredAt?.let { a -> ((v.endedAt ?: Instant.now()).epochSecond - a.epochSecond).toInt() } ?: 0
        // A ring that the caller ended before an answer is a missed call for the callee.
        val status = if (v.status == "cancelled" && viewer == v.calleeId) "missed" else v.status
        return JSONObject().put("id", v.id).put("callId", v.id).put("status", status)
            .put("direction", if (v.callerId == viewer) "out" else "in").put("callerId", v.callerId).put("calleeId", v.calleeId)
            .put("peer", peer?.let { JSONObject().put("id", it.id).put("username", it.username).put("fullName", it.fullName).put("avatarUrl", it.avatar ?: "") })
            .put("startedAt", iso(v.startedAt)).put("durationSec", duration).put("endReason", v.endReason ?: JSONObject.NULL)
    }

    private fun calls(c: Call): JSONObject {
        val me = c.me()
        fun mine() = voiceCalls.firstOrNull { it.id == c.str("callId") && (it.callerId == me.id || it.calleeId == me.id) }
            ?: throw Fail(404, "Звонок не найден")
        fun peerOf(v: VoiceCall) = if (v.callerId == me.id) v.calleeId else v.callerId
        // The TURN relay with the caller's credentials, as a real server hands out its own; the WebRTC stand-in
        // (stubs/webrtc) relays through it, without it the app keeps its default STUN servers.
        val ice = JSONArray()
        if (turnRelay) ice.put(JSONObject().put("urls", JSONArray().put("turn:app-host.example:3478"))
            .put("username", me.username).put("credential", token(8)))
        return when (c.action) {
            "start" -> {
                val callee = users[c.int("calleeId")]?.takeIf { it.id != me.id } ?: throw Fail(404, "Пользователь не найден")
                if (me.id in callee.blocked) throw Fail(403, "Пользователь ограничил звонки")
                val v = VoiceCall(token(8), me.id, callee.id, Instant.now())
                voiceCalls.add(v)
                emit(callee.id, "call.incoming", JSONObject().put("callId", v.id).put("callerId", me.id)
                    .put("peer", callJson(v, callee.id).getJSONObject("peer")))
                Thread.sleep(callStartReplyDelayMs)
                ok("call" to callJson(v, me.id), "iceServers" to ice)
            }
            "accept" -> {
                val v = mine()
                if (v.calleeId != me.id || v.status != "ringing") throw Fail(409, "Звонок уже завершён")
                v.status = "active"; v.answeredAt = Instant.now()
                emit(v.callerId, "call.accepted", JSONObject().put("callId", v.id))
                ok("call" to callJson(v, me.id), "iceServers" to ice)
            }
            "reject", "end" -> {
                val v = mine()
                if (v.endedAt == null) {
                    v.endedAt = Instant.now()
                    v.status = when {
                        c.action == "reject" -> "rejected"
                        v.answeredAt == null -> if (me.id == v.callerId) "cancelled" else "rejected"
                        else -> "ended"
                    }
                    v.endReason = c.action
                    emit(peerOf(v), "call.ended", JSONObject().put("callId", v.id).put("endedBy", me.id))
                }
                ok()
            }
            "signal" -> {
                val v = mine()
                emit(peerOf(v), "call.signal", JSONObject().put("callId", v.id).put("fromUserId", me.id)
                    .put("signalType", c.str("signalType")).put("sdp", c.str("sdp")).put("sdpType", c.str("sdpType"))
                    .put("candidate", c.body.optJSONObject("candidate") ?: JSONObject.NULL))
                ok()
            }
            "status" -> ok("call" to callJson(mine(), me.id))
            "ice" -> ok("iceServers" to ice)
            "mark_missed_seen" -> {
                voiceCalls.filter { it.calleeId == me.id }.forEach { it.seenByCallee = true }
                ok("missedCount" to 0)
            }
            "clear_history" -> { voiceCalls.filter { it.endedAt != null && (it.callerId == me.id || it.calleeId == me.id) }.forEach { it.clearedBy.add(me.id) }; ok() }
            "history" -> {
                val mine = voiceCalls.filter { (it.callerId == me.id || it.calleeId == me.id) && me.id !in it.clearedBy }.sortedByDescending { it.startedAt }
                val limit = c.int("limit").takeIf { it > 0 } ?: 50
                ok("calls" to JSONArray(mine.take(limit).map { callJson(it, me.id) }),
                    "missedCount" to mine.count { it.calleeId == me.id && !it.seenByCallee && callJson(it, me.id).getString("status") == "missed" })
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    // ---------------------------------------------------------------- websocket hub

    /** Sends [event] for message [m] to every viewer, with the room keys as that viewer sees them. */
    private fun fanOut(m: Message, event: String, payload: (Int) -> JSONObject) {
        val viewers = if (m.groupId > 0) groups[m.groupId]?.members.orEmpty() else setOf(m.senderId, m.receiverId)
        for (v in viewers) {
            val p = payload(v)
            if (m.groupId > 0) p.put("groupId", m.groupId).put("kind", "group").apply { if (m.topicId > 0) put("topicId", m.topicId) } else p.put("partnerId", partnerOf(m, v))
            emit(v, event, p)
        }
    }

    private fun emit(userId: Int, event: String, payload: JSONObject) {
        val frame = JSONObject().put("type", "event").put("event", event).put("payload", payload).toString()
        sockets.filterValues { it == userId }.keys.forEach { it.send(frame) }
    }

    private val socketTokens = ConcurrentHashMap<WebSocket, String>()

    private fun closeSockets(token: String) {
        socketTokens.filterValues { it == token }.keys.forEach {
            it.send(JSONObject().put("type", "status").put("status", "auth_required").toString())
            sockets.remove(it); socketTokens.remove(it)
        }
    }

    // ── Settings: blocked users, promo codes, web sign-in by QR ─────────────

    private fun blockedUsers(c: Call): JSONObject {
        val me = c.me()
        return ok("data" to JSONObject().put("users", JSONArray(me.blocked.mapNotNull { users[it] }.map { userJson(it).put("blockedAt", "") })))
    }

    private fun profileActions(c: Call): JSONObject {
        val me = c.me()
        val other = users[c.int("userId")] ?: throw Fail(404, "Пользователь не найден")
        when (c.action) {
            "block" -> { if (other.id == me.id) throw Fail(400, "Нельзя заблокировать себя"); me.blocked.add(other.id) }
            "unblock" -> me.blocked.remove(other.id)
            else -> throw Fail(400, "Неизвестное действие")
        }
        return ok("data" to JSONObject().put("blocked", other.id in me.blocked))
    }

    /** The promo codes the server knows, and what each grants (never Premium): none until a test adds one ([addPromoCode]). */
    private val promoCodes = ConcurrentHashMap<String, Triple<String, String, String>>()
    /** The twins that a code of reward type "twins" credits to the wallet. */
    private val promoTwins = ConcurrentHashMap<String, Int>()
    private val redeemedPromos = ConcurrentHashMap.newKeySet<Pair<Int, String>>()

    /** Adds a test's promo code [code]: what it grants (reward type, label, title, as the app shows them) and the twins it credits. */
    @JvmStatic
    fun addPromoCode(code: String, reward: Triple<String, String, String>, twins: Int) {
        promoCodes[code.uppercase()] = reward
        if (twins > 0) promoTwins[code.uppercase()] = twins
    }

    private fun promoRedeem(c: Call): JSONObject {
        val me = c.me()
        val code = c.str("code").trim().uppercase()
        if (code.isEmpty()) throw Fail(400, "code_required")
        val reward = promoCodes[code] ?: throw Fail(404, "code_not_found")
        if (!redeemedPromos.add(me.id to code)) throw Fail(409, "already_redeemed")
        promoTwins[code]?.let { twins.merge(me.id, it, Int::plus); ledger(me.id, it, "promo", "Промокод $code", 0, null) }
        return ok("message" to "Промокод активирован: ${reward.second}", "rewardType" to reward.first,
            "rewardLabel" to reward.second, "rewardTitle" to reward.third, "rewardImage" to "")
    }

    /** Web sign-ins waiting for a phone to scan their QR: id to secret. */
    private val webLogins = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** What the website shows as its QR: opens a pending web sign-in and returns its link. */
    @JvmStatic
    fun openWebLogin(): String {
        val id = token(12); val secret = token(16)
        webLogins[id] = secret
        return "chatapp://login-qr?id=$id&secret=$secret"
    }

    private fun loginQrApprove(c: Call): JSONObject {
        val me = c.me()
        val id = c.str("id")
        if (webLogins[id] == null || webLogins[id] != c.str("secret")) throw Fail(404, "QR-код устарел")
        when (c.action) {
            "scan" -> {}
            "approve" -> { webLogins.remove(id); newSession(me, "web;Nimbus Web"); serviceNote(me, "Новый вход в аккаунт: Nimbus Web") }
            "reject" -> webLogins.remove(id)
            else -> throw Fail(400, "Неизвестное действие")
        }
        return ok()
    }

    // ---------------------------------------------------------------- contacts

    /** Phone-book match: the users whose profile phone (digits and '+') is among the given phones. */
    private fun contactsMatch(c: Call): JSONObject {
        val me = c.me()
        val phones = c.body.optJSONArray("phones") ?: JSONArray()
        if (phones.length() > 100) throw Fail(400, "Слишком много номеров")
        val wanted = (0 until phones.length()).map { phones.optString(it) }.toSet()
        val matches = users.values.filter { it.id != me.id && it.verified }.mapNotNull { u ->
            val phone = u.fields["phone"].orEmpty().filter { it.isDigit() || it == '+' }
            if (phone.length >= 7 && phone in wanted) userJson(u).put("phone", phone) else null
        }
        return ok("matches" to JSONArray(matches))
    }

    // ---------------------------------------------------------------- chat: pinned messages

    /** The pinned message id of each chat: "g<groupId>" or "d<lower user id>_<higher user id>". */
    private val pins = mutableMapOf<String, Int>()

    private fun pinKey(me: Int, gid: Int, pid: Int) = if (gid > 0) "g$gid" else "d${minOf(me, pid)}_${maxOf(me, pid)}"

    private fun pinnedJson(key: String, viewer: Int): JSONObject? {
        val m = messages.firstOrNull { it.id == pins[key] && visible(it, viewer) } ?: return null
        return messageJson(m, viewer).put("pinned_by_user_id", JSONObject.NULL)
    }

    private fun pinMessage(c: Call): JSONObject {
        val me = c.me()
        val gid = c.int("groupId")
        val pid = c.int("partnerId")
        val group = if (gid > 0) groups[gid]?.takeIf { me.id in it.members } ?: throw Fail(403, "Нет доступа к группе") else null
        if (group != null && me.id !in group.admins && group.perms["membersCanPin"] != true) throw Fail(403, "Закреплять могут только администраторы")
        if (group == null && users[pid] == null) throw Fail(404, "Собеседник не найден")
        val key = pinKey(me.id, gid, pid)
        val id = c.int("messageId")
        if (id == 0) pins.remove(key) else {
            val m = messages.firstOrNull { it.id == id && visible(it, me.id) } ?: throw Fail(404, "Сообщение не найдено")
            if (if (group != null) m.groupId != gid else pinKey(m.senderId, 0, m.receiverId) != key) throw Fail(400, "Сообщение из другого чата")
            pins[key] = id
        }
        return ok("data" to JSONObject().put("pinnedMessage", pinnedJson(key, me.id) ?: JSONObject.NULL))
    }

    // ---------------------------------------------------------------- chat: polls

    /** A poll message's options (id to text, in order), each voter's chosen option ids, and whether its author closed it. */
    private class PollState(val question: String, val options: List<Pair<Int, String>>, val allowVoteCancel: Boolean, val allowMultiple: Boolean) {
        val votes = linkedMapOf<Int, MutableSet<Int>>()
        var closed = false
    }

    private val polls = mutableMapOf<Int, PollState>()

    private fun pollJson(p: PollState, viewer: Int): JSONObject {
        val total = p.votes.values.count { it.isNotEmpty() }
        val mine = p.votes[viewer].orEmpty()
        return JSONObject().put("question", p.question).put("totalVotes", total).put("myOptionIds", JSONArray(mine.toList()))
            .put("allowVoteCancel", p.allowVoteCancel).put("allowMultiple", p.allowMultiple).put("isClosed", p.closed)
            .put("options", JSONArray(p.options.map { (id, text) ->
                val n = p.votes.values.count { id in it }
                val voters = p.votes.filterValues { id in it }.keys.mapNotNull { users[it] }
                    .map { u -> JSONObject().put("userId", u.id).put("username", u.username).put("fullName", u.fullName) }
                JSONObject().put("id", id).put("text", text).put("votesCount", n).put("percent", if (total > 0) n * 100 / total else 0)
                    .put("voters", JSONArray(voters))
            }))
    }

    private fun sendPoll(c: Call): JSONObject {
        val me = c.me()
        val gid = c.int("groupId")
        val rid = c.int("receiverId")
        val question = c.str("question").trim().ifEmpty { throw Fail(400, "Введите вопрос") }
        val arr = c.body.optJSONArray("options") ?: JSONArray()
        val options = (0 until arr.length()).map { arr.optString(it).trim() }.filter { it.isNotEmpty() }
        if (options.size < 2) throw Fail(400, "Нужно минимум 2 варианта")
        if (gid > 0) { if (groups[gid]?.members?.contains(me.id) != true) throw Fail(403, "Нет доступа к группе") }
        else if (users[rid] == null) throw Fail(404, "Получатель не найден")
        val m = Message(newId(), me.id, if (gid > 0) 0 else rid, gid, question, Instant.now())
        m.replyToId = c.int("replyToId").takeIf { it > 0 }
        m.readBy.add(me.id)
        polls[m.id] = PollState(question, options.map { newId() to it }, c.body.optBoolean("allowVoteCancel", true), c.bool("allowMultiple"))
        messages.add(m)
        fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        return ok("message" to messageJson(m, me.id))
    }

    private fun votePoll(c: Call): JSONObject {
        val me = c.me()
        val m = ownMessage(c, me)
        val p = polls[m.id] ?: throw Fail(404, "Опрос не найден")
        if (p.closed) throw Fail(400, "Опрос завершён")
        val option = c.int("optionId")
        if (p.options.none { it.first == option }) throw Fail(400, "Нет такого варианта")
        val mine = p.votes.getOrPut(me.id) { mutableSetOf() }
        when {
            option in mine -> if (p.allowVoteCancel) mine.remove(option) else throw Fail(400, "Голос нельзя отменить")
            p.allowMultiple -> mine.add(option)
            mine.isNotEmpty() && !p.allowVoteCancel -> throw Fail(400, "Голос нельзя изменить")
            else -> { mine.clear(); mine.add(option) }
        }
        return ok("poll" to pollJson(p, me.id))
    }

    private fun closePoll(c: Call): JSONObject {
        val me = c.me()
        val m = ownMessage(c, me)
        val p = polls[m.id] ?: throw Fail(404, "Опрос не найден")
        if (m.senderId != me.id) throw Fail(403, "Завершить опрос может только его автор")
        p.closed = true
        return ok("poll" to pollJson(p, me.id))
    }

    private class Hub : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = runCatching { JSONObject(text) }.getOrNull() ?: return
            when (frame.optString("type")) {
                "hello" -> {
                    val s = sessions[frame.optString("token")]
                    if (s == null) {
                        // A session the server does not know (ended on another device) is refused as the app expects it.
                        webSocket.send(JSONObject().put("type", "status").put("status", "auth_required").toString())
                    } else {
                        sockets[webSocket] = s.userId
                        socketTokens[webSocket] = s.token
                        webSocket.send(JSONObject().put("type", "auth.ok").toString())
                    }
                }
                "ping" -> webSocket.send(JSONObject().put("type", "pong").toString())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket); socketTokens.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket); socketTokens.remove(webSocket)
        }
    }

    // ---------------------------------------------------------------- per-user chat flags (mute, archive)

    private val chatFlags = ConcurrentHashMap<String, MutableSet<String>>()

    private fun applyChatFlags(userId: Int, conv: JSONObject) {
        val key = if (conv.optBoolean("isGroup")) "g_${conv.optInt("groupId")}" else "u_${conv.optInt("partnerId")}"
        conv.put("isMuted", "$userId:$key" in chatFlags["muted"].orEmpty())
        conv.put("isArchived", "$userId:$key" in chatFlags["archived"].orEmpty())
    }

    private fun toggleChatFlag(userId: Int, chatKey: String, action: String): JSONObject {
        val flag = if (action == "toggle_mute") "muted" else "archived"
        val set = chatFlags.getOrPut(flag) { ConcurrentHashMap.newKeySet() }
        val on = if ("$userId:$chatKey" in set) !set.remove("$userId:$chatKey") else set.add("$userId:$chatKey")
        return JSONObject().put(if (flag == "muted") "isMuted" else "isArchived", on)
    }

    private fun conversationActions(c: Call): JSONObject {
        val me = c.me()
        val partner = users[c.int("partnerId")] ?: throw Fail(404, "Собеседник не найден")
        return when (c.action) {
            "toggle_mute", "toggle_archive" -> ok("data" to toggleChatFlag(me.id, "u_${partner.id}", c.action))
            "set_auto_delete" -> setAutoDelete(dmKey(me.id, partner.id), c)
            "clear_history" -> {
                messages.filter { it.groupId == 0 && ((it.senderId == me.id && it.receiverId == partner.id) || (it.senderId == partner.id && it.receiverId == me.id)) }
                    .forEach { it.deletedFor.add(me.id) }
                ok("data" to JSONObject())
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    // ---------------------------------------------------------------- groups: invites, join requests, channel settings

    private fun groupByInvite(c: Call): Group {
        val handle = c.str("username").trim().removePrefix("@").lowercase()
        val token = c.str("token").trim()
        return groups.values.firstOrNull { (handle.isNotEmpty() && it.publicUsername == handle) || (token.isNotEmpty() && it.inviteToken == token) }
            ?: throw Fail(404, "Ссылка недействительна")
    }

    private fun groupInvite(c: Call): JSONObject {
        val me = c.me()
        if (c.action == "rotate") {
            val g = memberGroup(c, me)
            if (me.id !in g.admins) throw Fail(403, "Только администраторы")
            g.inviteToken = token(12)
            return ok("data" to JSONObject().put("inviteUrl", "https://messenger.example/join/${g.inviteToken}"))
        }
        val g = groupByInvite(c)
        val viaLink = c.str("username").isBlank()
        if (viaLink && g.perms["inviteEnabled"] == false) throw Fail(403, "Приглашения по ссылке выключены")
        return when (c.action) {
            "preview" -> ok("data" to JSONObject().put("groupId", g.id).put("title", g.title).put("description", g.description)
                .put("avatar", g.avatar ?: "").put("memberCount", g.members.size).put("isMember", me.id in g.members).put("isFull", false)
                .put("maxMembers", 250).put("inviteEnabled", g.perms["inviteEnabled"] != false).put("isChannel", g.isChannel)
                .put("publicUsername", g.publicUsername))
            "join" -> {
                val data = JSONObject().put("groupId", g.id)
                when {
                    me.id in g.members -> data.put("alreadyMember", true)
                    g.joinRequestsEnabled -> {
                        g.joinRequests.putIfAbsent(me.id, Instant.now())
                        data.put("pending", true).put("message", "Заявка отправлена")
                    }
                    else -> {
                        g.members.add(me.id)
                        messages.add(Message(newId(), me.id, 0, g.id, "", Instant.now()).apply { groupEvent = "member_joined" })
                        g.members.forEach { emit(it, "inbox.updated", JSONObject()) }
                    }
                }
                ok("data" to data.put("memberCount", g.members.size))
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    // ---------------------------------------------------------------- chat list: public channels, bots, business labels

    /** Public channels (or groups) whose title or public link contains [q]; every one for a blank [q]. */
    private fun publicGroupHits(me: User, q: String, channels: Boolean) =
        groups.values.filter { it.isChannel == channels && it.publicUsername.isNotEmpty() && (it.title.lowercase().contains(q) || it.publicUsername.contains(q)) }
            .map { JSONObject().put("groupId", it.id).put("title", it.title).put("description", it.description).put("avatar", it.avatar ?: "")
                .put("memberCount", it.members.size).put("isMember", me.id in it.members).put("publicUsername", it.publicUsername)
                .put("joinRequestPending", me.id in joinRequests[it.id].orEmpty()) }

    /** Groups that take join requests instead of members (set by tests), and the users waiting, by group id. */
    val requestOnlyGroups: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val joinRequests = ConcurrentHashMap<Int, MutableSet<Int>>()

    private fun joinPublicChannel(c: Call, me: User): JSONObject {
        val g = groups[c.int("groupId")]?.takeIf { it.publicUsername.isNotEmpty() } ?: throw Fail(404, "Канал не найден")
        if (me.id in g.members) return ok("data" to JSONObject().put("pending", false))
        if (g.id in requestOnlyGroups) {
            joinRequests.getOrPut(g.id) { ConcurrentHashMap.newKeySet() }.add(me.id)
            return ok("data" to JSONObject().put("pending", true).put("message", "Заявка отправлена администратору"))
        }
        g.members.add(me.id)
        return ok("data" to JSONObject().put("pending", false))
    }

    /** The bots catalog: accounts whose username ends in "bot". */
    private fun botsCatalog(c: Call): JSONObject {
        c.me()
        val bots = users.values.filter { it.verified && it.username.lowercase().endsWith("bot") }
            .map { JSONObject().put("id", it.id).put("username", it.username).put("fullName", it.fullName).put("avatar", it.avatar ?: "").put("bio", it.bio) }
        return ok("bots" to JSONArray(bots))
    }

    /** Business chat labels of a user (id, name, colour) and the label each partner has. */
    private class Label(val id: Int, var name: String, var color: String)
    private val businessLabels = ConcurrentHashMap<Int, MutableList<Label>>()
    private val assignedLabels = ConcurrentHashMap<Int, MutableMap<Int, Int>>()

    private fun labelJson(l: Label) = JSONObject().put("id", l.id).put("name", l.name).put("color", l.color)

    private fun businessJson(userId: Int) = JSONObject().put("enabled", false)
        .put("labels", JSONArray(businessLabels[userId].orEmpty().map(::labelJson))).put("quickReplies", JSONArray())

    private fun businessAccount(c: Call): JSONObject {
        val me = c.me()
        val mine = businessLabels.getOrPut(me.id) { java.util.Collections.synchronizedList(mutableListOf()) }
        if (businessSettingsAction(c, me) != null) return ok("business" to businessWithSettings(me.id, businessJson(me.id)))
        when (c.action) {
            "", "get" -> {}
            "create_label" -> mine.add(Label(newId(), c.str("name").trim().ifEmpty { throw Fail(400, "Введите название") }, c.str("color").ifEmpty { "#4CAF50" }))
            "update_label" -> mine.firstOrNull { it.id == c.int("labelId") }?.apply { name = c.str("name").trim(); color = c.str("color") } ?: throw Fail(404, "Метка не найдена")
            "delete_label" -> { mine.removeIf { it.id == c.int("labelId") }; assignedLabels[me.id]?.values?.removeAll { it == c.int("labelId") } }
            "assign_label" -> {
                val partner = users[c.int("partnerId")] ?: throw Fail(404, "Собеседник не найден")
                val labelId = c.int("labelId")
                val map = assignedLabels.getOrPut(me.id) { ConcurrentHashMap() }
                if (labelId == 0) map.remove(partner.id)
                else map[partner.id] = mine.firstOrNull { it.id == labelId }?.id ?: throw Fail(404, "Метка не найдена")
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
        return ok("business" to businessWithSettings(me.id, businessJson(me.id)))
    }

    /** A conversation's folder ids (the user's folders holding it) and its business label. */
    private fun applyChatListExtras(userId: Int, conv: JSONObject) {
        val key = if (conv.optBoolean("isGroup")) "g_${conv.optInt("groupId")}" else "u_${conv.optInt("partnerId")}"
        conv.put("folderIds", JSONArray(folders.filter { it.userId == userId && key in it.chats }.map { it.id }))
        val labelId = if (conv.optBoolean("isGroup")) null else assignedLabels[userId]?.get(conv.optInt("partnerId"))
        val label = labelId?.let { id -> businessLabels[userId]?.firstOrNull { it.id == id } }
        if (label != null) conv.put("businessLabelId", label.id).put("businessLabel", labelJson(label))
    }

    // ---------------------------------------------------------------- stories, highlights, gifts, twins, payments

    class Story(val id: Int, val userId: Int, val image: String, var createdAt: Instant, val hours: Int, val entities: JSONArray,
                val ai: Boolean, val adult: Boolean) {
        val seenBy = linkedMapOf<Int, Instant>()
        var deleted = false
        fun expired() = Instant.now().isAfter(createdAt.plusSeconds(hours * 3600L))
    }

    class Highlight(val id: Int, val userId: Int, var title: String, val createdAt: Instant) {
        val storyIds = mutableListOf<Int>()
        var pinned = false
    }

    class ProfileGift(val id: Int, val ownerId: Int, val senderId: Int, val catalogId: Int, val price: Int, val createdAt: Instant) {
        var pinned = false
    }

    class PaymentRequest(val id: Int, val userId: Int, val kind: String, val fields: Map<String, String>, val receipt: ByteArray) {
        /** Waits for a person to review the receipt; the stand-in reviews none. */
        val status = "pending"
    }

    /** The stories published; tests may age one (its createdAt) to have it expire. */
    @JvmField val stories = CopyOnWriteArrayList<Story>()
    private val highlightsList = CopyOnWriteArrayList<Highlight>()
    private val profileGifts = CopyOnWriteArrayList<ProfileGift>()
    private val twinsHistory = CopyOnWriteArrayList<JSONObject>()

    /** The payment requests received (premium and top-up), all waiting for review. */
    @JvmField val paymentRequests = CopyOnWriteArrayList<PaymentRequest>()

    /** Users holding Premium. The stand-in adds no one (Premium comes only from a reviewed payment); tests may. */
    @JvmField val premiumHolders: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Twins balances. The stand-in moves only twins that are held here; tests may fill them. */
    @JvmField val twins = ConcurrentHashMap<Int, Int>()

    /** The id of the account named [username] on the stand-in. */
    @JvmStatic
    fun userId(username: String): Int = users.values.first { it.username.equals(username, true) }.id

    /** The gift catalog the server sells (id, slug, title, price in twins, rarity, quantity cap). */
    private val giftItems = listOf(
        listOf(101, "rose", "Роза", 25, "common", null),
        listOf(102, "cake", "Торт", 50, "common", null),
        listOf(103, "diamond", "Бриллиант", 500, "rare", 2),
    )

    private fun clearShowcase() {
        stories.clear(); highlightsList.clear(); profileGifts.clear(); twinsHistory.clear(); paymentRequests.clear()
        premiumHolders.clear(); twins.clear()
    }

    private fun storyJson(s: Story, viewer: Int): JSONObject {
        val u = users[s.userId]
        return JSONObject().put("id", s.id).put("userId", s.userId).put("username", u?.username.orEmpty())
            .put("fullName", u?.fullName.orEmpty()).put("avatar", u?.avatar ?: "").put("image", s.image)
            .put("createdAt", iso(s.createdAt)).put("aiGenerated", s.ai).put("adultContent", s.adult)
            .put("isSeen", viewer in s.seenBy || viewer == s.userId).put("viewsCount", s.seenBy.size).put("storyEntities", s.entities)
    }

    private fun liveStories(userId: Int) = stories.filter { it.userId == userId && !it.deleted && !it.expired() }

    private fun storyFeed(c: Call): JSONObject {
        val me = c.me()
        val peers = c.str("story_peer_ids").split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        val excluded = c.str("story_exclude_ids").split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
        val authors = (peers + partnersOf(me.id) + me.id) - excluded
        return ok("stories" to JSONArray(stories.filter { it.userId in authors && !it.deleted && !it.expired() && me.id !in users[it.userId]!!.blocked }
            .map { storyJson(it, me.id) }))
    }

    private fun storiesOfUser(c: Call): JSONObject {
        val me = c.me()
        return ok("stories" to JSONArray(liveStories(c.int("userId")).map { storyJson(it, me.id) }))
    }

    private fun storyCreate(c: Call): JSONObject {
        val me = c.me()
        if (me.id !in premiumHolders) throw Fail(403, "Истории доступны только с Twin Premium")
        val image = c.parts["image"]?.second?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "Нет изображения")
        if (image.size > 5 * 1024 * 1024) throw Fail(413, "Файл слишком большой")
        val name = "story_${token(8)}.jpg"
        files[name] = "image/jpeg" to image
        val hours = c.int("duration_hours").takeIf { it in listOf(24, 48, 72) } ?: 24
        val entities = runCatching { JSONArray(c.str("story_entities")) }.getOrDefault(JSONArray())
        val s = Story(newId(), me.id, "https://messenger.example/uploads/$name", Instant.now(), hours, entities, c.bool("ai_generated"), c.bool("adult_content"))
        stories.add(s)
        return ok("data" to JSONObject().put("story", storyJson(s, me.id)))
    }

    private fun storySeen(c: Call): JSONObject {
        val me = c.me()
        val s = stories.firstOrNull { it.id == c.int("storyId") && !it.deleted } ?: throw Fail(404, "История не найдена")
        if (s.userId != me.id) s.seenBy.putIfAbsent(me.id, Instant.now())
        return ok()
    }

    private fun storyViews(c: Call): JSONObject {
        val me = c.me()
        val s = stories.firstOrNull { it.id == c.int("storyId") && it.userId == me.id && !it.deleted } ?: throw Fail(404, "История не найдена")
        val views = s.seenBy.entries.mapNotNull { (id, at) -> users[id]?.let { userJson(it).put("userId", id).put("viewedAt", iso(at)) } }
        return ok("data" to JSONObject().put("storyId", s.id).put("total", views.size).put("views", JSONArray(views)))
    }

    private fun storyDelete(c: Call): JSONObject {
        val me = c.me()
        val id = c.int("storyId").takeIf { it > 0 } ?: c.int("story_id")
        val s = stories.firstOrNull { it.id == id && it.userId == me.id && !it.deleted } ?: throw Fail(404, "История не найдена")
        s.deleted = true
        highlightsList.forEach { it.storyIds.remove(s.id) }
        highlightsList.removeIf { it.storyIds.isEmpty() }
        return ok()
    }

    private fun storyShare(c: Call): JSONObject {
        val me = c.me()
        val s = stories.firstOrNull { it.id == c.int("storyId") && !it.deleted } ?: throw Fail(404, "История не найдена")
        val chats = c.body.optJSONArray("chatIds") ?: JSONArray()
        var sent = 0
        for (i in 0 until chats.length()) {
            val key = chats.optString(i)
            val m = when {
                key.startsWith("g_") -> groups[key.removePrefix("g_").toIntOrNull() ?: 0]?.takeIf { me.id in it.members }
                    ?.let { Message(newId(), me.id, 0, it.id, c.str("message"), Instant.now()) }
                else -> users[key.removePrefix("u_").toIntOrNull() ?: 0]?.let { Message(newId(), me.id, it.id, 0, c.str("message"), Instant.now()) }
            } ?: continue
            m.image = s.image
            m.readBy.add(me.id)
            messages.add(m); sent++
            fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        }
        return ok("data" to JSONObject().put("sent", sent))
    }

    private fun highlightJson(h: Highlight) = JSONObject().put("id", h.id).put("title", h.title).put("createdAt", iso(h.createdAt))
        .put("isPinned", h.pinned).put("slidesCount", h.storyIds.size)
        .put("image", stories.firstOrNull { it.id == h.storyIds.firstOrNull() }?.image ?: "")

    private fun highlights(c: Call): JSONObject {
        val me = c.me()
        return when (c.action) {
            "get" -> {
                val h = highlightsList.firstOrNull { it.id == c.int("id") } ?: throw Fail(404, "Публикация не найдена")
                val slides = h.storyIds.mapNotNull { id -> stories.firstOrNull { it.id == id } }.map {
                    JSONObject().put("id", it.id).put("storyId", it.id).put("image", it.image).put("createdAt", iso(it.createdAt)).put("viewsCount", it.seenBy.size) }
                ok("data" to JSONObject().put("item", highlightJson(h)).put("slides", JSONArray(slides)))
            }
            "stories_for_highlight" -> ok("data" to JSONObject().put("stories", JSONArray(stories.filter { it.userId == me.id && !it.deleted }.map {
                JSONObject().put("id", it.id).put("image", it.image).put("createdAt", iso(it.createdAt))
                    .put("expiresAt", iso(it.createdAt.plusSeconds(it.hours * 3600L))).put("isExpired", it.expired()) })))
            "create" -> {
                val ids = c.body.optJSONArray("storyIds")?.let { a -> (0 until a.length()).map { a.optInt(it) } }.orEmpty()
                    .ifEmpty { listOf(c.int("storyId")) }.filter { id -> stories.any { it.id == id && it.userId == me.id && !it.deleted } }.distinct()
                if (ids.isEmpty()) throw Fail(400, "Выберите истории")
                if (ids.size > 10) throw Fail(400, "Не больше 10 историй")
                val h = highlightsList.firstOrNull { it.id == c.int("highlightId") && it.userId == me.id }
                    ?: Highlight(newId(), me.id, c.str("title").trim().take(120).ifEmpty { "Актуальное" }, Instant.now()).also { highlightsList.add(it) }
                ids.filter { it !in h.storyIds }.forEach { h.storyIds.add(it) }
                ok("data" to JSONObject().put("highlight", highlightJson(h)))
            }
            "pin", "delete" -> {
                val h = highlightsList.firstOrNull { it.id == c.int("id") && it.userId == me.id } ?: throw Fail(404, "Публикация не найдена")
                if (c.action == "delete") { highlightsList.remove(h); ok() } else { h.pinned = c.bool("pin"); ok("data" to JSONObject().put("isPinned", h.pinned)) }
            }
            else -> throw Fail(400, "Неизвестное действие")
        }
    }

    private fun catalogItem(id: Int) = giftItems.firstOrNull { it[0] == id }

    private fun profileGiftJson(g: ProfileGift, viewer: Int): JSONObject {
        val item = catalogItem(g.catalogId)!!
        val sender = users[g.senderId]
        return JSONObject().put("id", g.id).put("createdAt", iso(g.createdAt)).put("priceTwins", g.price).put("image", "https://messenger.example/uploads/gifts/${item[1]}.png")
            .put("title", item[2]).put("rarity", item[4]).put("rarityLabel", if (item[4] == "rare") "Редкий" else "Обычный")
            .put("slug", item[1]).put("isPinned", g.pinned).put("isMine", g.ownerId == viewer)
            .put("sender", sender?.let { userJson(it).put("verified", false) } ?: JSONObject.NULL)
    }

    /** GET /profile.php: a profile's highlights and its gifts (hidden gifts only to their owner). */
    private fun profileShowcase(c: Call): JSONObject {
        val me = c.me()
        val u = c.int("userId").takeIf { it > 0 }?.let { users[it] }
            ?: users.values.firstOrNull { it.username.equals(c.str("username").removePrefix("@"), true) }
            ?: throw Fail(404, "Пользователь не найден")
        val hidden = u.privacy["hideGifts"] == true && u.id != me.id
        val gifts = if (hidden) emptyList() else profileGifts.filter { it.ownerId == u.id }.sortedWith(compareByDescending<ProfileGift> { it.pinned }.thenByDescending { it.id })
        val hl = highlightsList.filter { it.userId == u.id }.sortedWith(compareByDescending<Highlight> { it.pinned }.thenByDescending { it.id })
        return ok("highlights" to JSONArray(hl.map(::highlightJson)), "gifts" to JSONArray(gifts.map { profileGiftJson(it, me.id) }),
            "hideGifts" to (u.privacy["hideGifts"] == true))
    }

    private fun giftCatalog(c: Call): JSONObject {
        val me = c.me()
        val items = giftItems.map { i ->
            val sold = profileGifts.count { it.catalogId == i[0] }
            val cap = i[5] as Int?
            JSONObject().put("id", i[0]).put("slug", i[1]).put("title", i[2]).put("image", "https://messenger.example/uploads/gifts/${i[1]}.png").put("priceTwins", i[3]).put("rarity", i[4])
                .put("rarityLabel", if (i[4] == "rare") "Редкий" else "Обычный").put("quantityCap", cap ?: JSONObject.NULL)
                .put("quantitySold", sold).put("inStock", cap == null || sold < cap).put("remaining", cap?.let { it - sold } ?: JSONObject.NULL)
        }
        val premium = me.id in premiumHolders
        return ok("data" to JSONObject().put("viewerTwinsBalance", twins[me.id] ?: 0).put("viewerIsPremium", premium)
            .put("canGiftSelf", premium).put("items", JSONArray(items)))
    }

    private fun ledger(userId: Int, amount: Int, kind: String, title: String, refId: Int, peer: User?) {
        twinsHistory.add(JSONObject().put("owner", userId).put("id", newId()).put("amount", amount).put("kind", kind).put("label", title)
            .put("title", title).put("emoji", if (amount >= 0) "⬇" else "⬆").put("refId", refId).put("createdAt", iso(Instant.now()))
            .put("peer", peer?.let { userJson(it) } ?: JSONObject.NULL))
    }

    private fun giftSend(c: Call): JSONObject {
        val me = c.me()
        val to = users[c.int("recipientUserId")] ?: throw Fail(404, "Получатель не найден")
        val item = catalogItem(c.int("giftCatalogId")) ?: throw Fail(404, "Подарок не найден")
        if (to.id == me.id && me.id !in premiumHolders) throw Fail(403, "Подарок себе доступен только с Twin Premium")
        val cap = item[5] as Int?
        if (cap != null && profileGifts.count { it.catalogId == item[0] } >= cap) throw Fail(409, "Подарки закончились")
        val price = item[3] as Int
        synchronized(twins) {
            val balance = twins[me.id] ?: 0
            if (balance < price) throw Fail(402, "Недостаточно твинов")
            twins[me.id] = balance - price
        }
        val g = ProfileGift(newId(), to.id, me.id, item[0] as Int, price, Instant.now())
        profileGifts.add(g)
        ledger(me.id, -price, "gift_send", "Подарок «${item[2]}»", g.id, to)
        if (to.id != me.id) {
            val m = Message(newId(), me.id, to.id, 0, "", Instant.now())
            m.groupEvent = JSONObject().put("type", "gift").put("title", item[2]).put("image", "").put("rarity_label", item[4])
                .put("price_twins", price).put("profile_gift_id", g.id).toString()
            messages.add(m)
            fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
        }
        return ok("data" to JSONObject().put("newBalance", twins[me.id] ?: 0).put("profileGiftId", g.id))
    }

    private fun ownGift(c: Call, me: User) = profileGifts.firstOrNull { it.id == c.int("profileGiftId") && it.ownerId == me.id }
        ?: throw Fail(404, "Подарок не найден")

    private fun giftResell(c: Call): JSONObject {
        val me = c.me()
        val g = ownGift(c, me)
        profileGifts.remove(g)
        val reward = g.price / 2
        twins.merge(me.id, reward, Int::plus)
        ledger(me.id, reward, "gift_resell", "Продажа подарка «${catalogItem(g.catalogId)!![2]}»", g.id, null)
        return ok("data" to JSONObject().put("newBalance", twins[me.id] ?: 0))
    }

    private fun giftPin(c: Call): JSONObject {
        val g = ownGift(c, c.me())
        g.pinned = !g.pinned
        return ok("data" to JSONObject().put("pinned", g.pinned))
    }

    private fun twinsWallet(c: Call): JSONObject {
        val me = c.me()
        val limit = c.int("limit").coerceIn(1, 80)
        val mine = twinsHistory.filter { it.getInt("owner") == me.id }.filter {
            when (c.str("filter")) { "in" -> it.getInt("amount") > 0; "out" -> it.getInt("amount") < 0; else -> true } }
        return ok("data" to JSONObject().put("balance", twins[me.id] ?: 0)
            .put("history", JSONArray(mine.reversed().take(limit).map { JSONObject(it.toString()).apply { remove("owner") } })))
    }

    /** A payment by bank transfer: the receipt is kept and the request waits for review, unpaid. */
    private fun paymentRequest(c: Call, kind: String): JSONObject {
        val me = c.me()
        val receipt = c.parts["receipt"]?.second?.takeIf { it.isNotEmpty() } ?: throw Fail(400, "Прикрепите чек")
        if (receipt.size > 10 * 1024 * 1024) throw Fail(413, "Файл слишком большой")
        val keys = if (kind == "premium") listOf("priceRub", "periodDays", "note", "giftUserId", "giftUsername") else listOf("twins", "priceRub", "note")
        if ((c.str("priceRub").trim().toDoubleOrNull() ?: 0.0) <= 0.0 || (kind == "topup" && c.int("twins") <= 0)) throw Fail(400, "Некорректная сумма")
        val r = PaymentRequest(newId(), me.id, kind, keys.associateWith { c.str(it) }, receipt)
        paymentRequests.add(r)
        return ok("data" to JSONObject().put("requestId", r.id).put("status", r.status))
    }
    /** The admin actions on join requests, a channel's type, link and comments, and handing over ownership. */
    private fun groupAdminAction(c: Call, me: User, g: Group): JSONObject = when (c.action) {
        "list_join_requests" -> ok("data" to JSONObject().put("requests", JSONArray(g.joinRequests.mapNotNull { (id, at) ->
            users[id]?.let { JSONObject().put("id", id).put("userId", id).put("username", it.username).put("fullName", it.fullName)
                .put("avatar", it.avatar ?: "").put("createdAt", iso(at)) } })))
        "respond_join_request" -> {
            val id = c.int("userId")
            g.joinRequests.remove(id) ?: throw Fail(404, "Заявка не найдена")
            if (c.bool("approve")) {
                g.members.add(id)
                messages.add(Message(newId(), id, 0, g.id, "", Instant.now()).apply { groupEvent = "member_joined" })
                g.members.forEach { emit(it, "inbox.updated", JSONObject()) }
            }
            ok()
        }
        "set_channel_visibility" -> {
            val handle = c.str("publicUsername").trim().removePrefix("@").lowercase()
            if (c.bool("isPublic")) {
                if (!Regex("^[a-z0-9_]{3,30}$").matches(handle)) throw Fail(400, "Неверный формат ссылки")
                if (groups.values.any { it.id != g.id && it.publicUsername == handle }) throw Fail(409, "Эта ссылка уже занята")
                g.publicUsername = handle
            } else g.publicUsername = ""
            g.joinRequestsEnabled = c.bool("joinRequestsEnabled")
            ok("data" to JSONObject().put("isPublic", g.publicUsername.isNotEmpty()).put("joinRequestsEnabled", g.joinRequestsEnabled)
                .put("publicUsername", g.publicUsername).put("inviteUrl", "https://messenger.example/join/${g.inviteToken}"))
        }
        "set_channel_comments" -> {
            g.commentsEnabled = c.bool("commentsEnabled")
            ok("data" to JSONObject().put("commentsEnabled", g.commentsEnabled))
        }
        "transfer_owner" -> {
            if (me.id != g.creatorId) throw Fail(403, "Только владелец")
            val id = c.int("newOwnerId").takeIf { it in g.members && it != me.id } ?: throw Fail(404, "Участник не найден")
            g.creatorId = id
            g.admins.add(id)
            ok()
        }
        else -> throw Fail(400, "Неизвестное действие")
    }


    /** Whether a public @link is well formed and free (the check before a channel takes it). */
    private fun checkPublicUsername(c: Call): JSONObject {
        val handle = c.str("publicUsername").trim().removePrefix("@").lowercase()
        val valid = Regex("^[a-z0-9_]{3,30}$").matches(handle)
        val free = valid && groups.values.none { it.publicUsername == handle }
        return ok("data" to JSONObject().put("username", handle).put("valid", valid).put("available", free)
            .put("message", if (!valid) "Неверный формат ссылки" else if (free) "Ссылка свободна" else "Эта ссылка уже занята"))
    }


    // ---------------------------------------------------------------- settings: app updates, business account

    /** The newest Android build on offer (app-version.php) and its APK (app-update-apk.php, on updates.example). */
    private class Release(val versionCode: Int, val versionName: String, val apk: ByteArray, val force: Boolean)
    @Volatile private var release: Release? = null

    /** Publishes a build, as the release team uploads one; until then the installed build (12) is the newest. */
    @JvmStatic
    @JvmOverloads
    fun publishRelease(versionCode: Int, versionName: String, apk: ByteArray, force: Boolean = false) {
        release = Release(versionCode, versionName, apk, force)
    }

    private fun appVersion(c: Call): JSONObject {
        val r = release
        return ok("androidLatestVersionCode" to (r?.versionCode ?: 12), "androidLatestVersionName" to (r?.versionName ?: "2.0.0"),
            "androidApkUrl" to if (r != null) "https://updates.example/api/mobile/app-update-apk.php" else "",
            "apkAvailable" to (r != null), "forceUpdate" to (r?.force ?: false), "minVersionCode" to 0, "androidStoreUrl" to "")
    }

    /** A business account's own settings (on or off, hours, greeting, away message) and quick replies, beside its labels;
     *  a new account starts as not a business account. */
    private val businessState = ConcurrentHashMap<Int, JSONObject>()
    private val businessFields = listOf("intro", "address", "timezone", "hours", "greetingEnabled", "greetingText", "awayEnabled",
        "awayText", "awayOutsideHours", "awayOnlyOffline")

    /** Settings and quick-reply actions of business-account.php; null for the others (labels). */
    private fun businessSettingsAction(c: Call, me: User): Unit? {
        val state = businessState.getOrPut(me.id) { JSONObject().put("quickReplies", JSONArray()) }
        val replies = state.getJSONArray("quickReplies")
        fun reply(id: Int) = (0 until replies.length()).map { replies.getJSONObject(it) }.firstOrNull { it.getInt("id") == id }
            ?: throw Fail(404, "Быстрый ответ не найден")
        fun shortcut() = c.str("shortcut").trim().removePrefix("/").ifEmpty { throw Fail(400, "Введите команду") }
        when (c.action) {
            "enable", "disable" -> state.put("enabled", c.action == "enable")
            "update_settings" -> businessFields.forEach { if (c.body.has(it)) state.put(it, c.body.get(it)) }
            "create_quick_reply" -> replies.put(JSONObject().put("id", newId()).put("shortcut", shortcut())
                .put("message", c.str("message").ifBlank { throw Fail(400, "Введите текст") }).put("sortOrder", replies.length() + 1))
            "update_quick_reply" -> reply(c.int("replyId")).put("shortcut", shortcut()).put("message", c.str("message"))
            "delete_quick_reply" -> { val r = reply(c.int("replyId")); replies.remove((0 until replies.length()).first { replies.get(it) === r }) }
            else -> return null
        }
        return Unit
    }

    /** What a profile shows of a business account (its card: intro, address, hours, open now), null for any other account. */
    private fun publicBusinessJson(userId: Int): Any {
        val state = businessState[userId]?.takeIf { it.optBoolean("enabled") } ?: return JSONObject.NULL
        val json = JSONObject().put("enabled", true)
        listOf("intro", "address", "timezone", "hours").forEach { if (state.has(it)) json.put(it, state.get(it)) }
        val zone = runCatching { java.time.ZoneId.of(state.optString("timezone", "Europe/Moscow")) }.getOrElse { java.time.ZoneId.of("Europe/Moscow") }
        val now = java.time.ZonedDateTime.now(zone)
        val today = state.optJSONObject("hours")?.optJSONObject(now.dayOfWeek.name.take(3).lowercase())
        val time = "%02d:%02d".format(now.hour, now.minute)
        return json.put("isOpenNow", today?.optBoolean("enabled") == true && time >= today.optString("open", "09:00") && time < today.optString("close", "18:00"))
    }

    /** The business object with the stored settings and quick replies. */
    private fun businessWithSettings(userId: Int, json: JSONObject): JSONObject {
        val state = businessState[userId] ?: return json
        state.keys().forEach { json.put(it, state.get(it)) }
        return json
    }

    // ---------------------------------------------------------------- avatar frames (profiles part)

    /** The frames the server sells: id, label, price in twins (0 = free). */
    private val frameCatalog = listOf(Triple(1, "Классика", 0), Triple(2, "Звёзды", 50), Triple(3, "Золото", 200))
    private val ownedFrames = ConcurrentHashMap<Int, MutableSet<Int>>()
    private val installedFrames = ConcurrentHashMap<Int, Int>()

    /** The frame catalog with the viewer's owned and installed frames; `buy` pays twins, `install` (0 = none) needs an owned or free frame. */
    private fun avatarFrames(c: Call): JSONObject {
        val me = c.me()
        val owned = ownedFrames.getOrPut(me.id) { ConcurrentHashMap.newKeySet() }
        when (c.str("action")) {
            "buy" -> {
                val f = frameCatalog.firstOrNull { it.first == c.int("frameId") } ?: throw Fail(404, "Рамка не найдена")
                if (f.first !in owned && f.third > 0) {
                    synchronized(twins) {
                        val balance = twins[me.id] ?: 0
                        if (balance < f.third) throw Fail(402, "Недостаточно твинов")
                        twins[me.id] = balance - f.third
                    }
                    ledger(me.id, -f.third, "frame_buy", "Рамка «${f.second}»", f.first, null)
                }
                owned += f.first
                if (c.bool("installAfter")) installedFrames[me.id] = f.first
                return ok("data" to JSONObject().put("installedFrameId", installedFrames[me.id] ?: 0).put("newBalance", twins[me.id] ?: 0))
            }
            "install" -> {
                val id = c.int("frameId")
                val f = frameCatalog.firstOrNull { it.first == id }
                if (id != 0 && (f == null || (f.third > 0 && id !in owned))) throw Fail(403, "Рамка не куплена")
                installedFrames[me.id] = id
                return ok("data" to JSONObject().put("installedFrameId", id))
            }
        }
        val installed = installedFrames[me.id] ?: 0
        val frames = frameCatalog.mapIndexed { i, f ->
            JSONObject().put("id", f.first).put("label", f.second).put("image", "").put("priceTwins", f.third)
                .put("isFree", f.third == 0).put("isOwned", f.first in owned || f.third == 0).put("isInstalled", f.first == installed).put("sortOrder", i)
        }
        return ok("data" to JSONObject().put("frames", JSONArray(frames)).put("installedFrameId", installed).put("viewerTwinsBalance", twins[me.id] ?: 0))
    }

    // ---------------------------------------------------------------- stickers

    /** The sticker catalog: fixed packs, each sticker a small picture served under /uploads/sticker/. */
    private val stickerCatalog: List<Triple<Int, String, List<Int>>> = listOf(
        Triple(1, "Котики", listOf(101, 102, 103)),
        Triple(2, "Эмоции", listOf(201, 202)),
    )

    /** Every sticker's picture: a green square PNG of 64 pixels. */
    private val stickerPicture: ByteArray by lazy {
        val square = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        square.createGraphics().run { color = java.awt.Color(0x20C040); fillRect(0, 0, 64, 64) }
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(square, "png", it) }.toByteArray()
    }

    /** The packs each user has added, in the order added. */
    private val stickerPacksOf = ConcurrentHashMap<Int, MutableList<Int>>()

    /** Packs users made with the sticker bot (listed in the catalog after the fixed ones), and each made sticker's picture. */
    private val madePacks = CopyOnWriteArrayList<Triple<Int, String, List<Int>>>()
    private val madeStickers = ConcurrentHashMap<Int, String>()
    /** Ids of made packs and stickers, apart from the catalog's (they keep growing across resets, as [newId]). */
    private val nextMadeId = java.util.concurrent.atomic.AtomicInteger(1000)

    private fun allPacks() = stickerCatalog + madePacks

    private fun stickerUrl(id: Int): String {
        madeStickers[id]?.let { return it }
        files.getOrPut("sticker/$id.png") { "image/png" to stickerPicture }
        return "https://messenger.example/uploads/sticker/$id.png"
    }

    private fun stickerJson(id: Int): JSONObject? = allPacks().firstOrNull { id in it.third }?.let { pack ->
        JSONObject().put("id", id).put("image", stickerUrl(id)).put("pack_id", pack.first).put("pack_title", pack.second)
    }

    private fun stickerPackJson(pack: Triple<Int, String, List<Int>>, userId: Int) = JSONObject().put("id", pack.first).put("title", pack.second)
        .put("cover", stickerUrl(pack.third.first())).put("sticker_count", pack.third.size)
        .put("installed", pack.first in stickerPacksOf[userId].orEmpty())
        .put("stickers", JSONArray(pack.third.mapIndexed { i, id -> JSONObject().put("id", id).put("image", stickerUrl(id)).put("sort_order", i) }))

    /** The user's packs (GET), the catalog (scope=catalog), one pack (packId), or adding and removing one (POST action). */
    private fun stickerPacks(c: Call): JSONObject {
        val me = c.me()
        val mine = stickerPacksOf.getOrPut(me.id) { mutableListOf() }
        val packId = c.int("packId")
        val pack = allPacks().firstOrNull { it.first == packId }
        return when (c.action) {
            "add" -> { pack ?: throw Fail(404, "Набор не найден"); if (packId !in mine) mine.add(packId); ok("pack" to stickerPackJson(pack, me.id)) }
            "remove" -> { mine.remove(packId); ok() }
            else -> when {
                packId > 0 -> ok("pack" to stickerPackJson(pack ?: throw Fail(404, "Набор не найден"), me.id))
                c.str("scope") == "catalog" -> ok("packs" to JSONArray(allPacks().map { stickerPackJson(it, me.id) }))
                else -> ok("packs" to JSONArray(mine.mapNotNull { id -> allPacks().firstOrNull { it.first == id } }.map { stickerPackJson(it, me.id) }))
            }
        }
    }

    // ---------------------------------------------------------------- GIFs

    /** The GIF catalog: a fixed list of titled GIFs served under /uploads/gif/, more than a page of trending ones. */
    private val gifCatalog = listOf("Котик", "Собака", "Танец", "Котик спит", "Ура") + (1..25).map { "Кадр $it" }

    private fun gifJson(i: Int): JSONObject {
        files.getOrPut("gif/$i.gif") { "image/gif" to byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, 0, 0, 0, 59) }
        return JSONObject().put("id", "g$i").put("title", gifCatalog[i]).put("url", "https://messenger.example/uploads/gif/$i.gif")
            .put("previewUrl", "https://messenger.example/uploads/gif/$i.gif").put("width", 1).put("height", 1)
    }

    /** Trending GIFs, or those whose title holds the query (mode=search&q=), a page of `limit` from `pos`. */
    private fun gifs(c: Call): JSONObject {
        c.me()
        val q = c.str("q").trim()
        val found = gifCatalog.indices.filter { c.str("mode") != "search" || gifCatalog[it].contains(q, ignoreCase = true) }
        val from = c.int("pos")
        val limit = c.int("limit").takeIf { it > 0 } ?: 24
        val page = found.drop(from).take(limit)
        return ok("data" to JSONObject().put("items", JSONArray(page.map { gifJson(it) }))
            .put("next", if (from + page.size < found.size) (from + page.size).toString() else ""))
    }

    private val gifRecent = ConcurrentHashMap<Int, MutableList<JSONObject>>()
    private val gifFavorites = ConcurrentHashMap<Int, MutableList<JSONObject>>()

    /** The user's recent and favourite GIFs (GET); record_use and toggle_favorite with the GIF as `item` (POST). */
    private fun gifLibrary(c: Call): JSONObject {
        val me = c.me()
        val recent = gifRecent.getOrPut(me.id) { mutableListOf() }
        val favorites = gifFavorites.getOrPut(me.id) { mutableListOf() }
        val item = c.body.optJSONObject("item")
        return when (c.action) {
            "record_use" -> { item ?: throw Fail(400, "Нет GIF"); recent.removeAll { it.optString("url") == item.optString("url") }; recent.add(0, item); ok() }
            "toggle_favorite" -> {
                item ?: throw Fail(400, "Нет GIF")
                val had = favorites.removeAll { it.optString("url") == item.optString("url") }
                if (!had) favorites.add(0, item)
                ok("data" to JSONObject().put("isFavorite", !had))
            }
            else -> ok("data" to JSONObject().put("recent", JSONArray(recent)).put("favorites", JSONArray(favorites))
                .put("favoriteUrls", JSONArray(favorites.map { it.optString("url") })))
        }
    }

    /** Test pushes the server sent (push-status.php's "test"), by device token, newest last; FCM delivery itself needs Google's servers. */
    private val sentTestPushes = CopyOnWriteArrayList<String>()

    /** The test pushes sent to [token]. */
    @JvmStatic
    fun testPushesTo(token: String): Int = sentTestPushes.count { it == token }

    /** The push setup of the account (its registered tokens) and the self-test that pushes to them. */
    private fun pushStatus(c: Call): JSONObject {
        val me = c.me()
        if (c.action == "test") {
            if (me.pushTokens.isEmpty()) throw Fail(400, "Нет зарегистрированных токенов")
            sentTestPushes.addAll(me.pushTokens)
            return ok("sent" to me.pushTokens.size)
        }
        return ok("data" to JSONObject().put("serverConfigured", true).put("activeTokenCount", me.pushTokens.size))
    }

    // ---------------------------------------------------------------- chat: forward, auto-delete, hashtag search

    /** Forwarded copies: message id → the `forwarded_from` object of the original's author. */
    private val forwardedFrom = ConcurrentHashMap<Int, JSONObject>()
    /** Auto-delete timers in seconds by chat ("u_<low>_<high>" or "g_<id>") and each message's end of life. */
    private val autoDelete = ConcurrentHashMap<String, Int>()
    private val expiresAt = ConcurrentHashMap<Int, Instant>()

    private fun clearChatExtras() { forwardedFrom.clear(); autoDelete.clear(); expiresAt.clear(); botButtons.clear(); seriesInvites.clear(); restoredDays.clear(); restoresUsed.clear() }

    private fun dmKey(a: Int, b: Int) = "u_${minOf(a, b)}_${maxOf(a, b)}"

    private fun expired(m: Message) = expiresAt[m.id]?.isBefore(Instant.now()) == true

    /** A new message in a chat with a timer lives for the timer's seconds. */
    private fun stampExpiry(m: Message) {
        val seconds = autoDelete[if (m.groupId > 0) "g_${m.groupId}" else dmKey(m.senderId, m.receiverId)] ?: 0
        if (seconds > 0) expiresAt[m.id] = m.createdAt.plusSeconds(seconds.toLong())
    }

    private fun setAutoDelete(key: String, c: Call): JSONObject {
        val seconds = c.int("seconds").coerceAtLeast(0)
        if (seconds == 0) autoDelete.remove(key) else autoDelete[key] = seconds
        return ok("data" to JSONObject().put("autoDeleteSeconds", seconds))
    }

    /** Copies each of the caller's visible messages into every target chat ("u_<id>" or "g_<id>") they may write to. */
    private fun forwardMessages(c: Call): JSONObject {
        val me = c.me()
        val ids = c.body.optJSONArray("messageIds") ?: JSONArray()
        val targets = c.body.optJSONArray("targetChatIds") ?: JSONArray()
        val originals = (0 until ids.length()).mapNotNull { i -> messages.firstOrNull { it.id == ids.optInt(i) && visible(it, me.id) && !expired(it) } }
        if (originals.isEmpty()) throw Fail(404, "Сообщение не найдено")
        var count = 0
        for (t in 0 until targets.length()) {
            val key = targets.optString(t)
            val gid = key.removePrefix("g_").takeIf { key.startsWith("g_") }?.toIntOrNull() ?: 0
            val rid = key.removePrefix("u_").takeIf { key.startsWith("u_") }?.toIntOrNull() ?: 0
            val group = groups[gid]?.takeIf { me.id in it.members && (!it.isChannel || me.id in it.admins) }
            if (group == null && (users[rid] == null || me.id in users.getValue(rid).blocked)) continue
            for (o in originals) {
                val m = Message(newId(), me.id, if (group == null) rid else 0, group?.id ?: 0, o.text, Instant.now())
                m.image = o.image; m.file = o.file; m.voice = o.voice; m.voiceDuration = o.voiceDuration; m.videoNote = o.videoNote; m.videoNoteDuration = o.videoNoteDuration
                m.readBy.add(me.id)
                val author = users[o.senderId]
                val source = groups[o.groupId]?.takeIf { it.isChannel }
                forwardedFrom[m.id] = JSONObject().put("username", source?.title ?: author?.username.orEmpty())
                    .put("full_name", author?.fullName.orEmpty()).put("is_channel", source != null).put("group_id", source?.id ?: 0)
                messages.add(m)
                stampExpiry(m)
                fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
                count++
            }
        }
        if (count == 0) throw Fail(403, "Не удалось переслать")
        return ok("data" to JSONObject().put("forwardedCount", count))
    }

    /** Messages with #tag: in one chat (chatId), in all the caller's chats, or in public channels' posts (scope "public"). */
    private fun hashtagSearch(c: Call): JSONObject {
        val me = c.me()
        val tag = c.str("tag").trim().removePrefix("#")
        val pattern = Regex("(^|[^\\p{L}\\p{N}_])#" + Regex.escape(tag) + "(?![\\p{L}\\p{N}_])", RegexOption.IGNORE_CASE)
        val chatId = c.str("chatId").trim()
        val hits = messages.filter { m ->
            pattern.containsMatchIn(m.text) && !expired(m) && if (c.str("scope") == "public") groups[m.groupId]?.let { it.isChannel && it.publicUsername.isNotEmpty() } == true
            else visible(m, me.id) && (chatId.isEmpty() || chatId == if (m.groupId > 0) "g_${m.groupId}" else "u_${partnerOf(m, me.id)}")
        }.sortedByDescending { it.id }
        return ok("results" to JSONArray(hits.map { m ->
            val g = groups[m.groupId]
            val partner = users[partnerOf(m, me.id)]
            JSONObject().put("messageId", m.id).put("chatId", if (g != null) "g_${g.id}" else "u_${partner?.id}")
                .put("chatTitle", g?.title ?: partner?.fullName.orEmpty()).put("chatAvatar", g?.avatar ?: "").put("isChannel", g?.isChannel == true)
                .put("senderUsername", users[m.senderId]?.username.orEmpty()).put("text", m.text).put("createdAt", iso(m.createdAt))
        }))
    }

    // ---------------------------------------------------------------- chat: bots

    /** Inline buttons of bots' messages: message id → `[{id, text}]`. */
    private val botButtons = ConcurrentHashMap<Int, JSONArray>()

    /** A bot is an account whose username ends in "bot" (SupportBot, StickerBot, …), as the bots catalog lists them. */
    private fun isBot(u: User) = u.username.lowercase().endsWith("bot")

    /** The commands every bot of the stand-in runs, with the label of the menu button that sends each. */
    private val botCommands = linkedMapOf("help" to "Команды", "about" to "О боте", "me" to "Мой профиль")

    /**
     * A bot works on what it receives: /start greets the user by name with the bot's own name and bio and puts its
     * commands under the message as buttons; a command (or its button's label) is run on the bot's and the user's data
     * held here; any other text is taken as a request, numbered among the user's requests to that bot.
     */
    private fun botReply(bot: User, to: User, text: String) {
        val sent = text.trim()
        val command = botCommands.entries.firstOrNull { it.value.equals(sent, true) }?.key
            ?: sent.takeIf { it.startsWith("/") }?.substring(1)?.substringBefore(' ')?.substringBefore('@')?.lowercase()
        val toBot = messages.filter { it.senderId == to.id && it.receiverId == bot.id && it.groupId == 0 }
        val commandList = botCommands.entries.joinToString("\n") { "/${it.key} — ${it.value}" }
        val answer = when (command) {
            "start" -> "Привет, ${to.fullName}! Я ${bot.fullName}." + bot.bio.takeIf { it.isNotBlank() }?.let { " $it" }.orEmpty() +
                "\nКоманды:\n$commandList"
            "help" -> "Команды ${bot.fullName}:\n$commandList"
            "about" -> "${bot.fullName} (@${bot.username}): ${bot.bio.ifBlank { "описания нет" }}. Пользователей: " +
                messages.filter { it.receiverId == bot.id && it.groupId == 0 && it.text.trim() == "/start" }.map { it.senderId }.distinct().size
            "me" -> "${to.fullName} (@${to.username}), id ${to.id}; сообщений боту: ${toBot.size}"
            null -> "Обращение №${toBot.count { m -> !m.text.trim().startsWith("/") && botCommands.values.none { it.equals(m.text.trim(), true) } }} принято: «$sent»"
            else -> "Неизвестная команда /$command. Команды:\n$commandList"
        }
        val m = Message(newId(), bot.id, to.id, 0, answer, Instant.now())
        m.readBy.add(bot.id)
        messages.add(m)
        if (command == "start") botButtons[m.id] = JSONArray(botCommands.map { JSONObject().put("id", it.key).put("text", it.value) })
        fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
    }

    // ---------------------------------------------------------------- chat: the sticker bot

    /** The sticker bot is the account named StickerBot, as the app tells it (ApiClient, isStickerBot). */
    private fun isStickerBot(u: User) = u.username.equals("StickerBot", true)

    /** A pack a user is making with the sticker bot: its title (null until named) and the pictures sent for it. */
    private class PackDraft { var title: String? = null; val images = mutableListOf<String>() }

    private val packDrafts = ConcurrentHashMap<Int, PackDraft>()
    /** Users who accepted the sticker bot's terms. */
    private val stickerTermsAccepted = ConcurrentHashMap.newKeySet<Int>()

    /**
     * The sticker bot makes a pack from what the user sends: "Создать набор" (after its terms are accepted, "Принимаю")
     * starts one, the next text names it, each picture or sticker sent becomes one of its stickers, and "Готово" makes
     * the pack, adds it to the user's packs and lists it in the catalog; "Отмена" drops it.
     */
    private fun stickerBotReply(bot: User, to: User, sent: Message) {
        val text = sent.text.trim()
        fun said(vararg words: String) = words.any { it.equals(text, true) }
        val draft = packDrafts[to.id]
        var buttons = emptyList<String>()
        fun start(prefix: String): String { packDrafts[to.id] = PackDraft(); return prefix + "Как назовём набор? Пришлите название." }
        val answer = when {
            said("/start") -> { buttons = listOf("Создать набор"); "Привет, ${to.fullName}! Я ${bot.fullName}: соберу ваши картинки и стикеры в набор." }
            said("Создать набор", "create", "/newpack") -> if (to.id in stickerTermsAccepted) start("") else {
                buttons = listOf("Принимаю", "Отклонить"); "Чтобы создать набор, примите условия."
            }
            said("Принимаю", "accept_terms") -> { stickerTermsAccepted.add(to.id); start("Условия приняты. ") }
            said("Отклонить") -> { packDrafts.remove(to.id); buttons = listOf("Создать набор"); "Без согласия с условиями набор не создать." }
            draft == null -> { buttons = listOf("Создать набор"); "Нажмите «Создать набор», чтобы начать." }
            said("Отмена", "/cancel") -> { packDrafts.remove(to.id); buttons = listOf("Создать набор"); "Набор «${draft.title ?: "без названия"}» отменён." }
            draft.title == null -> if (text.isEmpty()) "Пришлите название набора текстом." else {
                draft.title = text; "Набор «$text». Пришлите картинки или стикеры для него, затем нажмите «Готово»."
            }
            sent.image != null || sent.sticker != null -> {
                draft.images.add(sent.image ?: sent.sticker!!.getString("image"))
                buttons = listOf("Готово", "Отмена"); "Стикер ${draft.images.size} добавлен в «${draft.title}»."
            }
            said("Готово", "/publish") -> if (draft.images.isEmpty()) "Пришлите хотя бы одну картинку или стикер." else {
                val ids = draft.images.map { image -> nextMadeId.getAndIncrement().also { madeStickers[it] = image } }
                val packId = nextMadeId.getAndIncrement()
                madePacks.add(Triple(packId, draft.title!!, ids))
                stickerPacksOf.getOrPut(to.id) { mutableListOf() }.add(packId)
                packDrafts.remove(to.id)
                buttons = listOf("Создать набор"); "Набор «${draft.title}» создан: стикеров ${ids.size}. Он уже в ваших стикерах."
            }
            else -> { buttons = listOf("Готово", "Отмена"); "Пришлите картинку или стикер для «${draft.title}» или нажмите «Готово»." }
        }
        val m = Message(newId(), bot.id, to.id, 0, answer, Instant.now())
        m.readBy.add(bot.id)
        messages.add(m)
        if (buttons.isNotEmpty()) botButtons[m.id] = JSONArray(buttons.map { JSONObject().put("id", it).put("text", it) })
        fanOut(m, "message.new") { viewer -> JSONObject().put("message", messageJson(m, viewer)) }
    }

    // ---------------------------------------------------------------- chat: day streaks ("серия дней")

    /** Series invites by pair (dmKey): who invited and "pending", "accepted" or "rejected". */
    private val seriesInvites = ConcurrentHashMap<String, Pair<Int, String>>()
    /** Missed days a pair restored, and how many restorations each pair used. */
    private val restoredDays = ConcurrentHashMap<String, MutableSet<java.time.LocalDate>>()
    private val restoresUsed = ConcurrentHashMap<String, Int>()
    private const val RESTORE_LIMIT = 2

    private fun inviteStatusOf(me: Int, partner: Int): String = seriesInvites[dmKey(me, partner)]?.let { (inviter, state) ->
        when (state) {
            "pending" -> if (inviter == me) "outgoing_pending" else "incoming_pending"
            "accepted" -> "accepted"
            else -> if (inviter == me) "rejected_by_partner" else "rejected_you"
        }
    } ?: "none"

    /**
     * The pair's streak: the run of consecutive UTC days (restored ones count) on which both wrote, up to today or
     * yesterday. A run that ended before yesterday is broken; it can be restored when it ended the day before yesterday.
     */
    private fun streakJson(me: Int, partner: Int): JSONObject {
        val key = dmKey(me, partner)
        if (seriesInvites[key]?.second != "accepted") return JSONObject().put("streak", 0).put("active", false)
        val day = { m: Message -> m.createdAt.atZone(ZoneOffset.UTC).toLocalDate() }
        val ms = messages.filter { it.groupId == 0 && ((it.senderId == me && it.receiverId == partner) || (it.senderId == partner && it.receiverId == me)) }
        val both = ms.groupBy(day).filterValues { d -> d.any { it.senderId == me } && d.any { it.senderId == partner } }.keys + restoredDays[key].orEmpty()
        val today = java.time.LocalDate.now(ZoneOffset.UTC)
        fun runEndingAt(end: java.time.LocalDate): Int = generateSequence(end) { it.minusDays(1) }.takeWhile { it in both }.count()
        val count = if (today in both) runEndingAt(today) else runEndingAt(today.minusDays(1))
        val lastEnd = both.filter { it < today.minusDays(1) }.maxOrNull()
        val broken = count == 0 && lastEnd != null
        val remaining = RESTORE_LIMIT - (restoresUsed[key] ?: 0)
        return JSONObject().put("streak", count).put("active", count > 0).put("frozen", false)
            .put("today_participants", ms.filter { day(it) == today }.map { it.senderId }.distinct().size)
            .put("today_complete", today in both).put("required_participants", 2)
            .put("broken", broken).put("broken_streak_count", lastEnd?.let { runEndingAt(it) } ?: 0)
            .put("can_restore", broken && lastEnd == today.minusDays(2) && remaining > 0)
            .put("restorations_remaining", remaining).put("restorations_limit", RESTORE_LIMIT)
    }

    private fun seriesData(me: Int, partner: Int) =
        JSONObject().put("inviteStatus", JSONObject().put("status", inviteStatusOf(me, partner))).put("streak", streakJson(me, partner))

    private fun seriesInviteStatus(c: Call): JSONObject {
        val me = c.me()
        val partner = users[c.int("partnerId")] ?: throw Fail(404, "Собеседник не найден")
        val data = seriesData(me.id, partner.id)
        return ok("inviteStatus" to data.get("inviteStatus"), "streak" to data.get("streak"))
    }

    /** send / cancel (the inviter), accept / reject (the invited one); the partner is told by `series.updated`. */
    private fun seriesInvite(c: Call): JSONObject {
        val me = c.me()
        val partner = users[c.int("partnerId")]?.takeIf { it.id != me.id } ?: throw Fail(404, "Собеседник не найден")
        val key = dmKey(me.id, partner.id)
        val status = inviteStatusOf(me.id, partner.id)
        when (c.action) {
            "send" -> if (status == "none" || status.startsWith("rejected")) seriesInvites[key] = me.id to "pending" else throw Fail(409, "Приглашение уже есть")
            "cancel" -> if (status == "outgoing_pending") seriesInvites.remove(key) else throw Fail(409, "Нет приглашения")
            "accept", "reject" -> if (status == "incoming_pending") seriesInvites[key] = partner.id to (if (c.action == "accept") "accepted" else "rejected")
                else throw Fail(409, "Нет приглашения")
            else -> throw Fail(400, "Неизвестное действие")
        }
        emit(partner.id, "series.updated", seriesData(partner.id, me.id).put("partnerId", me.id))
        return ok("data" to seriesData(me.id, partner.id))
    }

    /** [days] days pass: every message so far was written that many days earlier (a test moves the clock on). */
    @JvmStatic
    fun daysPass(days: Long) = messages.forEach { it.createdAt = it.createdAt.minusSeconds(days * 86_400) }

    /** Restores the one missed day of a just-broken streak, while the pair has restorations left. */
    private fun streakRestore(c: Call): JSONObject {
        val me = c.me()
        val partner = users[c.int("partnerId")] ?: throw Fail(404, "Собеседник не найден")
        val key = dmKey(me.id, partner.id)
        if (!streakJson(me.id, partner.id).optBoolean("can_restore")) throw Fail(409, "Серию нельзя восстановить")
        restoredDays.getOrPut(key) { ConcurrentHashMap.newKeySet() }.add(java.time.LocalDate.now(ZoneOffset.UTC).minusDays(1))
        restoresUsed.merge(key, 1, Int::plus)
        return ok("data" to JSONObject().put("streak", streakJson(me.id, partner.id)))
    }

    /** Title, description and photo of a group or channel, by its admins (or by members where the group lets them edit). */
    private fun groupUpdate(c: Call): JSONObject {
        val me = c.me()
        val g = memberGroup(c, me)
        if (me.id !in g.admins && g.perms["membersCanEdit"] != true) throw Fail(403, "Только администраторы")
        if (c.body.has("title") || "title" in c.parts) g.title = c.str("title").trim().ifEmpty { throw Fail(400, "Введите название") }
        if (c.body.has("description") || "description" in c.parts) g.description = c.str("description").trim()
        c.parts["avatar"]?.let { g.avatar = store("avatar", it) }
        g.members.forEach { emit(it, "inbox.updated", JSONObject()) }
        return ok("data" to JSONObject().put("title", g.title).put("description", g.description).put("avatar", g.avatar ?: ""))
    }

    /** A channel's statistics for its admins: subscribers, posts and their views (readers besides the author). */
    private fun channelStats(c: Call): JSONObject {
        val me = c.me()
        val g = groups[c.int("groupId")]?.takeIf { it.isChannel && me.id in it.admins } ?: throw Fail(403, "Статистика недоступна")
        val period = c.str("period").ifBlank { "30d" }
        val since = when (period) { "7d" -> Instant.now().minusSeconds(7 * 86_400L); "30d" -> Instant.now().minusSeconds(30 * 86_400L); else -> Instant.EPOCH }
        val all = messages.filter { it.groupId == g.id }
        val posts = all.filter { it.groupEvent == null }
        fun views(m: Message) = (m.readBy - m.senderId).size
        fun post(m: Message) = JSONObject().put("messageId", m.id).put("preview", m.text).put("viewsCount", views(m)).put("commentsCount", 0)
            .put("viewsInPeriod", if (m.createdAt >= since) views(m) else 0).put("createdAt", iso(m.createdAt)).put("hasImage", m.image != null)
        val inPeriod = posts.filter { it.createdAt >= since }
        val viewsInPeriod = inPeriod.sumOf { views(it) }
        return ok("data" to JSONObject().put("groupId", g.id).put("period", period).put("channelTitle", g.title).put("publicUsername", g.publicUsername)
            .put("subscribers", JSONObject().put("total", g.members.size)
                .put("joinedInPeriod", all.count { it.groupEvent == "member_joined" && it.createdAt >= since }).put("chart", JSONArray()))
            .put("views", JSONObject().put("total", posts.sumOf { views(it) }).put("inPeriod", viewsInPeriod)
                .put("uniqueViewersInPeriod", inPeriod.flatMap { it.readBy - it.senderId }.toSet().size).put("chart", JSONArray()))
            .put("posts", JSONObject().put("total", posts.size).put("inPeriod", inPeriod.size))
            .put("comments", JSONObject().put("total", 0).put("inPeriod", 0))
            .put("avgViewsPerPost", if (inPeriod.isEmpty()) 0.0 else viewsInPeriod.toDouble() / inPeriod.size).put("engagementRate", 0.0)
            .put("topPosts", JSONArray(inPeriod.sortedByDescending { views(it) }.take(5).map(::post)))
            .put("recentPosts", JSONArray(posts.sortedByDescending { it.createdAt }.take(10).map(::post))))
    }

    /** A channel post's views and viewers, for the channel's admins. */
    private fun channelPostStats(c: Call): JSONObject {
        val me = c.me()
        val g = groups[c.int("groupId")]?.takeIf { it.isChannel && me.id in it.admins } ?: throw Fail(403, "Статистика недоступна")
        val m = messages.firstOrNull { it.id == c.int("messageId") && it.groupId == g.id } ?: throw Fail(404, "Пост не найден")
        val viewers = (m.readBy - m.senderId).mapNotNull { users[it] }.map { userJson(it).put("userId", it.id).put("viewedAt", "") }
        return ok("data" to JSONObject().put("messageId", m.id).put("preview", m.text).put("viewsCount", viewers.size).put("commentsCount", 0)
            .put("createdAt", iso(m.createdAt)).put("hasImage", m.image != null).put("views", JSONArray(viewers)).put("post_buttons", postButtonsJson(m)))
    }

    // ---------------------------------------------------------------- web pages for link previews

    /** The web's hosts that the stand-in serves: a site of pages (pages.example) and a video site's thumbnails (i.ytimg.com). */
    private val webHosts = setOf("pages.example", "i.ytimg.com")

    /** The site's pages by path (kept across resets, as the web outlives the messenger's accounts): their title and description;
     *  each names its picture, <path>.png, as og:image. */
    private val pages = ConcurrentHashMap<String, Pair<String, String>>()

    /** Every path asked of the web hosts, "<host><path>", in order. */
    @JvmStatic
    val webRequests: MutableList<String> = CopyOnWriteArrayList()

    /** Puts a page at https://pages.example[path] with [title] and [description] (its picture beside it). */
    @JvmStatic
    fun publishPage(path: String, title: String, description: String) {
        pages[path] = title to description
    }

    private fun webPage(host: String, path: String): MockResponse {
        webRequests += host + path
        // Every path ending in /hqdefault.jpg on i.ytimg.com gets the same 64-pixel green PNG,
        // labelled image/png, whatever the video id. The real i.ytimg.com serves each video's own
        // JPEG thumbnail at that path.
        if (host == "i.ytimg.com" && path.endsWith("/hqdefault.jpg") || path.endsWith(".png") && pages.containsKey(path.removeSuffix(".png")))
            return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(stickerPicture))
        val (title, description) = pages[path] ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><head><title>$title</title>" +
            "<meta property=\"og:title\" content=\"$title\"><meta property=\"og:description\" content=\"$description\">" +
            "<meta property=\"og:image\" content=\"$path.png\"></head><body><h1>$title</h1><p>$description</p></body></html>")
    }
}
