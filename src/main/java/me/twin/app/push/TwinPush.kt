/*
 * Manages the app's push notifications. It stores the session and owner id, tracks which chat is
 * open and whether the app is in the foreground, and reports that presence to the server so
 * matching pushes can be hidden. Incoming push data goes through showNotification, which derives a
 * chat id, applies the suppression rules and builds the notification on a worker thread. The
 * builder resolves names and avatars, appends the message to PushInboxStore history and posts a
 * MessagingStyle notification with an inline reply action. onReplySent and cancelChatNotifications
 * work on the same notification tags and inbox keys. The FCM token is kept only in memory in
 * tokenRef, and presence and unregister calls do nothing until onNewToken or
 * refreshTokenAndRegister has set it.
 */
package me.twin.app.push

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.support.v4.media.session.b_2

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import app.api.ApiClient

import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.google.firebase.messaging.FirebaseMessaging

import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.runBlocking

import me.twin.app.FlicktyApp
import me.twin.app.MainActivity

import notifications.TwinyNotificationChannels

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.json.JSONException
import org.json.JSONObject

import session.SessionStore

import app.chat.ContactAliasCache
import app.chat.NotificationSettings

/**
 * Being a Kotlin object, every field here exists once per process and is shared by the UI thread
 * and the worker threads started by showNotification, onNewToken and refreshTokenAndRegister.
 */
object TwinPush {
    /**
     * The ACTION and EXTRA keys go on the open and reply intents built below, and KEY_REPLY_TEXT
     * is the RemoteInput result key for the inline reply field.
     */
    const val ACTION_REPLY = "me.twin.app.ACTION_PUSH_REPLY"
    const val EXTRA_CHAT_ID = "me.twin.app.EXTRA_CHAT_ID"
    const val EXTRA_NOTIF_TAG = "me.twin.app.EXTRA_NOTIF_TAG"
    const val EXTRA_PUSH_TYPE = "me.twin.app.EXTRA_PUSH_TYPE"
    const val KEY_REPLY_TEXT = "me.twin.app.KEY_REPLY_TEXT"

    /**
     * This preferences file holds the owner id, the session token and the generated device_id.
     */
    private const val PREFS = "twin_push"
    private const val KEY_OWNER_USER_ID = "owner_user_id"
    private const val KEY_SESSION_TOKEN = "session_token"

    /**
     * A negative owner id is stored as 0, which the rest of this object treats as no owner, since
     * alias lookups need owner > 0. A null token is stored as an empty string, which
     * sessionToken() reads back as null. SessionStore.token is only overwritten with a non-blank
     * token, so passing null clears the stored copy but leaves SessionStore's value as it was.
     */
    fun setSession(context: Context, ownerUserId: Int, sessionToken: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt(KEY_OWNER_USER_ID, if (ownerUserId < 0) 0 else ownerUserId)
            .putString(KEY_SESSION_TOKEN, sessionToken?.trim().orEmpty())
            .apply()
        if (!sessionToken.isNullOrBlank()) {
            SessionStore.token = sessionToken.trim()
        }
    }

    /**
     * Trims the value and turns a missing or blank value into null, so the empty string that
     * setSession writes for a null token reads as "no token".
     */
    fun sessionToken(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SESSION_TOKEN, null)
            ?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Returns 0 when nothing was saved, and callers then skip the contact alias cache.
     */
    fun ownerUserId(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_OWNER_USER_ID, 0)

    fun setOwnerUserId(context: Context, ownerUserId: Int) {
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Uses the same clamping as setSession, but leaves the stored token untouched.
        p.edit().putInt(KEY_OWNER_USER_ID, if (ownerUserId < 0) 0 else ownerUserId).apply()
    }

    /**
     * Memory only and never persisted. It stays null after a process start until a token callback
     * stores one, and until then token() returns null.
     */
    private val tokenRef = AtomicReference<String?>(null)
    /**
     * Memory cache in front of the device_id preference, filled on the first deviceId call.
     */
    private val deviceIdRef = AtomicReference<String?>(null)
    /** Открытый сейчас чат. */
    @JvmField @Volatile var activeChatId: String? = null
    /**
     * Volatile, so a value written on the UI thread is seen by whatever thread checks suppression.
     * While it is false, the open-chat rule never hides a notification.
     */
    @JvmField @Volatile var appInForeground: Boolean = false

