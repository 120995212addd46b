package app.api

import me.twin.app.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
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

class BusinessSocket(
    private val scope: CoroutineScope,
    private val authTokenProvider: () -> String?,
    private val authTokenCleared: () -> Unit,
    private val pendingGuestSender: () -> (() -> Boolean)?,
    private val pendingGuestSend: () -> ((String, String, String?, String?) -> Unit)?,
    private val pendingGuestLaunch: () -> ((String) -> Unit)?,
    private val openChatLauncher: () -> ((String, String, String, String?) -> Unit)?
) {
    private val httpClient = OkHttpClient.Builder()
        .pingInterval(25, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()
    /**
     * There is no replay, so messages emitted while nobody collects are lost. The 64 slots only
     * keep slow collectors from suspending emit.
     */
    private val messageChannel = MutableSharedFlow<Message>(extraBufferCapacity = 64)
    val messageFlow = messageChannel.asSharedFlow()
    private var socket: WebSocket? = null
    private var reconnectJob: Job? = null
    private var retryAttempt = 0

    // Set by the owner to allow connecting; cleared by disconnect().
    val started = AtomicBoolean(false)
    val reconnecting = AtomicBoolean(false)

    fun connect() {
        if (!started.get()) return
        val token = authTokenProvider() ?: ""
        // With no token nothing is opened and no reconnect is scheduled.
        if (token.isBlank()) return
        socket?.cancel()
        reconnecting.set(false)
        val request = Request.Builder().url("wss://app-host.example/ws").build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                reconnecting.set(false)
                // A successful open resets the backoff to 1.5 s.
                retryAttempt = 0
                webSocket.send(JSONObject().put("type", "hello").put("token", token).toString())
                if (pendingGuestSender()?.invoke() == true) {
                    pendingGuestSend()?.invoke("text", "", null, null)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames that fail to parse are dropped, along with any error thrown by the
                // launchers.
                runCatching {
                    val json = JSONObject(text)
                    val type = json.optString("type")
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
                    if (type != "message") return
                    val roomKey = roomKeyOf(json) ?: return
                    // A pending guest launcher takes priority. It gets the room key, and the
                    // chat-open callback is skipped.
                    val launcher = pendingGuestLaunch()
                    if (launcher != null) {
                        scope.launch(Dispatchers.Main) { launcher.invoke(roomKey) }
                        return
                    }
                    // Unlike the guest launcher, this runs on the socket listener thread. A
                    // missing messageId becomes a random UUID.
                    openChatLauncher()?.invoke(
                        json.optString("roomKey", roomKey),
                        json.optString("title", "Чат"),
                        json.optString("messageId", UUID.randomUUID().toString()),
                        json.optString("roomId", null)
                    )
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the peer's close completes the handshake. onClosed then fires and
                // schedules a reconnect.
                webSocket.close(1000, "socket_closed")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = scheduleReconnect()
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = scheduleReconnect()
        }
        socket = httpClient.newWebSocket(request, listener)
    }

    fun disconnect() {
        started.set(false)
        reconnecting.set(false)
        reconnectJob?.cancel()
        reconnectJob = null
        socket?.close(1000, "stop")
        socket = null
    }

    fun scheduleReconnect() {
        if (!started.get()) return
        // Only one reconnect is pending at a time.
        reconnectJob?.cancel()
        reconnectJob = scope.launch(Dispatchers.IO) {
            val backoffStep = minOf(retryAttempt, 4)
            // The delay doubles from 1.5 s: 1500, 3000, 6000, 12000, then 24000 ms from the fifth
            // attempt on. The step stops at 4, so the 30000 ms cap is never reached.
            val delayMs = minOf(1500L * (1 shl backoffStep), 30000L)
            retryAttempt += 1
            delay(delayMs)
            // disconnect() may have cleared started during the delay.
            if (!isActive || !started.get()) return@launch
            connect()
        }
    }

    fun roomKeyOf(json: JSONObject): String? {
        val kind = json.optString("kind").lowercase()
        // Precedence is service, then group, then partner. A null result drops the message. For
        // example, groupId 7 with topicId 3 gives "g_7_t_3", and partnerId 5 gives "u_5".
        if (kind == "service" || json.optBoolean("isService")) return "service"
        if (kind == "group" || (json.has("groupId") && json.optInt("groupId") > 0)) {
            val groupId = json.optInt("groupId")
            // "topicId" is checked before "topic_id". Values of zero or less count as no topic.
            val topicId = json.optInt("topicId").takeIf { it > 0 } ?: json.optInt("topic_id").takeIf { it > 0 }
            return if (topicId != null) "g_${groupId}_t_${topicId}" else "g_$groupId"
        }
        if (json.has("partnerId") && json.optInt("partnerId") > 0) return "u_${json.optInt("partnerId")}"
        return null
    }
}
