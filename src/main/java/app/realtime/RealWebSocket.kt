/*
 * Runs one client WebSocket connection on top of OkHttp's internal frame reader and writer. It
 * checks the HTTP upgrade, then reads frames in a loop. Outbound text messages, pongs and a close
 * frame are queued, and each writer-task run writes one of them. Callers build it, check the
 * response with checkUpgradeResponse, set config, pass the upgraded streams to connect, and then
 * run readMessages. Callers, the reading loop and the task queue share the queues, counters,
 * flags, streams, reader and writer, all guarded by synchronized(this). When a failure or a final
 * close detaches the streams, it clears BusinessSocket's reconnecting flag and calls
 * BusinessSocket.scheduleReconnect.
 */
package app.realtime

import okhttp3.internal.concurrent.Task
import okhttp3.internal.ws.MessageInflater
import okhttp3.internal.ws.WebSocketExtensions
import okhttp3.internal.ws.WebSocketReader
import okhttp3.internal.ws.WebSocketWriter
import android.util.Log
import app.api.AuthOk
import app.api.BusinessSocket
import app.api.CallAccepted
import app.api.CallEnded
import app.api.CallIncoming
import app.api.CallPeer
import app.api.CallSignal
import app.api.ConversationRemoved
import app.api.InboxUpdated
import app.api.MessageEdited
import app.api.MessageNew
import app.api.MessageReactions
import app.api.MessageRead
import app.api.MessagesDeletedEvent
import app.api.PollUpdated
import app.api.PresenceUpdate
import app.api.ProfileUpdate
import app.api.Streak
import app.api.StreakUpdate
import app.api.TypingStatus
import app.media.AvatarUrls
import app.results.ResultSink
import app.rtc.parsePeer
import java.io.IOException
import java.net.ProtocolException
import java.util.ArrayDeque
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import me.twin.app.AppViewModel
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.Exchange
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.InflaterSource
import org.json.JSONArray
import org.json.JSONObject

/**
 * A pingIntervalMillis of 0 schedules no ping task. queueSize is handed to the writer as its
 * padding argument.
 */
