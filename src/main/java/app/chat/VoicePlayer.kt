/*
 * Plays one voice message at a time through a single shared MediaPlayer and publishes its progress
 * as VoicePlayState. play resets the state, releases any earlier player through stop and launches
 * playInternal. playInternal prepares the source on the IO dispatcher, starts playback and starts
 * a loop that copies the position into the state every 160 ms. playOrPause, toggle, seekTo and
 * cycleSpeed act on the existing player when the request names the current message, and otherwise
 * restart through play. currentMessageId and the identity checks on player let a newer request win
 * over one that is still preparing.
 */
package app.chat

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import androidx.core.net.toUri
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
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
import kotlinx.coroutines.withContext
import app.call.PlaybackCompletionListener

object VoicePlayer {
    /**
     * Main.immediate keeps state and player updates on the main thread, and SupervisorJob stops
     * one failed job from cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * player is the live MediaPlayer; playJob polls its position and downloadJob runs the prepare
     * step.
     */
    @JvmField var player: MediaPlayer? = null
    @JvmField var playJob: Job? = null
    @JvmField var downloadJob: Job? = null

    /**
     * Set by play and cleared by stop; playInternal compares it after preparing so it can drop a
     * player whose request was superseded.
     */
    @JvmField internal var currentMessageId: String? = null
    internal var appContext: Context? = null

    /** The open chat's voice messages in order, the next of which plays when one ends. */
    @JvmField internal val pendingRequest = AtomicReference<(() -> List<VoiceQueueItem>)?>(null)

    @JvmField internal val playbackState = MutableStateFlow(VoicePlayState())
    /**
     * Read-only view of playbackState; playbackStateFlow returns the same flow.
     */
    val flow: StateFlow<VoicePlayState> = playbackState.asStateFlow()
    val playbackStateFlow: StateFlow<VoicePlayState> get() = flow

    /** Plays the message, or pauses and resumes it when it is the current one. */
    fun toggle(context: Context, messageId: String, url: String, durationSec: Int) = playOrPause(context, messageId, url, durationSec)

    /** Moves the current message to [fraction] of its length; another message starts playing first. */
    fun seekTo(context: Context, messageId: String, url: String, durationSec: Int, fraction: Float) {
        val mp = player
        // A message that is not loaded is started through play with the current speed kept, and
        // the method returns without seeking.
        if (playbackState.value.messageId != messageId || mp == null) {
            play(context.applicationContext, messageId, url, durationSec, true)
            return
        }
        // Uses the known total, or the player's duration while totalMs is 0. For example, totalMs
        // 12000 and fraction 0.25 give 3000 ms, and a fraction of 1.4 is clamped to 1 and gives
        // 12000.
        val total = playbackState.value.totalMs.takeIf { it > 0 } ?: runCatching { mp.duration }.getOrDefault(0)
        val position = (total * fraction.coerceIn(0f, 1f)).toInt()
        runCatching { mp.seekTo(position) }
        // The position is written at once so the UI moves even while paused, when no polling loop
        // runs.
        playbackState.update { it.copy(positionMs = position) }
    }

    /** Steps the speed of the current message through 1×, 1.5× and 2×. */
    fun cycleSpeed(messageId: String) {
        if (playbackState.value.messageId != messageId) return
        // The thresholds sit between the steps: 1 goes to 1.5, 1.5 goes to 2 and 2 goes back to 1;
        // a value such as 1.3 jumps to 2.
        val next = when { playbackState.value.speed >= 1.75f -> 1f; playbackState.value.speed >= 1.25f -> 2f; else -> 1.5f }
        playbackState.update { it.copy(speed = next) }
        // While paused, only the stored speed changes; playOrPause applies it before resuming.
        if (playbackState.value.playing) setSpeed(next)
    }

    private fun setSpeed(speed: Float) {
        val mp = player ?: return
        runCatching {
            // Setting playback params on a paused MediaPlayer can start it, so the earlier state
            // is remembered and restored by pausing again.
            val wasPlaying = mp.isPlaying
            val params = PlaybackParams().setSpeed(speed).setPitch(1f)
            mp.playbackParams = params
            if (!wasPlaying && mp.isPlaying) {
                mp.pause()
            }
        }
    }

