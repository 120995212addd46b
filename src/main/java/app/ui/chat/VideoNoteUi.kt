/*
 * Provides two Compose pieces for round video messages: a full-screen dialog that drives a
 * VideoNoteRecorder through a press, drag and lock gesture, and a circular bubble that plays a
 * recorded note with ExoPlayer. In the overlay, the recorder's two flows are combined into one
 * stream. Each InitResult from it sets local flags, and the terminal results end in a call to
 * onCancel, onError or onSend. Touch handling and buttons only call stopRecording, flip those
 * flags or call onCancel. A separate effect ticks elapsedMs, which feeds the timer text, the
 * one-minute arc and the duration handed to onSend. The bubble keys its player and flags per
 * message, keeps a listener attached while the media is loaded, and polls the playback position
 * into a progress ring while playing.
 */
@file:JvmName("VideoNoteUi")
package app.ui.chat

import android.view.MotionEvent
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.math.MathUtils
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import camera.ProviderHolder
import app.chat.VideoNoteRecorder
import java.io.File
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * Owns its recorder for its whole time in composition, so callers supply only the three outcome
 * callbacks. Cancel is reached from the Finalize result, a left swipe, a release after a partial
 * swipe, a back press or the delete button. onSend is reached only through the Applied result.
 */
@Composable
fun VideoNoteRecordOverlay(
    onCancel: () -> Unit,
    onSend: (File, Long) -> Unit,
    onError: (String) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Having no keys, remember keeps one recorder per overlay instance, and the DisposableEffect
    // below is the only place in this function that releases it.
    val recorder = remember { VideoNoteRecorder(context) }

    // Rebuilt from the controller on every emission; a null controller clears it, which swaps the
    // camera preview for the spinner or the deleted-video placeholder.
    val provider = remember { mutableStateOf<ProviderHolder?>(null) }
    // Becomes true on the first Processing or Paused result, and this function itself never sets
    // it back to false; it gates the timer effect, the timer text, the arc, the hint and the lock
    // icons.
    val isStarted = remember { mutableStateOf(false) }
    // Set when a release lands on the lock; it hides the timer and arc, enlarges the hint, and, as
    // a key of the timer effect, restarts that effect.
    val isStopping = remember { mutableStateOf(false) }
    // Switched on only in the Finalize branch; it turns the placeholder black with the
    // deleted-video text and changes the paused label.
    val isDiscarding = remember { mutableStateOf(false) }
    // True while the upward drag exceeds 160 px; it drives the lock icon's scale animation and
    // decides at release whether to lock.
    val isLockTarget = remember { mutableStateOf(false) }
    // Set only by the send button, replacing the send icon with a spinner; nothing in this
    // function clears it.
    val isSending = remember { mutableStateOf(false) }
    val isPaused = remember { mutableStateOf(false) }
    // Hides the camera preview in favour of the placeholder; the Finalize, Failed and Applied
    // branches clear it before their delays so the preview disappears first.
    val overlayVisible = remember { mutableStateOf(true) }
    // Milliseconds counted by the timer effect in 100 ms steps rather than read from the recorder;
    // this is the length passed to onSend.
    val elapsedMs = remember { mutableLongStateOf(0L) }
    // Horizontal travel since the last DOWN; a negative value means a drag to the left, which
    // fades alpha and can cancel.
    val dragX = remember { mutableFloatStateOf(0f) }
    // The pointer's last x: a move adds its step to dragX (the pointer's own position summed never went below 0).
    val lastX = remember { mutableFloatStateOf(0f) }
    // dragY sums the upward steps likewise (lastY), so only a drag up reaches the lock.
    val dragY = remember { mutableFloatStateOf(0f) }
    val lastY = remember { mutableFloatStateOf(0f) }
    // Once true, the DOWN handler stops claiming touches, and the bottom row shows send, delete
    // and camera-switch buttons instead of the lock hint.
    val locked = remember { mutableStateOf(false) }
    // The camera switch (CameraSwitcher): the lens, torch and zoom of the camera bound after it; the timer starts again.
    val switchCamera = remember {
        // Shares isStarted and elapsedMs with this overlay, while the other state arguments are
        // fresh and held only by the switcher; the object itself is passed as the switch button's
        // onClick.
        CameraSwitcher(recorder, mutableStateOf(true), mutableStateOf(false), mutableStateOf(false), mutableFloatStateOf(1f), isStarted, elapsedMs, 1)
    }

    // Fade derived from dragX: 1 means no left swipe, a value below 0.2 cancels during a move, and
    // a value at or below 0.55 at release also cancels; the send button sets it to 0.
    val alpha = remember { mutableFloatStateOf(1f) }
    // Makes a swipe cancel call stopRecording and onCancel once, even though MOVE events keep
    // arriving and an UP follows.
    val swipeCancelled = remember { mutableStateOf(false) }
    // Wrapping the callbacks lets the long-running effect and the touch lambda call the newest
    // lambdas without restarting when the caller recomposes with new ones.
    val cancelState = rememberUpdatedState(onCancel)
    val sendState = rememberUpdatedState(onSend)
    val errorState = rememberUpdatedState(onError)

    // Releasing on dispose covers every exit, including the caller removing the overlay after one
    // of the callbacks.
    DisposableEffect(Unit) {
        onDispose { recorder.release() }
    }

    LaunchedEffect(recorder) {
        // combine emits whenever either flow emits, pairing the new value with the other flow's
        // latest one. collectLatest cancels a block still waiting in delay when a newer pair
        // arrives, so that branch is abandoned in favour of the new pair.
        recorder.getInitProvider().combine(recorder.getControllerFlow()) { initResult, controller ->
            initResult to controller
        }.collectLatest { (initResult, controller) ->
            provider.value = controller?.let { ProviderHolder(it, lifecycleOwner) }

            // Most results only update flags. The three terminal ones hide the preview, wait so
            // the change is drawn, and then call a callback.
            when (initResult) {
                is InitResult.Processing -> {
                    // Shows the live preview only while the recording is not locked.
                    overlayVisible.value = !locked.value
                    isPaused.value = false
                    isStarted.value = true
                }
                InitResult.NotInit -> {
                    overlayVisible.value = true
                    isPaused.value = false
                }
                is InitResult.Paused -> {
                    isPaused.value = true
                    isStarted.value = true
                }
                is InitResult.Init -> Unit
                InitResult.Finalize -> {
                    overlayVisible.value = false
                    // Runs in two 100 ms steps: first the preview is hidden, then the black
                    // placeholder appears, and only then is onCancel called, about 200 ms after
                    // Finalize.
                    delay(100)
                    isDiscarding.value = true
                    delay(100)
                    cancelState.value()
                }
                is InitResult.Failed -> {
                    overlayVisible.value = false
                    delay(100)
                    // The Failed result's message is passed unchanged to onError.
                    errorState.value(initResult.message)
                }
                is InitResult.Applied -> {
                    overlayVisible.value = false
                    delay(100)
                    // The duration sent is the overlay's own counter at this moment, e.g. 12 300
                    // after 123 ticks.
                    sendState.value(initResult.myFile, elapsedMs.longValue)
                }
            }
        }
    }

    // Keyed on both flags, so locking through isStopping cancels and restarts the loop. elapsedMs
    // is not reset, so counting resumes from its old value after at least another 500 ms wait.
    LaunchedEffect(isStarted.value, isStopping.value) {
        while (isStarted.value) {
            delay(500)
            // A null poll result waits another 500 ms and tries again, 0 ends the effect without
            // counting, and any other value starts the ticking loop.
            val value = recorder.getPreBindPollTask() ?: continue
            // value never changes inside this loop, so it ticks every 100 ms until the effect is
            // cancelled by a key change or by leaving composition.
            while (true) {
                if (value == 0L) return@LaunchedEffect
                delay(100)
                elapsedMs.longValue += 100
            }
        }
    }

    // Fraction of one minute recorded; e.g. 30 000 ms gives 0.5, and 75 000 ms is clamped to 1.
    val progress = MathUtils.clamp(elapsedMs.longValue.toFloat() / 60_000f, 0f, 1f)
    // Grows the lock icon by 12% while the drag is past the lock threshold, animated both ways.
    val lockScale by animateFloatAsState(
        targetValue = if (isLockTarget.value) 1.12f else 1f,
        label = "vnLockScale"
    )

    // With click-outside disabled, only a back press reaches onDismissRequest. Like every cancel
    // path here, it calls stopRecording(false) and then onCancel.
    Dialog(
        onDismissRequest = {
            recorder.stopRecording(false)
            cancelState.value()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            val maxW = maxWidth
            val maxH = maxHeight
            // Screens narrower than 400 dp get a 140 dp preview and smaller lock icons.
            val compactPreview = maxW < 400.dp
            val previewSize = if (compactPreview) 140.dp else 200.dp
            // The top gap is 6.5% of the height, clamped to 36..72 dp; e.g. 800 dp of height gives
            // 52 dp, and 400 dp gives 26, raised to 36.
            val previewTop = (maxH * 0.065f).coerceIn(36.dp, 72.dp)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0f))
                    .pointerInteropFilter { event ->
                        when (event.actionMasked) {
                            // Returning true on DOWN claims the gesture so MOVE and UP are
                            // delivered here; once locked, touches go to the send and delete buttons.
                            MotionEvent.ACTION_DOWN -> {
                                // Each touch starts with zero travel, so drags from an earlier
                                // gesture do not carry over.
                                dragX.floatValue = 0f
                                dragY.floatValue = 0f
                                lastX.floatValue = event.x
                                lastY.floatValue = event.y
                                !locked.value
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // Adds this event's step rather than the distance from DOWN; dragY
                                // uses lastY minus y, so upward motion counts as positive.
                                dragX.floatValue += event.x - lastX.floatValue
                                lastX.floatValue = event.x
                                dragY.floatValue += lastY.floatValue - event.y
                                lastY.floatValue = event.y
                                // 160 is raw pixels, not dp, so the finger distance needed to
                                // reach the lock varies with screen density.
                                isLockTarget.value = dragY.floatValue > 160f
                                alpha.floatValue = if (locked.value) {
                                    1f
                                } else {
                                    // A full fade takes 220 px to the left; e.g. a dragX of -110
                                    // gives 0.5, and right drags are clamped to 0 and leave alpha
                                    // at 1.
                                    1f - MathUtils.clamp(-dragX.floatValue / 220f, 0f, 1f)
                                }
                                // An alpha below 0.2 means more than 176 px to the left; the flag
                                // makes the stop and cancel happen once per overlay.
                                if (alpha.floatValue < 0.2f && !swipeCancelled.value) {
                                    swipeCancelled.value = true
                                    recorder.stopRecording(false)
                                    cancelState.value()
                                }
                                true
                            }
                            MotionEvent.ACTION_UP -> {
                                // 0.55 matches less than 99 px of left travel. A release within
                                // that keeps recording, and a release on the lock target also
                                // locks.
                                if (alpha.floatValue > 0.55f) {
                                    if (isLockTarget.value) {
                                        // Locking sets isStopping too, which restarts the timer
                                        // effect and switches the header and hint to their locked
                                        // look.
                                        isStopping.value = true
                                        locked.value = true
                                    }
                                    isLockTarget.value = false
                                    dragX.floatValue = 0f
                                    dragY.floatValue = 0f
                                } else if (!swipeCancelled.value) {
                                    // A release between about 99 and 176 px to the left cancels
                                    // here; past 176 px the MOVE handler has already done so.
                                    recorder.stopRecording(false)
                                    cancelState.value()
                                }
                                true
                            }
                            else -> false
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The timer shows only while recording, unpaused and not locked; e.g. 75
                        // 500 ms prints 1:15.
                        if (isStarted.value && !isPaused.value && !isStopping.value) {
                            Text(
                                text = String.format(
                                    Locale.US,
                                    "%d:%02d",
                                    elapsedMs.longValue / 60_000,
                                    elapsedMs.longValue / 1000 % 60
                                ),
                                color = Color.White,
                                fontSize = 16.sp
                            )
                        }
                        // Status text while paused: one label normally, another once discarding
                        // has begun.
                        if (isPaused.value) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = if (isDiscarding.value) "Освобождаем…" else "Инициализация…",
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 16.sp
                            )
                        }
                    }
                    if (isStarted.value && !isPaused.value && !isStopping.value) {
                        // Recording progress arc, full at one minute
                        Canvas(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .size(48.dp)
                        ) {
                            // The oval is twice the canvas size and centred on it, so the ring
                            // extends past the 48 dp box. The 270° sweep from 135° leaves a 90°
                            // gap at the bottom.
                            val trackWidth = 8.dp.toPx()
                            drawArc(
                                color = Color(0x66FFFFFF),
                                startAngle = 135f,
                                sweepAngle = 270f,
                                useCenter = false,
                                style = Stroke(width = trackWidth, cap = StrokeCap.Round),
                                topLeft = Offset(-size.width / 2f, -size.height / 2f),
                                size = Size(size.width * 2f, size.height * 2f)
                            )
                            // Uses the same geometry as the track; e.g. a progress of 0.5 sweeps
                            // 135°.
                            drawArc(
                                color = Color.White,
                                startAngle = 135f,
                                sweepAngle = 270f * MathUtils.clamp(progress, 0f, 1f),
                                useCenter = false,
                                style = Stroke(width = trackWidth, cap = StrokeCap.Round),
                                topLeft = Offset(-size.width / 2f, -size.height / 2f),
                                size = Size(size.width * 2f, size.height * 2f)
                            )
                        }
                    }
                }

                // Before start or while paused, only the gap sits above the preview; otherwise the
                // swipe or release hint is shown there.
                if (!isStarted.value || isPaused.value) {
                    Spacer(modifier = Modifier.height(previewTop))
                } else {
                    Text(
                        text = if (isStopping.value) "Отпустите палец для отправки" else "Свайпните влево для отмены",
                        color = Color.White,
                        fontSize = if (isStopping.value) 22.sp else 16.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
                    )
                    Spacer(modifier = Modifier.height(previewTop - 80.dp))
                }

                // The live preview needs both a provider holder and overlayVisible; otherwise a
                // circle of the same size shows a spinner or, after Finalize, the deleted notice.
                if (provider.value != null && overlayVisible.value) {
                    Box(
                        modifier = Modifier
                            .size(previewSize)
                            .clip(CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // factory builds the PreviewView once, and update runs on recomposition,
                        // so each new ProviderHolder from the flow is given the existing view
                        // through bind.
                        AndroidView(
                            modifier = Modifier.matchParentSize(),
                            factory = { embedHost ->
                                PreviewView(embedHost).apply {
                                    scaleType = PreviewView.ScaleType.FILL_CENTER
                                    // COMPATIBLE mode makes PreviewView render through a
                                    // TextureView, which follows the parent Box's circular clip.
                                    setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE)
                                }
                            },
                            update = { view ->
                                provider.value?.bind(view)
                            }
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .size(previewSize)
                            .clip(CircleShape)
                            .background(if (isDiscarding.value) Color.Black else Color(0xFF2A2A2A)),
                        contentAlignment = Alignment.Center
                    ) {
                        if (isDiscarding.value) {
                            Text(
                                text = "Видео удалено",
                                color = Color.White.copy(alpha = 0.95f),
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        } else {
                            CircularProgressIndicator(color = Color.White)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // The locked row holds send (or a spinner once sending), delete and camera switch;
                // send appears only while started and not paused.
                if (locked.value) {
                    Row(
                        modifier = Modifier
                            .padding(bottom = 56.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        if (isSending.value) {
                            CircularProgressIndicator(
                                strokeWidth = 3.dp,
                                color = Color.Cyan,
                                modifier = Modifier.size(52.dp)
                            )
                        } else if (!isPaused.value && isStarted.value) {
                            // Send hides the preview by setting alpha to 0, marks sending, and
                            // asks the recorder to stop with true; onSend runs later, only from
                            // the Applied result.
                            IconButton(
                                onClick = {
                                    isStopping.value = true
                                    alpha.floatValue = 0f
                                    isSending.value = true
                                    recorder.stopRecording(true)
                                },
                                modifier = Modifier
                                    .size(68.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFF6DB6FF))
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Send,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(16.dp))

                        // Delete cancels at once without waiting for any recorder result.
                        IconButton(
                            onClick = {
                                recorder.stopRecording(false)
                                cancelState.value()
                            },
                            modifier = Modifier
                                .size(68.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE57373))
                        ) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        // switchCamera is invoked directly as the click handler.
                        IconButton(onClick = switchCamera, modifier = Modifier.size(52.dp).clip(CircleShape).background(Color(0x66FFFFFF))) {
                            Icon(imageVector = Icons.Default.Cameraswitch, contentDescription = "Сменить камеру", tint = Color.White)
                        }
                    }
                } else if (isStarted.value) {
                    // In the unlocked state, the arrow and the lock icon mark the upward drag that
                    // locks the recording.
                    Spacer(modifier = Modifier.height(4.dp))
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowUp,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier
                            .padding(bottom = 40.dp)
                            .scale(if (compactPreview) 0.8f else 1f)
                    )
                    // The scale adds a fixed boost to the animated lockScale; e.g. 1.12 + 0.35 =
                    // 1.47 on a wide screen while the lock is targeted.
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier
                            .padding(bottom = 40.dp)
                            .scale(lockScale + if (compactPreview) 0.2f else 0.35f)
                    )
                }
            }
        }
    }
}