    /**
     * Normalizes ':' to '_' so the value compares equal to chat ids normalized the same way in
     * shouldSuppressClientNotification. For example, "g:12" is stored as "g_12".
     */
    fun setActiveChatId(chatId: String?) { activeChatId = chatId?.trim()?.replace(':', '_') }
    fun setAppInForeground(foreground: Boolean) { appInForeground = foreground }

    /**
     * Returns before touching activeChatId when no FCM token is known. Otherwise the normalized
     * chat is recorded locally first and then reported. A group-type key sends (0, groupId), any
     * other key sends (userId, 0), and a blank key or a missing or non-positive id clears presence
     * instead.
     */
    fun syncPresence(api: ApiClient, openChatId: String?) {
        val token = token() ?: return
        val keyNorm = openChatId?.trim()?.replace(':', '_')
        activeChatId = keyNorm
        val r = runCatching {
            val key = keyNorm
            if (!key.isNullOrBlank()) {
                if (b_2.r(key)) {
                    val gid = b_2.o(key) ?: 0
                    if (gid > 0) {
                        api.updatePushPresence(0, gid, token)
                    } else {
                        api.clearPushPresence(token)
                    }
                } else {
                    val uid = b_2.w(key) ?: 0
                    if (uid > 0) {
                        api.updatePushPresence(uid, 0, token)
                    } else {
                        api.clearPushPresence(token)
                    }
                }
            } else {
                api.clearPushPresence(token)
            }
        }
        // Network and parsing errors are dropped. activeChatId was already updated above, so local
        // suppression follows the new chat even when the server call fails.
        r.onFailure { }
    }

    /** Сообщает серверу, что открыт список чатов, а не конкретный чат. */
    fun syncMessagesListPresence(api: ApiClient) {
        // Clearing activeChatId here means that, while the app is in the foreground, every
        // messenger-type push is suppressed (the null branch in shouldSuppressClientNotification).
        // The result of the post is discarded and any exception is swallowed.
        val token = token() ?: return
        activeChatId = null
        runCatching {
            val body = JSONObject().put("token", token).put("messagesList", true)
            api.postJson("/push-presence.php", body)
        }
    }

    /**
     * Because of the extra buffer of 8, tryEmit succeeds without suspending while subscribers lag
     * by up to 8 hints. Once that buffer is full it returns false and the hint is lost. With no
     * subscribers, emitted hints are simply dropped because there is no replay.
     */
    private val _inboxHints = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val inboxHints: SharedFlow<String> = _inboxHints.asSharedFlow()

    fun notifyInboxHint(reason: String) {
        _inboxHints.tryEmit(reason)
    }

    /**
     * Treats a blank stored token the same as no token.
     */
    fun token(): String? = tokenRef.get()?.takeIf { it.isNotBlank() }

    /**
     * Возвращает true, если уведомление показывать не нужно: тип отключён в настройках,
     * либо приложение на экране и открыт этот же чат (или не открыт ни один).
     */
    fun shouldSuppressClientNotification(
        context: Context,
        chatId: String?,
        type: String,
    ): Boolean {
        // Every preference defaults to true, and a blank type counts as a private "message".
        // Channel messages follow the groups switch. If the type's switch is off, the push is
        // suppressed even in the background. Otherwise suppression needs the app to be in the
        // foreground and a messenger type. For example, with "u_5" open, chatId "u:5" normalizes
        // to "u_5" and is suppressed, while "u_6" is shown. Non-messenger types are never
        // suppressed by the open-chat rule.
        val prefs = context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE)
        val enabledAll = prefs.getBoolean("enabled_all", true)
        val privateChats = prefs.getBoolean("private_chats", true)
        val groups = prefs.getBoolean("groups", true)
        val other = prefs.getBoolean("other", true)
        val t = type.ifBlank { "message" }

        val allowedByPrefs = when {
            !enabledAll -> false
            t == "group_message" || t == "channel_message" -> groups
            t == "message" -> privateChats
            else -> other
        }
        if (!allowedByPrefs) return true