    /**
     * Jobs are cancelled before release so no coroutine keeps using the released player. playbackState is
     * left unchanged.
     */
    fun stop() {
        downloadJob?.cancel()
        downloadJob = null
        playJob?.cancel()
        playJob = null
        // Each call is wrapped because MediaPlayer throws IllegalStateException when stopped in an
        // invalid state.
        runCatching { player?.stop() }
        runCatching { player?.release() }
        player = null
        currentMessageId = null
    }

    fun playOrPause(context: Context, messageId: String, url: String, durationSec: Int) {
        // A blank URL is ignored and leaves any current playback untouched.
        if (url.isBlank()) return
        appContext = context.applicationContext
        val current = playbackState.value
        // Only the same message with a live player pauses or resumes; anything else falls through
        // to play at 1×.
        if (current.messageId == messageId) {
            val mp = player
            if (mp != null) {
                if (current.playing) {
                    runCatching { mp.pause() }
                    playbackState.update {
                        it.copy(playing = false)
                    }
                    playJob?.cancel()
                } else {
                    // The stored speed is reapplied before start so a speed chosen while paused
                    // takes effect.
                    setSpeed(playbackState.value.speed)
                    runCatching { mp.start() }
                    playbackState.update { it.copy(playing = true) }
                    playJob?.cancel()
                    playJob = scope.launch {
                        while (true) {
                            delay(160)
                            // The loop ends once another player replaces mp or playback stops, for
                            // example at the end of the clip.
                            if (player !== mp) break
                            val playing = runCatching { mp.isPlaying }.getOrDefault(false)
                            if (!playing) break
                            playbackState.update { it.copy(positionMs = runCatching { mp.currentPosition }.getOrDefault(0)) }
                        }
                    }
                }
                return
            }
        }
        play(context.applicationContext, messageId, url, durationSec, false)
    }

    fun play(context: Context, messageId: String, url: String, durationSec: Int, keepSpeed: Boolean) {
        // Speed is read before stop, which leaves playbackState as it is, so keepSpeed carries the
        // old value across.
        val speed = if (keepSpeed) playbackState.value.speed else 1f
        stop()

        currentMessageId = messageId
        appContext = context

        // Example: 7 s gives 7000 ms, and a negative duration gives 0, which lets the player's own
        // duration fill in later.
        val totalMs = (durationSec * 1000).coerceAtLeast(0)

        // The state names the new message at once but stays not playing until preparation
        // finishes.
        playbackState.value = VoicePlayState(
            messageId = messageId,
            playing = false,
            positionMs = 0,
            totalMs = totalMs,
            speed = speed,
        )

        downloadJob = scope.launch {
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
        // Published before preparing so the identity checks below and in the polling loops can
        // tell whether a newer request replaced it.
        player = mp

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
                // prepare blocks, so it runs on the IO dispatcher rather than the main thread.
                mp.prepare()
            }
        }.getOrElse {
            // Cancellation is rethrown so the coroutine ends cancelled; other errors release mp
            // and leave the state not playing.
            if (it is CancellationException) throw it
            runCatching { mp.release() }
            if (player === mp) player = null
            return
        }

        // A newer play call changed currentMessageId while this one was preparing, so this player
        // is discarded.
        if (currentMessageId != messageId) {
            runCatching { mp.release() }
            if (player === mp) player = null
            return
        }

        runCatching { setSpeed(speed) }
        runCatching { mp.start() }
        // A positive durationSec wins over the player's reported duration; otherwise the duration
        // comes from the prepared source.
        playbackState.update {
            it.copy(
                playing = true,
                totalMs = if (durationSec > 0) durationSec * 1000 else mp.duration.coerceAtLeast(0),
            )
        }

        playJob?.cancel()
        playJob = scope.launch {
            while (true) {
                delay(160)
                if (player !== mp) break
                val playing = runCatching { mp.isPlaying }.getOrDefault(false)
                if (!playing) break
                playbackState.update { it.copy(positionMs = runCatching { mp.currentPosition }.getOrDefault(0)) }
            }
        }

        // When it ends, the chat's next voice message plays.
        mp.setOnCompletionListener(PlaybackCompletionListener(messageId, 1))
    }

}
