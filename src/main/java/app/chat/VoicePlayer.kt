package app.chat

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.core.net.toUri
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Single app-wide player holding at most one MediaPlayer. All state changes run on the main
 * dispatcher, and flow exposes the current message, position and speed.
 */
object VoicePlayer {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var mediaPlayer: MediaPlayer? = null
    private var updaterJob: Job? = null
    private var playerJob: Job? = null

    internal var currentMessageId: String? = null
    private var appContext: Context? = null

    private val reference = AtomicReference<Any?>(null)

    private val _flow = MutableStateFlow(VoicePlayState())
    val flow: StateFlow<VoicePlayState> = _flow.asStateFlow()
    val playbackStateFlow: StateFlow<VoicePlayState> get() = flow

    /** Plays the message, or pauses and resumes it when it is the current one. */
    fun toggle(context: Context, messageId: String, url: String, durationSec: Int) = playOrPause(context, messageId, url, durationSec)

    /** Moves the current message to [fraction] of its length; another message starts playing first. */
    fun seekTo(context: Context, messageId: String, url: String, durationSec: Int, fraction: Float) {
        val mp = mediaPlayer
        if (_flow.value.messageId != messageId || mp == null) {
            play(context.applicationContext, messageId, url, durationSec, true)
            return
        }
        val total = _flow.value.totalMs.takeIf { it > 0 } ?: runCatching { mp.duration }.getOrDefault(0)
        val position = (total * fraction.coerceIn(0f, 1f)).toInt()
        runCatching { mp.seekTo(position) }
        _flow.update { it.copy(positionMs = position) }
    }

    /** Steps the speed of the current message through 1×, 1.5× and 2×. */
    fun cycleSpeed(messageId: String) {
        if (_flow.value.messageId != messageId) return
        val next = when { _flow.value.speed >= 1.75f -> 1f; _flow.value.speed >= 1.25f -> 2f; else -> 1.5f }
        _flow.update { it.copy(speed = next) }
        if (_flow.value.playing) setSpeed(next)
    }

    private fun setSpeed(speed: Float) {
        val mp = mediaPlayer ?: return
        runCatching {
            val wasPlaying = mp.isPlaying
            // Pitch stays at 1 so that changing speed does not change the voice's pitch.
            val params = PlaybackParams().setSpeed(speed).setPitch(1f)
            mp.playbackParams = params
            // Setting playbackParams can start a paused player, so it is paused again if it was
            // not already playing.
            if (!wasPlaying && mp.isPlaying) {
                mp.pause()
            }
        }
    }

    /**
     * Jobs are cancelled before release so no coroutine keeps using the released player. _flow is
     * left unchanged.
     */
    fun stop() {
        playerJob?.cancel()
        playerJob = null
        updaterJob?.cancel()
        updaterJob = null
        runCatching { mediaPlayer?.stop() }
        runCatching { mediaPlayer?.release() }
        mediaPlayer = null
        currentMessageId = null
    }

    fun playOrPause(context: Context, messageId: String, url: String, durationSec: Int) {
        if (url.isBlank()) return
        appContext = context.applicationContext
        val current = _flow.value
        // Only the same message with a live player toggles. Otherwise playback restarts from 0 at
        // 1x speed.
        if (current.messageId == messageId) {
            val mp = mediaPlayer
            if (mp != null) {
                if (current.playing) {
                    runCatching { mp.pause() }
                    _flow.update {
                        it.copy(playing = false)
                    }
                    updaterJob?.cancel()
                } else {
                    setSpeed(_flow.value.speed)
                    runCatching { mp.start() }
                    _flow.update { it.copy(playing = true) }
                    updaterJob?.cancel()
                    // Polls every 160 ms and stops once the player is replaced or no longer
                    // playing.
                    updaterJob = scope.launch {
                        while (true) {
                            delay(160)
                            if (mediaPlayer !== mp) break
                            val playing = runCatching { mp.isPlaying }.getOrDefault(false)
                            if (!playing) break
                            _flow.update { it.copy(positionMs = runCatching { mp.currentPosition }.getOrDefault(0)) }
                        }
                    }
                }
                return
            }
        }
        play(context.applicationContext, messageId, url, durationSec, false)
    }

    fun play(context: Context, messageId: String, url: String, durationSec: Int, keepSpeed: Boolean) {
        val speed = if (keepSpeed) _flow.value.speed else 1f
        stop()

        currentMessageId = messageId
        appContext = context

        // This estimate is shown before prepare finishes, e.g. 7 s gives 7000 ms. Negative values
        // become 0.
        val totalMs = (durationSec * 1000).coerceAtLeast(0)

        _flow.value = VoicePlayState(
            messageId = messageId,
            playing = false,
            positionMs = 0,
            totalMs = totalMs,
            speed = speed,
        )

        playerJob = scope.launch {
            playInternal(
                applicationContext = context,
                messageId = messageId,
                url = url,
                speed = speed,
                durationSec = durationSec,
            )
        }
    }

    private suspend fun playInternal(
        applicationContext: Context,
        messageId: String,
        url: String,
        speed: Float,
        durationSec: Int,
    ) {
        val mp = MediaPlayer()
        mediaPlayer = mp

        runCatching {
            withContext(Dispatchers.IO) {
                val uri = url.toUri()
                if (url.startsWith("content://") || url.startsWith("file://")) {
                    val afd = applicationContext.contentResolver.openAssetFileDescriptor(uri, "r")
                    if (afd != null) {
                        afd.use { descriptor ->
                            mp.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                        }
                    } else {
                        mp.setDataSource(applicationContext, uri)
                    }
                } else {
                    mp.setDataSource(url)
                }
                mp.prepare()
            }
        }.getOrElse {
            // Cancellation is rethrown so a replaced job ends as cancelled. Other failures end
            // quietly with playing still false.
            if (it is CancellationException) throw it
            return
        }

        // A newer play() may have taken over while this player was preparing. This player is then
        // released and dropped.
        if (currentMessageId != messageId) {
            runCatching { mp.release() }
            if (mediaPlayer === mp) mediaPlayer = null
            return
        }

        runCatching { setSpeed(speed) }
        runCatching { mp.start() }
        _flow.update {
            it.copy(
                playing = true,
                totalMs = if (durationSec > 0) durationSec * 1000 else mp.duration.coerceAtLeast(0),
            )
        }

        updaterJob?.cancel()
        updaterJob = scope.launch {
            while (true) {
                delay(160)
                if (mediaPlayer !== mp) break
                val playing = runCatching { mp.isPlaying }.getOrDefault(false)
                if (!playing) break
                _flow.update { it.copy(positionMs = runCatching { mp.currentPosition }.getOrDefault(0)) }
            }
        }

        // Wait for completion without blocking the thread
        suspendCancellableCoroutine<Unit> { continuation ->
            mp.setOnCompletionListener {
                continuation.resume(Unit)
            }
            // Cleanup when coroutine is cancelled
            continuation.invokeOnCancellation {
                mp.setOnCompletionListener(null)
            }
        }

        // The id is read before stop() clears it, so the finished message stays shown as stopped
        // at position 0.
        val finishedId = currentMessageId
        stop()
        if (finishedId != null) {
            _flow.update { it.copy(messageId = finishedId, playing = false, positionMs = 0) }
        }
    }

}