        if (!appInForeground) return false
        if (isMessengerChatType(t)) {
            // A foreground app with no open chat (for example the chat list) suppresses every
            // messenger push, and so does a null chatId.
            val open = activeChatId ?: return true
            if (chatId != null) {
                return open == chatId.trim().replace(':', '_')
            }
            return true
        }
        return false
    }

    /**
     * Lookup order is the memory cache, then preferences, then a new random UUID that is written
     * with apply() and cached in memory right away, so later calls in this process return it even
     * before the asynchronous write finishes.
     */
    fun deviceId(context: Context): String {
        deviceIdRef.get()?.let { return it }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val saved = prefs.getString("device_id", null)?.takeIf { it.isNotBlank() }
        if (saved != null) {
            deviceIdRef.set(saved); return saved
        }
        val fresh = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", fresh).apply()
        deviceIdRef.set(fresh); return fresh
    }

    /**
     * Non-numeric or missing ids count as 0, and partnerId wins over fromUserId. The result
     * already uses the '_' form stored in activeChatId. For example, {type:"group_message",
     * groupId:"0", partnerId:"7"} skips the typed arms and returns "u_7". A push with neither a
     * positive groupId nor a positive partner id yields null.
     */
    fun chatIdFromPushData(data: Map<String, String>): String? {
        val pushType = data["type"].orEmpty()
        val groupId = data["groupId"]?.toIntOrNull() ?: 0
        val partnerId = data["partnerId"]?.toIntOrNull()
            ?: data["fromUserId"]?.toIntOrNull()
            ?: 0
        return when {
            (pushType == "group_message" || pushType == "channel_message") && groupId > 0 ->
                "g_$groupId"
            (pushType == "message" || pushType.isBlank()) && partnerId > 0 -> "u_$partnerId"
            groupId > 0 -> "g_$groupId"
            partnerId > 0 -> "u_$partnerId"
            else -> null
        }
    }

    /**
     * The final circular avatar is 384 px. Coil is asked for 768 px, and toCircleCenterCrop then
     * scales the result down to 384.
     */
    private const val AVATAR_SIZE_PX = 384
    private const val AVATAR_LOAD_PX = AVATAR_SIZE_PX * 2

    /** Сначала через Coil, при неудаче — напрямую по HTTP (токен сессии — только хостам сервиса по https). */
    private fun loadBitmap(context: Context, url: String): Bitmap? = runCatching {
        runBlocking(EmptyCoroutineContext) {
            val request = ImageRequest.Builder(context).data(url).size(AVATAR_LOAD_PX).allowHardware(false).build()
            val result = context.imageLoader.execute(request)
            if (result is SuccessResult) {
                val drawable = result.drawable
                val bitmap = Bitmap.createBitmap(
                    maxOf(1, drawable.intrinsicWidth),
                    maxOf(1, drawable.intrinsicHeight),
                    Bitmap.Config.ARGB_8888,
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            } else {
                null
            }
        }
    }.getOrNull() ?: runCatching {
        // Both timeouts are 8 seconds. The session token comes from preferences first and then
        // from SessionStore. ownHost is false when the URL does not parse or the application
        // context is not FlicktyApp, and in that case no session headers are sent. decodeStream
        // yields null for data it cannot decode, and any thrown error also ends in null.
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        conn.instanceFollowRedirects = true
        val sessionTok = sessionToken(context) ?: SessionStore.token?.trim() ?: ""
        // Session headers go only to the service's own hosts (the image loader's test), over https.
        val ownHost = url.toHttpUrlOrNull()?.let { (context.applicationContext as? FlicktyApp)?.needsTwintyAuth(it) } == true
        if (sessionTok.isNotBlank() && ownHost) {
            conn.setRequestProperty("Authorization", "Bearer $sessionTok")
            conn.setRequestProperty("X-Twinty-Session", sessionTok)
            conn.setRequestProperty("X-Twinty-Client", "mobile")
        }
        conn.inputStream.use { BitmapFactory.decodeStream(it) }.also { conn.disconnect() }
    }.getOrNull()

    private fun loadCircularAvatar(context: Context, url: String?): Bitmap? {
        // A null or blank URL returns null without any network call.
        if (url.isNullOrBlank()) return null
        val bmp = loadBitmap(context, url) ?: return null
        return bmp.toCircleCenterCrop(AVATAR_SIZE_PX)
    }

    /**
     * Takes a centered square, scales it to px and masks it to a circle. Example: 600x400 gives
     * size 400, x=100, y=0, so the 400x400 region starting at (100,0) is scaled to 384x384.
     */
    private fun Bitmap.toCircleCenterCrop(px: Int): Bitmap {
        val w = maxOf(1, width)
        val h = maxOf(1, height)
        val size = minOf(w, h)
        val x = (w - size) / 2
        val y = (h - size) / 2
        val cropped = if (w == h) this else Bitmap.createBitmap(this, x, y, size, size)
        val scaled = if (cropped.width == px && cropped.height == px) cropped
            else Bitmap.createScaledBitmap(cropped, px, px, true)
        val output = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val rect = Rect(0, 0, px, px)
        val cx = px / 2f
        // The opaque disc acts as a mask. With SRC_IN, the bitmap drawn next keeps only the pixels
        // inside the disc, and the anti-aliased edge gives a smooth border.
        canvas.drawCircle(cx, cx, cx, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(scaled, rect, rect, paint)
        // Recycles only intermediate bitmaps and never the receiver or the returned output. The
        // identity checks prevent recycling a bitmap that is still referenced when no crop or
        // scale was needed.
        if (scaled !== cropped && scaled !== this && !scaled.isRecycled) scaled.recycle()
        if (cropped !== this && !cropped.isRecycled) cropped.recycle()
        return output
    }

    /**
     * Only values beginning with "http" are accepted, which covers https too. The order is
     * avatarUrl, then imageUrl, then the saved contact's avatar. Channel pushes stop after the two
     * payload fields and never consult the contact cache.
     */
    private fun resolveAvatarUrl(context: Context, data: Map<String, String>, senderId: Int): String? {
        val pushType = data["type"].orEmpty()
        if (isChannelPush(pushType, data)) {
            data["avatarUrl"]?.trim()?.takeIf { it.startsWith("http") }?.let { return it }
            data["imageUrl"]?.trim()?.takeIf { it.startsWith("http") }?.let { return it }
            return null
        }
        data["avatarUrl"]?.trim()?.takeIf { it.startsWith("http") }?.let { return it }
        data["imageUrl"]?.trim()?.takeIf { it.startsWith("http") }?.let { return it }
        val owner = ownerUserId(context)
        if (owner > 0 && senderId > 0) {
            ContactAliasCache(context).load(owner).savedContacts[senderId]?.avatarUrl?.trim()
                ?.takeIf { it.startsWith("http") }
                ?.let { return it }
        }
        return null
    }

    private fun isMessengerChatType(type: String): Boolean =
        type == "message" || type == "group_message" || type == "channel_message"

    private fun isChannelPush(type: String, data: Map<String, String>): Boolean =
        type == "channel_message" || data["isChannel"] == "1"

    private fun resolvePushNames(
        context: Context,
        data: Map<String, String>,
        fallbackTitle: String,
        fallbackBody: String,
    ): Pair<String, String> {
        val pushType = data["type"].orEmpty()
        val senderId = data["fromUserId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: data["partnerId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: 0
        val rawName = data["fromDisplayName"].orEmpty()
            .ifBlank { data["fromUsername"].orEmpty() }
            .trim().removePrefix("@")
        val owner = ownerUserId(context)
        // An alias is looked up only when both the owner and sender ids are positive. A blank
        // alias falls back to the raw payload name.
        val aliasName = if (owner > 0 && senderId > 0) {
            ContactAliasCache(context).load(owner).resolveName(senderId, rawName).removePrefix("@")
        } else rawName
        val displayName = aliasName.ifBlank { rawName }
        var chatTitle = fallbackTitle.trim().removePrefix("@")
        var body = fallbackBody.trim()
        when (pushType) {
            "group_message" -> {
                if (displayName.isNotBlank() && body.isNotBlank()) {
                    body = body.replaceFirst(Regex("^@?[^\\n:]{1,64}:\\s*"), "")
                }
            }
            "message" -> {
                if (displayName.isNotBlank()) {
                    chatTitle = displayName + Regex("""\s*\((\d+)\)\s*$""")
                        .find(chatTitle)?.value.orEmpty()
                }
            }
            "channel_message" -> Unit
            else -> {
                if (displayName.isNotBlank() && body.contains('@')) {
                    val from = data["fromUsername"].orEmpty()
                    body = body.replace("@$rawName", displayName)
                        .replace("@${from.removePrefix("@")}", displayName)
                }
                chatTitle = chatTitle.replace("@", "")
            }
        }
        // убираем «@» перед упоминаниями в тексте
        val line = body.replace(Regex("(?<=^|[\\s(])@(?=\\w)"), "")
        return chatTitle to line
    }

    /**
     * Uses the same id and alias resolution as resolvePushNames. When no name results, it falls
     * back to the title text before " (" and then to a fixed label: the app-name label for private
     * and other types, a generic participant label for groups and channels.
     */
    private fun resolveSenderName(
        context: Context,
        data: Map<String, String>,
        title: String,
        pushType: String,
    ): String {
        val senderId = data["fromUserId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: data["partnerId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: 0
        val rawName = data["fromDisplayName"].orEmpty()
            .ifBlank { data["fromUsername"].orEmpty() }
            .trim().removePrefix("@")
        val owner = ownerUserId(context)
        val aliasName = if (owner > 0 && senderId > 0) {
            ContactAliasCache(context).load(owner).resolveName(senderId, rawName).removePrefix("@")
        } else rawName
        val name = aliasName.ifBlank { rawName }
        if (name.isNotBlank()) return name
        val fromTitle = title.substringBefore(" (").trim()
        return if (pushType != "group_message" && pushType != "channel_message") {
            fromTitle.ifBlank { "Twin" }
        } else {
            fromTitle.ifBlank { "Участник" }
        }
    }

    /**
     * Caches one Person per fromUserId in the map, so the first entry seen for an id fixes its
     * name and icon for the rest of the style. The avatar is attached only for the push's own
     * sender or in a channel, so other group members appear without icons. Ids of 0 or below share
     * the "u_unknown" URI.
     */
    private fun personFor(
        people: MutableMap<Int, Person>,
        senderId: Int,
        isChannel: Boolean,
        senderBitmap: Bitmap?,
        senderName: String,
        fromUserId: Int,
        fromName: String,
    ): Person {
        people[fromUserId]?.let { return it }
        val name = fromName.ifBlank { senderName }.ifBlank { "Twin" }
        val uri = when {
            fromUserId > 0 -> "u_$fromUserId"
            else -> "u_unknown"
        }
        val icon = if ((fromUserId == senderId || isChannel) && senderBitmap != null) {
            IconCompat.createWithBitmap(senderBitmap)
        } else null
        val person = Person.Builder().setName(name).setIcon(icon).setUri(uri).setImportant(true).build()
        people[fromUserId] = person
        return person
    }

    /**
     * Builds and posts one notification under the tag, always with id 0. The tag also serves as
     * the inbox key, the shortcut id and the base of the PendingIntent request codes. It runs
     * network avatar loading on the calling thread. With show_preview off, fixed placeholder texts
     * replace the real title and text, and those placeholders are also what goes into the stored
     * history.
     */
    @Throws(JSONException::class)
    private fun postStyledNotification(
        context: Context,
        title: String,
        body: String,
        data: Map<String, String>,
        pushType: String,
        chatId: String?,
        inboxEntries: List<PushInboxStore.Entry>? = null,
        isOwnReply: Boolean = false,
    ) {
        val prefs = context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE)
        val showPreview = prefs.getBoolean("show_preview", true)
        val names = resolvePushNames(context, data, title, body)
        val shownTitle = if (showPreview) names.first.ifBlank { "Twin" } else "Twin"
        val shownText = if (showPreview) names.second.ifBlank { "Новое сообщение" } else "Новое сообщение"
        val senderId = data["fromUserId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: data["partnerId"]?.toIntOrNull()?.takeIf { it > 0 }
            ?: 0
        val senderName = resolveSenderName(context, data, shownTitle, pushType)
        val channelId = when (pushType) {
            "message" -> "twin_private_v2"
            "group_message", "channel_message" -> "twin_groups_v2"
            else -> "twin_other_v2"
        }
        // An explicit chatTag in the payload wins. Otherwise the tag is derived from chatId, and
        // pushes without a chat share the single "twin_push" tag, so each one replaces the
        // previous notification.
        val tag = data["chatTag"].orEmpty().ifBlank {
            when {
                !chatId.isNullOrBlank() && b_2.r(chatId) -> "twinty_group_" + b_2.o(chatId)
                !chatId.isNullOrBlank() && b_2.s(chatId) -> "twinty_service"
                !chatId.isNullOrBlank() -> "twinty_dm_" + b_2.w(chatId)
                else -> "twin_push"
            }
        }
        val messengerChat = isMessengerChatType(pushType)
        val channelPush = isChannelPush(pushType, data)
        val channelTitle = shownTitle.substringBefore(" (").trim()
        val entrySenderName = if (channelPush) channelTitle.ifBlank { "Канал" } else senderName
        val entrySenderId = if (channelPush) 0 else senderId
        // On the reply path, the given entries are used as they are. A new incoming message is
        // appended and the returned list is used. An own reply without entries just reads the
        // stored list. Non-messenger types keep no history, so for them setOnlyAlertOnce below is
        // always false.
        var history: List<PushInboxStore.Entry> = if (messengerChat) {
            when {
                inboxEntries != null -> inboxEntries
                !isOwnReply && showPreview ->
                    PushInboxStore.append(context, tag, shownText, entrySenderName, entrySenderId)
                !isOwnReply ->
                    PushInboxStore.append(
                        context,
                        tag,
                        if (channelPush) "Новый пост" else "Новое сообщение",
                        entrySenderName,
                        entrySenderId,
                    )
                else -> PushInboxStore.list(context, tag)
            }
        } else {
            emptyList()
        }

        val openIntent = Intent(context, MainActivity::class.java)
        openIntent.action = Intent.ACTION_VIEW
        openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (!chatId.isNullOrBlank()) {
            openIntent.putExtra(EXTRA_CHAT_ID, chatId)
        }
        openIntent.putExtra(EXTRA_PUSH_TYPE, pushType)
        // Every payload entry is copied as a string extra after the two fixed extras, so the
        // opened activity receives the raw push data as well.
        for ((key, value) in data) {
            openIntent.putExtra(key, value)
        }
        // Masking with 0x7fffffff gives a non-negative request code per tag. Together with
        // FLAG_UPDATE_CURRENT, the same chat reuses one PendingIntent whose extras are replaced by
        // the latest push.
        val contentIntent = PendingIntent.getActivity(
            context,
            tag.hashCode() and 0x7fffffff,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val avatar = loadCircularAvatar(context, resolveAvatarUrl(context, data, senderId))

        // setOnlyAlertOnce(history.size > 1) lets the first message of a conversation alert, while
        // later updates to a notification that is still showing under the same tag stay silent.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(2131230927)
            .setColor(context.getColor(2131099734))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentIntent(contentIntent)
            .setOnlyAlertOnce(history.size > 1)
        if (avatar != null) {
            builder.setLargeIcon(avatar)
        }

        // MessagingStyle is used only for messenger types with a chat id. Entries with a negative
        // fromUserId get a null person, which MessagingStyle renders as the "me" user. An empty
        // history gets one synthetic entry so the style is never empty. Channels get no reply
        // action.
        if (messengerChat && !chatId.isNullOrBlank()) {
            val me = Person.Builder().setName("Вы").setUri("me").build()
            val people = LinkedHashMap<Int, Person>()
            val style = NotificationCompat.MessagingStyle(me)
            val groupLike = pushType == "group_message" || channelPush
            style.setGroupConversation(groupLike)
            style.setConversationTitle(if (groupLike) channelTitle else null)
            if (history.isEmpty()) {
                history = listOf(
                    PushInboxStore.Entry(shownText, System.currentTimeMillis(), entrySenderName, entrySenderId),
                )
            }
            for (entry in history) {
                // отрицательный fromUserId — собственный ответ, автор — «Вы»
                val person = if (entry.fromUserId >= 0) {
                    if (channelPush) {
                        personFor(people, senderId, channelPush, avatar, senderName, 0, channelTitle.ifBlank { "Канал" })
                    } else {
                        personFor(people, senderId, channelPush, avatar, senderName, entry.fromUserId, entry.senderName)
                    }
                } else null
                style.addMessage(NotificationCompat.MessagingStyle.Message(entry.text, entry.timestamp, person))
            }
            builder.setStyle(style)
            builder.setShortcutId(tag)
            builder.setContentTitle(
                if (pushType != "group_message" && !channelPush && senderName.isNotBlank()) senderName else shownTitle,
            )
            builder.setContentText(history.lastOrNull()?.text ?: shownText)
            builder.setNumber(history.size)
            if (!channelPush) {
                builder.addAction(buildReplyAction(context, chatId, tag))
            }
        } else {
            builder.setContentTitle(shownTitle)
            builder.setContentText(shownText)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(shownText))
        }

        // Before API 33, no runtime permission is checked and posting goes ahead. On 33 and later,
        // a missing grant drops the notification after the history has already been updated.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 33
        ) {
            return
        }
        NotificationManagerCompat.from(context).notify(tag, 0, builder.build())
    }

    /**
     * FLAG_MUTABLE is required on API 31 and later so the system can add the typed RemoteInput
     * text to the broadcast intent. The request code comes from the same masked tag hash, giving
     * one reply intent per chat that FLAG_UPDATE_CURRENT refreshes.
     */
    private fun buildReplyAction(context: Context, chatId: String, tag: String): NotificationCompat.Action {
        val remoteInput = RemoteInput.Builder(KEY_REPLY_TEXT).build()
        val intent = Intent(context, TwinPushReplyReceiver::class.java)
        intent.action = ACTION_REPLY
        intent.putExtra(EXTRA_CHAT_ID, chatId)
        intent.putExtra(EXTRA_NOTIF_TAG, tag)
        val flags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or
            PendingIntent.FLAG_UPDATE_CURRENT
        val replyIntent = PendingIntent.getBroadcast(context, tag.hashCode() and 0x7fffffff, intent, flags)
        return NotificationCompat.Action.Builder(2131230927, "Ответить", replyIntent)
            .addRemoteInput(remoteInput)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            .setShowsUserInterface(false)
            .build()
    }

    /**
     * The key is normalized through b_2.u, and then two tag spellings per chat are collected. Both
     * sets of inbox history are cleared, and each tag is cancelled under id 0, the masked hash and
     * the raw hash, so notifications posted under any of those ids are removed. When no positive
     * id results, nothing is cleared.
     */
    fun cancelChatNotifications(context: Context, chatId: String) {
        val key = b_2.u(chatId)
        val tags = buildList {
            if (b_2.s(key)) {
                add("twinty_service")
            } else if (b_2.r(key)) {
                val gid = b_2.o(key)
                if (gid != null && gid > 0) {
                    add("twinty_group_$gid")
                    add("group:$gid")
                }
            } else {
                val uid = b_2.w(key)
                if (uid != null && uid > 0) {
                    add("twinty_dm_$uid")
                    add("dm:$uid")
                }
            }
        }
        if (tags.isEmpty()) return
        PushInboxStore.clearChat(context, tags)
        val nm = NotificationManagerCompat.from(context)
        for (tag in tags) {
            nm.cancel(tag, 0)
            nm.cancel(tag, tag.hashCode() and 0x7fffffff)
            nm.cancel(tag, tag.hashCode())
        }
    }

    @Throws(JSONException::class)
    fun onReplySent(context: Context, chatId: String, tag: String, replyText: String) {
        val replyTag = if (tag.isBlank()) {
            if (b_2.r(chatId)) "twinty_group_" + b_2.o(chatId) else "twinty_dm_" + b_2.w(chatId)
        } else tag
        PushInboxStore.append(context, replyTag, replyText, "", -1)
        val history = PushInboxStore.list(context, replyTag)
        val replyType = if (b_2.r(chatId)) "group_message" else "message"
        val data = mutableMapOf("type" to replyType, "chatTag" to replyTag)
        if (b_2.r(chatId)) {
            b_2.o(chatId)?.let { data["groupId"] = it.toString() }
        } else {
            b_2.w(chatId)?.let {
                data["partnerId"] = it.toString()
                data["fromUserId"] = it.toString()
            }
        }
        // The title prefers the latest entry from a real sender (fromUserId > 0), then the last
        // entry's name, then the fixed app-name fallback.
        val senderName = history.lastOrNull { it.fromUserId > 0 }?.senderName
            ?: (history.lastOrNull()?.senderName ?: "Twin")
        postStyledNotification(context, senderName, replyText, data, data["type"]!!, chatId, history, true)
    }

    /**
     * Returns without creating anything when NotificationManager is unavailable. Deleting the four
     * older channel ids ignores any exception. It then creates the four "_v2" channels and applies
     * the stored switches to them. It runs on every push and token event, so it is invoked
     * repeatedly.
     */
    fun ensureChannels(context: Context) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        listOf("twin_private", "twin_groups", "twin_other", "twinty_social").forEach { id ->
            try {
                nm.deleteNotificationChannel(id)
            } catch (e: Exception) {
            }
        }
        TwinyNotificationChannels.createChannel(nm, "twin_private_v2", "Личные чаты", "Сообщения в личных чатах")
        TwinyNotificationChannels.createChannel(nm, "twin_groups_v2", "Группы и каналы", "Сообщения в группах и каналах")
        TwinyNotificationChannels.createChannel(nm, "twin_other_v2", "Прочие уведомления", "Сервисные и остальные уведомления")
        TwinyNotificationChannels.createChannel(nm, "twinty_social_v2", "Сообщения Twin", "Личные и групповые сообщения")
        val prefs = context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE)
        val ns = NotificationSettings(
            prefs.getBoolean("enabled_all", true),
            prefs.getBoolean("show_preview", true),
            prefs.getBoolean("private_chats", true),
            prefs.getBoolean("groups", true),
            prefs.getBoolean("other", true),
        )
        TwinyNotificationChannels.applyFromSettings(context, ns)
    }

    /**
     * Entry point for an incoming push. The order is: channels, then a default type of "message",
     * then the chat id, then the suppression rules, then the permission check. Building runs on a
     * new thread holding only the application context, because avatar loading blocks. Any
     * exception on that thread, including JSONException, is swallowed.
     */
    fun showNotification(
        context: Context,
        title: String,
        body: String,
        data: Map<String, String>,
    ) {
        ensureChannels(context)
        val pushType = data["type"].orEmpty().ifBlank { "message" }
        val chatId = chatIdFromPushData(data)
        if (shouldSuppressClientNotification(context, chatId, pushType)) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 33
        ) {
            return
        }
        Thread {
            runCatching {
                postStyledNotification(context.applicationContext, title, body, data, pushType, chatId)
            }
        }.start()
    }

    /**
     * The token is stored before the api and enabled_all checks, so presence and unregister calls
     * can use it even when registration is skipped. Registration runs on a new thread, and its
     * failures are ignored.
     */
    fun onNewToken(context: Context, token: String, api: ApiClient?) {
        if (token.isBlank()) return
        tokenRef.set(token)
        ensureChannels(context)
        if (api == null) return
        val prefs = context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE)
        if (!prefs.getBoolean("enabled_all", true)) return
        val dev = deviceId(context)
        Thread {
            runCatching { api.registerPush(token, dev) }
        }.start()
    }

    /**
     * With notifications disabled, it unregisters synchronously on the calling thread using the
     * in-memory token, which does nothing if none is known. Otherwise the FCM token is fetched
     * asynchronously. Only the success path is handled, and registration runs on a separate
     * thread.
     */
    fun refreshTokenAndRegister(context: Context, api: ApiClient) {
        ensureChannels(context)
        val prefs = context.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE)
        val enabledAll = prefs.getBoolean("enabled_all", true)
        if (!enabledAll) {
            // при выключенных уведомлениях снимаем регистрацию токена
            unregister(api)
            return
        }

        FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            if (!fcmToken.isNullOrBlank()) {
                tokenRef.set(fcmToken)
                val dev = deviceId(context)
                Thread {
                    runCatching { api.registerPush(fcmToken, dev) }
                }.start()
            }
        }
    }

    /**
     * Errors are ignored and tokenRef is not cleared, so token() still returns the old value after
     * unregistering.
     */
    fun unregister(api: ApiClient) {
        val token = tokenRef.get().orEmpty()
        if (token.isBlank()) return
        runCatching {
            val body = JSONObject()
                .put("action", "unregister")
                .put("token", token)
            api.postSignedJson("/push-register.php", body, true)
        }
    }

    /**
     * Does nothing below API 33 or when permission is already granted. Otherwise the result
     * reaches the activity's permission callback with the request code below.
     */
    fun requestPermissionIfNeeded(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        activity.requestPermissions(
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            4401,
        )
    }
}