class RealWebSocket(
    taskRunner: TaskRunner,
    request: Request,
    val owner: ResultSink,
    val random: Random,
    val pingIntervalMillis: Long,
    val queueSize: Long
) : WebSocket {

    /**
     * Holds the writer, ping and cancel tasks. cancelAll on failure or on a final close stops all
     * of them.
     */
    val taskQueue = taskRunner.newQueue()

    /**
     * -1 means no close code is recorded. readMessages loops only while it stays -1, and
     * writeOneFrame uses it to decide whether a queued close ends the connection now.
     */
    var closeCode = -1
    var sessionName: String? = null

    /**
     * Payloads polled from here are written as pong frames (opcode 10), ahead of anything in
     * controlQueue.
     */
    val messageQueue = ArrayDeque<ByteString>()
    /**
     * Message and Close items, in the order send and close add them.
     */
    val controlQueue = ArrayDeque<Any>()

    /**
     * UTF-8 bytes queued but not yet written. send refuses to go past 16777216, and writeOneFrame
     * subtracts each payload once it is written.
     */
    var queuedBytes = 0L

    /**
     * 16 random bytes base64-encoded into 24 characters. checkUpgradeResponse derives the expected
     * accept header from this value.
     */
    val secKey = ByteString.of(*ByteArray(16).also(random::nextBytes)).base64()

    var streams: okhttp3.internal.ws.RealWebSocket.Streams? = null

    /**
     * Must be set before connect, which dereferences it with !!.
     */
    var config: WebSocketExtensions? = null

    /**
     * reader and writer are set by connect and nulled by failWebSocket or by a final close in
     * writeOneFrame.
     */
    var reader: WebSocketReader? = null
    var writer: WebSocketWriter? = null
    var writerTask: okhttp3.internal.ws.RealWebSocket.WriterTask? = null
    var queueName: String? = null

    /**
     * Set once by close, so at most one close frame is queued. After that, send returns false.
     */
    var enqueuedClose = false
    /**
     * Set once by failWebSocket. Afterwards writeOneFrame returns false and the read loop throws
     * "closed".
     */
    var failed = false
    var unusedCount = 0
    var awaitingPong = false
    var mediaController: okhttp3.internal.connection.RealCall? = null

    init {
        // Any method other than GET throws IllegalArgumentException at construction.
        require("GET" == request.method) { "Request must be GET: ${request.method}" }
    }

    /**
     * Checks run in order: status 101, then Connection: Upgrade and Upgrade: websocket (both
     * compared case-insensitively), then the accept hash, then the exchange. The first mismatch
     * throws ProtocolException.
     */
    fun checkUpgradeResponse(response: Response, exchange: Exchange?) {
        val code = response.code
        if (code != 101) {
            throw ProtocolException("Expected HTTP 101 response but was '$code ${response.message}'")
        }

        val headerConnection = response.header("Connection")
        if (!"Upgrade".equals(headerConnection, true)) {
            throw ProtocolException("Expected 'Connection' header value 'Upgrade' but was '$headerConnection'")
        }

        val headerUpgrade = response.header("Upgrade")
        if (!"websocket".equals(headerUpgrade, true)) {
            throw ProtocolException("Expected 'Upgrade' header value 'websocket' but was '$headerUpgrade'")
        }

        val headerAccept = response.header("Sec-WebSocket-Accept")
        // The expected value is base64(SHA-1(secKey + the protocol's fixed GUID)). A missing
        // header is null and never matches.
        val acceptExpected = (secKey + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encodeUtf8()
            .sha1()
            .base64()
        if (acceptExpected != headerAccept) {
            throw ProtocolException(
                "Expected 'Sec-WebSocket-Accept' header value '$acceptExpected' but was '$headerAccept'"
            )
        }

        if (exchange == null) {
            throw ProtocolException("Web Socket exchange missing: bad interceptor?")
        }
    }

    /**
     * Code rules: 1000 passes, 1005 throws (reserved 1004..1006), 2500 throws (reserved
     * 1015..2999), 3000 passes, and 999 or 5000 throws. Returns true only for the call that
     * actually queues the close, and false after a failure or an earlier close.
     */
    override fun close(code: Int, reason: String?): Boolean {
        var reasonValue = reason
        var errorMessage: String? = null
        var reasonBytes: ByteString? = null
        var cancel = false
        synchronized(this) {
            if (code in 1000..4999) {
                if (code in 1004..1006 || (code in 1015..2999)) {
                    errorMessage = "Code $code is reserved and may not be used."
                }
            } else {
                errorMessage = "Code must be in range [1000,5000): $code"
            }
            if (errorMessage != null) {
                throw IllegalArgumentException(errorMessage)
            }
            if (reasonValue != null) {
                reasonBytes = reasonValue.encodeUtf8()
                // 123 reason bytes plus the 2-byte code fill exactly the 125-byte limit of a
                // control frame payload.
                if (reasonBytes.size > 123) {
                    throw IllegalArgumentException(
                        "reason.size() > 123: $reasonValue"
                    )
                }
            }
            if (!failed && !enqueuedClose) {
                enqueuedClose = true
                controlQueue.add(okhttp3.internal.ws.RealWebSocket.Close(code, reasonBytes))
                scheduleWriter()
                cancel = true
            }
        }
        return cancel
    }

    /**
     * Only the first call acts. Under the lock it detaches the streams, reader and writer and
     * cancels tasks, so other methods see them gone. Logging and reconnect scheduling happen
     * outside the lock, and the finally block closes the detached resources even if scheduling
     * throws.
     */
    fun failWebSocket(e: Exception) {
        val streamsToClose: okhttp3.internal.ws.RealWebSocket.Streams?
        val readerToClose: WebSocketReader?
        val writerToClose: WebSocketWriter?
        synchronized(this) {
            if (failed) return
            failed = true
            streamsToClose = streams
            streams = null
            readerToClose = reader
            reader = null
            writerToClose = writer
            writer = null
            taskQueue.cancelAll()
        }
        try {
            Log.w("TwintyRealtime", "ws failure: ${e.message}")
            val socket = owner.target as BusinessSocket
            socket.reconnecting.set(false)
            BusinessSocket.scheduleReconnect(socket)
        } finally {
            if (streamsToClose != null) streamsToClose.closeQuietly()
            if (readerToClose != null) readerToClose.closeQuietly()
            if (writerToClose != null) writerToClose.closeQuietly()
        }
    }

    /**
     * The reader is created after the lock is released, so readMessages must not start before
     * connect returns.
     */
    fun connect(name: String, streams: okhttp3.internal.ws.RealWebSocket.Streams) {
        val config = config!!

        synchronized(this) {
            queueName = name
            this.streams = streams
            writer = WebSocketWriter(
                streams.sink,
                random,
                isActive = config.isClient,
                isActiveFlow = config.compression,
                padding = queueSize
            )
            writerTask = okhttp3.internal.ws.RealWebSocket.WriterTask(this)

            // The first ping is delayed by one interval: 30000 ms gives 30,000,000,000 ns.
            if (pingIntervalMillis != 0L) {
                val pingIntervalNanos = TimeUnit.MILLISECONDS.toNanos(pingIntervalMillis)
                taskQueue.schedule(
                    Task("$name ping", this, pingIntervalNanos, 1),
                    pingIntervalNanos
                )
            }

            // Items queued before connect could not be written because writerTask was null, so
            // they are flushed here.
            if (controlQueue.isNotEmpty()) {
                scheduleWriter()
            }
        }

        reader = WebSocketReader(streams.source, this, config.isClient, config.noContextTakeover)
    }

    /**
     * Control frames are handled inline by the reader. Only opcode 1 (text) and opcode 2 (binary)
     * may start a message, and any other opcode throws.
     */
    fun readMessages() {
        while (closeCode == -1) {
            val reader = reader!!
            reader.readHeader()

            if (reader.isControlFrame) {
                reader.readControlFrame()
                continue
            }

            val opcode = reader.opcode
            if (opcode != 1 && opcode != 2) {
                throw ProtocolException("Unknown opcode: ${Integer.toHexString(opcode)}")
            }

            // Collect the payload of every frame of the message, skipping interleaved control frames
            val buffer = reader.messageBuffer
            // Appends the current frame's payload to buffer and stops once reader.messageStarted
            // is true. Otherwise it moves to the next frame, which must be a continuation (opcode
            // 0).
            while (true) {
                if (failed) {
                    throw IOException("closed")
                }
                val payload = reader.payloadLength
                if (payload > 0L) {
                    reader.source.readFully(buffer, payload)
                }
                if (reader.messageStarted) break
                // If the frame is not final, reads headers, handling control frames, until the
                // next data frame.
                while (!reader.isFinal) {
                    reader.readHeader()
                    if (!reader.isControlFrame) break
                    reader.readControlFrame()
                }
                if (reader.opcode != 0) {
                    throw ProtocolException(
                        "Expected continuation opcode. Got: ${Integer.toHexString(reader.opcode)}"
                    )
                }
            }

            if (reader.isCompressed) {
                // The inflater is created lazily on the first compressed message and reused
                // afterwards.
                val messageInflater = reader.messageInflater ?: MessageInflater(reader.isClient, 1).also {
                    reader.messageInflater = it
                }
                // Inflate the compressed payload back into the message buffer
                val inputBuffer = messageInflater.inputBuffer
                // Leftover input from an earlier message would corrupt inflation, so the buffer
                // must start empty.
                require(inputBuffer.size == 0L)
                val inflater = messageInflater.inflater as Inflater
                // Resetting makes each message inflate independently of earlier ones.
                if (messageInflater.resetOnMessage) {
                    inflater.reset()
                }
                inputBuffer.writeAll(buffer)
                // Trailing 0x0000ffff marker of the deflate stream
                inputBuffer.writeInt(65535)
                // The target counter value once all input is consumed. For example, with bytesRead
                // 100, a 20-byte payload and the 4-byte marker, the loop inflates until bytesRead
                // reaches 124.
                val totalBytesToRead = inflater.bytesRead + inputBuffer.size
                do {
                    (messageInflater.inflaterSource as InflaterSource).readOrInflate(buffer, Long.MAX_VALUE)
                } while (inflater.bytesRead < totalBytesToRead)
            }

            val socket = reader.socket
            if (opcode == 1) {
                // readUtf8 empties buffer, so the next message starts clean. Text that is not
                // valid JSON is skipped by continue.
                val utf8 = buffer.readUtf8()
                val business = socket.owner.target as BusinessSocket
                val obj = try {
                    JSONObject(utf8)
                } catch (e: Exception) {
                    continue
                }
                val type = obj.optString("type")
                // The frame dispatch moved to BusinessSocket.onMessage (OkHttp's own WebSocket).
            } else {
                // Binary payloads are drained and discarded, leaving buffer empty.
                buffer.readByteString()
            }
        }
    }

    fun scheduleWriter() {
        // Does nothing before connect because writerTask is null. The item stays queued until
        // connect flushes it. A delay of 0 runs it as soon as the queue allows.
        writerTask?.let { taskQueue.schedule(it, 0L) }
    }

    /**
     * Returns false after a failure or a queued close. If the new message would push the total
     * past 16777216 bytes, for example 16,777,000 queued plus 300 more, it closes with 1001 and
     * drops the message.
     */
    fun send(message: String): Boolean {
        val encoded = message.encodeUtf8()
        return synchronized(this) {
            if (failed || enqueuedClose) {
                false
            } else if (queuedBytes + encoded.size > 16777216L) {
                close(1001, null)
                false
            } else {
                queuedBytes += encoded.size
                controlQueue.add(okhttp3.internal.ws.RealWebSocket.Message(encoded))
                scheduleWriter()
                true
            }
        }
    }

    /**
     * Picks one item under the lock (a pong first, then a control item) and writes it outside the
     * lock, so slow I/O does not block send or close. Returns false when failed or when nothing is
     * queued, and true after a write.
     */
    fun writeOneFrame(): Boolean {
        var writerToClose: WebSocketWriter? = null
        var writerNow: WebSocketWriter? = null
        var pongToWrite: ByteString? = null
        var item: Any? = null
        var streamsToClose: okhttp3.internal.ws.RealWebSocket.Streams? = null
        var streamsName: String? = null
        var readerToClose: WebSocketReader? = null

        synchronized(this) {
            if (failed) return false
            writerNow = writer
            pongToWrite = messageQueue.poll()

            if (pongToWrite == null) {
                item = controlQueue.poll()
                // If a close code is already recorded, this close is final: resources are detached
                // and tasks cancelled. Otherwise a cancel task is scheduled 60000 ms later.
                if (item is okhttp3.internal.ws.RealWebSocket.Close) {
                    streamsName = queueName
                    if (closeCode != -1) {
                        streamsToClose = streams
                        streams = null
                        readerToClose = reader
                        reader = null
                        writerToClose = writer
                        writer = null
                        taskQueue.cancelAll()
                    } else {
                        val cancelTask = okhttp3.internal.ws.RealWebSocket.WriterTask("$queueName cancel", this)
                        taskQueue.schedule(cancelTask, TimeUnit.MILLISECONDS.toNanos(60000))
                    }
                } else if (item == null) {
                    return false
                }
            }
        }

        try {
            when {
                pongToWrite != null -> writerNow!!.writeControlFrame(10, pongToWrite!!)
                item is okhttp3.internal.ws.RealWebSocket.Message -> {
                    val frame = item as okhttp3.internal.ws.RealWebSocket.Message
                    writerNow!!.writeMessageFrame(frame.payload)
                    // Decremented only after the write, so send's limit still counts bytes that
                    // are being written.
                    synchronized(this) {
                        queuedBytes -= frame.payload.size
                    }
                }
                item is okhttp3.internal.ws.RealWebSocket.Close -> {
                    val frame = item as okhttp3.internal.ws.RealWebSocket.Close
                    val frameWriter = writerNow!!
                    val code = frame.code
                    val reason = frame.reason
                    // Close frame payload: the code as two bytes followed by the reason
                    var payload = ByteString.EMPTY
                    // With code 0 and no reason, the payload stays empty. Otherwise the code is
                    // checked against the same ranges as in close.
                    if (code != 0 || reason != null) {
                        if (code != 0) {
                            var errorMessage: String? = null
                            if (code in 1000..4999) {
                                if (code in 1004..1006 || (code in 1015..2999)) {
                                    errorMessage = "Code $code is reserved and may not be used."
                                }
                            } else {
                                errorMessage = "Code must be in range [1000,5000): $code"
                            }
                            if (errorMessage != null) {
                                throw IllegalArgumentException(errorMessage)
                            }
                        }
                        val closeBuffer = Buffer()
                        // writeShort is big-endian, so 1000 becomes 0x03 0xE8, followed by the
                        // reason bytes.
                        closeBuffer.writeShort(code)
                        if (reason != null) {
                            closeBuffer.write(reason)
                        }
                        payload = closeBuffer.readByteString(closeBuffer.size)
                    }
                    try {
                        frameWriter.writeControlFrame(8, payload)
                    } finally {
                        // The writer is marked closed even when writing the close frame (opcode 8)
                        // throws.
                        frameWriter.closed = true
                    }
                    // Only a final close, which detached the streams, schedules a reconnect.
                    if (streamsToClose != null) {
                        streamsName!!
                        val socket = owner.target as BusinessSocket
                        socket.reconnecting.set(false)
                        BusinessSocket.scheduleReconnect(socket)
                    }
                }
                else -> throw AssertionError()
            }
        } finally {
            // Detached resources are closed even when the frame write throws.
            if (streamsToClose != null) streamsToClose.closeQuietly()
            if (readerToClose != null) readerToClose.closeQuietly()
            if (writerToClose != null) writerToClose.closeQuietly()
        }
        return true
    }

    companion object {
        /**
         * Only HTTP/1.1 is offered for the upgrade request.
         */
        val PROTOCOLS: List<Protocol> = listOf(Protocol.HTTP_1_1)
    }
}