/**
 * Plays one video note inside a 220 dp circle. Playback starts only on a tap, and after the end a
 * tap reloads the media rather than seeking.
 */
@Composable
fun VideoNoteBubble(
    messageId: String,
    videoUrl: String,
    duration: Int,
    isMine: Boolean,
    time: String,
    readStatus: Boolean,
    uploading: Boolean = false,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // State keyed by messageId, and by videoUrl where the media matters, resets when the same
    // composable slot is reused for another message, as in a scrolling list.
    val isPlaying = remember(messageId) { mutableStateOf(false) }
    val progress = remember(messageId) { mutableFloatStateOf(0f) }
    val isPrepared = remember(videoUrl, messageId) { mutableStateOf(false) }
    val isPreparingOrBuffering = remember(messageId, videoUrl) { mutableStateOf(true) }
    val isEnded = remember(messageId) { mutableStateOf(false) }
    // Incrementing this restarts the loading effect, which sets the media item and prepares again.
    val playerReloadToken = remember(messageId, videoUrl) { mutableStateOf(0) }
    val clickSource = remember { MutableInteractionSource() }

    // Keeps one player per messageId; a new id creates a new player, and the DisposableEffect
    // keyed on the player releases the old one.
    val player = remember(messageId) {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            playWhenReady = false
        }
    }

    // The listener lives only while this effect runs. awaitCancellation holds the coroutine open,
    // and finally detaches the listener when a key changes or the bubble leaves composition.
    LaunchedEffect(messageId, videoUrl, player, playerReloadToken.value) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // READY also resets progress to 0, including after buffering mid-play; while
                    // playing, the polling loop overwrites it within about 16 ms.
                    Player.STATE_READY -> {
                        isPrepared.value = true
                        isPreparingOrBuffering.value = false
                        progress.floatValue = 0f
                        isEnded.value = false
                    }
                    Player.STATE_BUFFERING -> isPreparingOrBuffering.value = true
                    // An end clears isPlaying so the poll loop exits, and sets isEnded, which the
                    // effect below turns into a pause and rewind.
                    Player.STATE_ENDED -> {
                        isEnded.value = true
                        isPlaying.value = false
                        isPreparingOrBuffering.value = false
                    }
                    Player.STATE_IDLE -> isPreparingOrBuffering.value = true
                }
            }

            // Errors clear both flags so the spinner gives way to the play button.
            override fun onPlayerError(error: PlaybackException) {
                isPreparingOrBuffering.value = false
                isPlaying.value = false
            }
        }
        player.addListener(listener)
        // setMediaItem and prepare run on every restart, so a bump of the reload token loads the
        // URL again from the start.
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
        try {
            awaitCancellation()
        } finally {
            player.removeListener(listener)
        }
    }

    // Acts only when both flags are true, which after an end means pausing and rewinding to 0.
    LaunchedEffect(isPrepared.value, isEnded.value, player) {
        if (isPrepared.value && isEnded.value) {
            player.pause()
            player.seekTo(0)
        }
    }

    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }

    // Drives play and pause from isPlaying; while playing, it samples the position every 16 ms
    // into progress.
    LaunchedEffect(isPlaying.value, player) {
        if (isPlaying.value) {
            player.play()
            while (isPlaying.value) {
                // duration is in seconds and floored at 1, so 0 or less divides by 1000 ms instead
                // of zero; e.g. 4 500 ms into a 9 s note gives 0.5.
                progress.floatValue = MathUtils.clamp(
                    player.currentPosition.toFloat() / (max(1, duration) * 1000f),
                    0f,
                    1f
                )
                delay(16)
            }
        } else {
            player.pause()
        }
    }

    Box(
        modifier = modifier.size(220.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // shadowElevation in graphicsLayer is in pixels.
                    spotShadowColor = Color.Black
                    ambientShadowColor = Color.Black
                    shadowElevation = 15f
                }
                .clip(CircleShape)
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // update reassigns the player because the remembered player changes with messageId
            // while the PlayerView can be kept.
            AndroidView(
                factory = { previewHost ->
                    PlayerView(previewHost).apply {
                        useController = false
                        // ZOOM fills the square by cropping, so the circular clip shows no
                        // letterbox bars.
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        this.player = player
                    }
                },
                update = { playerView -> playerView.player = player },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
            )

            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                // The arcs are inset by half the stroke so the ring stays inside the circle; -90°
                // starts them at 12 o'clock.
                val strokeWidth = 6.dp.toPx()
                val value = MathUtils.clamp(progress.floatValue, 0f, 1f)
                drawArc(
                    color = Color.Transparent,
                    startAngle = -90f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    topLeft = Offset(strokeWidth / 2f, strokeWidth / 2f),
                    size = Size(size.width - strokeWidth, size.height - strokeWidth)
                )
                // Progress ring, drawn clockwise; e.g. 0.25 sweeps 90°.
                drawArc(
                    color = Color.Red,
                    startAngle = -90f,
                    sweepAngle = 360f * value,
                    useCenter = false,
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    topLeft = Offset(strokeWidth / 2f, strokeWidth / 2f),
                    size = Size(size.width - strokeWidth, size.height - strokeWidth)
                )
            }

            // Taps are ignored while preparing or buffering. After an end, a tap reloads instead
            // of playing, so isPlaying stays false and a second tap after READY starts playback.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = clickSource,
                        indication = null,
                        onClick = {
                            if (isPreparingOrBuffering.value) return@clickable

                            if (isEnded.value || player.playbackState == Player.STATE_ENDED) {
                                // Both flags are cleared before the token bump, so the rewind
                                // effect stays idle during the reload.
                                isEnded.value = false
                                isPrepared.value = false
                                playerReloadToken.value += 1
                            } else {
                                isPlaying.value = !isPlaying.value
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Shows a spinner while loading and not playing, the play button when idle, and
                // nothing over the video while it plays.
                if (isPreparingOrBuffering.value && !isPlaying.value) {
                    CircularProgressIndicator(
                        color = Color.White,
                        strokeWidth = 2.5.dp,
                        modifier = Modifier.size(36.dp)
                    )
                } else if (!isPlaying.value) {
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.45f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = "Смотреть",
                            modifier = Modifier.size(32.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Black.copy(alpha = 0.45f))
                .padding(horizontal = 7.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Negative durations show as 0:00; e.g. 75 gives 1:15, and 9 gives 0:09.
            val safeDuration = max(0, duration)
            val minutes = safeDuration / 60
            val seconds = safeDuration % 60
            Text(
                text = if (minutes > 0) {
                    String.format(Locale.US, "%d:%02d", minutes, seconds)
                } else {
                    String.format(Locale.US, "0:%02d", seconds)
                },
                color = Color.White,
                fontSize = 11.sp
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = time,
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 11.sp
            )
            // Status mark for own messages only: uploading takes precedence over read, and
            // otherwise a single tick is shown.
            if (isMine) {
                Spacer(modifier = Modifier.width(3.dp))
                Text(
                    text = if (uploading) "◷" else if (readStatus) "✓✓" else "✓",
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 11.sp
                )
            }
        }
    }
}
