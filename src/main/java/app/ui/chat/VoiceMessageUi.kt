/*
 * Draws the voice-message parts of the chat screen in Jetpack Compose: a live level meter and a
 * two-layout record bar used while recording, a bubble that plays a voice clip, and the static
 * waveform inside that bubble. The bubble collects the shared VoicePlayer playback flow and
 * compares its messageId with its own. Only a bubble whose messageId matches shows progress,
 * elapsed time and the speed chip; the others show their full duration. Bubble peaks come from the
 * message, else from WaveformCache, else from placeholder peaks generated from the message id. The
 * recorder shows time as minutes, seconds and centiseconds, and the bubble shows it as m:ss.
 */
@file:JvmName("VoiceMessageUi")
package app.ui.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.chat.VoicePlayer
import app.chat.WaveformCache
import app.ui.icons.Icons2
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import kotlin.math.roundToInt

// Live input levels, newest bar drawn at the right edge.
@Composable
@JvmName("LiveScrollingWaveform_3IgeMak")
fun LiveScrollingWaveform(bars: List<Float>, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        // An empty list draws nothing. After this check, takeLast always yields at least one bar,
        // because visible is at least 1.
        if (bars.isEmpty()) return@Canvas
        val gap = 2.dp.toPx()
        val barWidth = 3.dp.toPx()
        val step = barWidth + gap
        // At least one bar is kept even when the canvas is narrower than one step. In that case
        // startX goes negative and the bar starts left of the canvas.
        val visible = (size.width / step).toInt().coerceAtLeast(1)
        val shown = bars.takeLast(visible)
        // This right-aligns the bars. On a 100 px canvas with a 5 px step, 20 bars fit. With only
        // 8 levels, startX = 100 - 8*5 = 60, so the newest bar ends at the right edge and older
        // bars extend leftwards as levels arrive.
        val startX = size.width - shown.size * step
        shown.forEachIndexed { index, level ->
            val h = (size.height * level.coerceIn(0.1f, 1f)).coerceAtLeast(2f)
            drawRoundRect(color = color, topLeft = Offset(startX + index * step, (size.height - h) / 2f), size = Size(barWidth, h), cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f))
        }
    }
}

/**
 * Shows one of two layouts, chosen by isRecording. When it is false, the layout is a blinking dot,
 * the formatted timer and a cancel label that follows dragX. When it is true, the layout is a
 * rounded bar with the timer and live waveform, above delete, pause/resume and send buttons that
 * call the matching callbacks.
 */
@Composable
fun TelegramVoiceRecordBar(
    elapsedMs: Long,
    isRecording: Boolean,
    isPaused: Boolean = false,
    isCancelling: Boolean,
    dragX: Float,
    levels: List<Float> = emptyList(),
    onCancel: () -> Unit,
    onPauseResume: () -> Unit = { },
    onSend: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = flicktyThemeColors
    // Both animations are created before the isRecording branch, so they run in every composition
    // whichever layout is shown. The dot alpha fades from 1 to 0.25 over 600 ms and then reverses,
    // without end.
    val dotAlpha by rememberInfiniteTransition(label = "recDot").animateFloat(
        initialValue = 1f,
        targetValue = 0.25f,
        animationSpec = infiniteRepeatable(animation = tween(600, easing = LinearEasing), repeatMode = RepeatMode.Reverse),
        label = "dot"
    )
    // dragX is clamped to -56..0 and scaled by 0.45, so the label moves at most about 25 px left.
    // For example, dragX -100 becomes -56 and then -25.2. When isCancelling is set, the target
    // jumps to -22, and animateFloatAsState eases between targets instead of jumping.
    val cancelShift by animateFloatAsState(
        targetValue = if (isCancelling) -22f else (dragX.coerceIn(-56f, 0f) * 0.45f),
        label = "cancelShift"
    )

    if (!isRecording) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 16.dp, end = 64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(modifier = Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(Color(0xFFFF3B30).copy(alpha = dotAlpha)))
                Spacer(modifier = Modifier.width(10.dp))
                Text(formatDuration(elapsedMs), color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
            // The label turns red and semi-bold while isCancelling. The offset lambda truncates
            // with toInt, so a shift of -25.2 places it 25 px left of centre.
            Text(
                text = "‹ Отменить",
                color = if (isCancelling) Color(0xFFFF3B30) else colors.textSecondary,
                fontSize = 16.sp,
                fontWeight = if (isCancelling) FontWeight.SemiBold else FontWeight.Normal,
                modifier = Modifier.align(Alignment.Center).offset { IntOffset(cancelShift.toInt(), 0) }
            )
        }
    } else {
        // The bar background depends only on the theme's isDark flag.
        val barColor = if (colors.isDark) Color(0xFF2A2F38) else Color(0xFFE8EAED)
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 4.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth().height(44.dp).clip(RoundedCornerShape(22.dp)).background(barColor).padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                // While paused, the dot ignores the animation and stays at alpha 0.35. The
                // transition itself keeps running, so blinking resumes as soon as isPaused clears.
                Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(Color(0xFFFF3B30).copy(alpha = if (isPaused) 0.35f else dotAlpha)))
                Spacer(modifier = Modifier.width(8.dp))
                Text(formatDuration(elapsedMs), color = colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.width(10.dp))
                // The waveform gets all row width left after the dot and timer through weight(1f).
                // That width sets how many live bars LiveScrollingWaveform can show.
                LiveScrollingWaveform(bars = levels, color = brandColor, modifier = Modifier.weight(1f).height(26.dp))
            }
            Spacer(modifier = Modifier.height(4.dp))
            // Three 48 dp circular buttons are separated by two weight(1f) spacers, so the
            // pause/resume button sits midway between delete and send.
            Row(modifier = Modifier.fillMaxWidth().height(52.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onCancel), contentAlignment = Alignment.Center) {
                    Icon(Icons.Outlined.Delete, contentDescription = "Удалить", tint = Color(0xFFFF3B30), modifier = Modifier.size(26.dp))
                }
                Spacer(modifier = Modifier.weight(1f))
                Box(modifier = Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onPauseResume), contentAlignment = Alignment.Center) {
                    // The glyph and its content description switch together with isPaused. Only
                    // the play glyph is offset 2 dp to the right.
                    Icon(if (isPaused) Icons.Filled.PlayArrow else Icons.Filled.Pause, contentDescription = if (isPaused) "Продолжить" else "Пауза", tint = brandColor, modifier = Modifier.size(30.dp).offset(x = if (isPaused) 2.dp else 0.dp))
                }
                Spacer(modifier = Modifier.weight(1f))
                Box(modifier = Modifier.size(48.dp).clip(CircleShape).background(brandColor).clickable(onClick = onSend), contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.ArrowUpward, contentDescription = "Отправить", tint = Color.White, modifier = Modifier.size(24.dp))
                }
            }
        }
    }
}
@Composable
@JvmName("VoiceMessageBubble_km__GVM")
fun VoiceMessageBubble(messageId: String, voiceUrl: String, durationSec: Int, waveform: List<Float>, isOutgoing: Boolean, isHighlighted: Boolean, time: String, isRead: Boolean, isPending: Boolean, hasViews: Boolean = false, viewCount: Int = 0, onVoteClick: (() -> Unit)? = null, bubbleBrush: Brush?, bubbleFlat: Color?, replyHeader: (@Composable () -> Unit)? = null, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // The flow holds state for a single message at a time. Every bubble collects it, and each
    // bubble decides through isActive whether the values apply to it.
    val playbackState by VoicePlayer.playbackStateFlow.collectAsStateWithLifecycle()
    val isActive = playbackState.messageId == messageId
    val isPlaying = isActive && playbackState.playing
    // progress is positionMs / durationMs clamped to 0..1; for example, 4500 of 9000 ms gives 0.5.
    // A zero duration, or an inactive bubble, gives 0 instead of dividing by zero.
    val progress = if (isActive && playbackState.durationMs > 0) (playbackState.positionMs.toFloat() / playbackState.durationMs).coerceIn(0f, 1f) else 0f
    val speed = if (isActive) playbackState.speed else 1f
    // An active bubble that is playing or has a nonzero position shows the elapsed time, rounded
    // to whole seconds (4500 ms shows 5). Otherwise it shows the message's own durationSec,
    // clamped to at least 0.
    val shownSec = if (isActive && (isPlaying || playbackState.positionMs > 0)) (playbackState.positionMs / 1000f).roundToInt().coerceAtLeast(0) else durationSec.coerceAtLeast(0)
    // The initial peaks are keyed by messageId. Peaks supplied with the message are resampled to
    // 48 and normalised. Otherwise the cached waveform for voiceUrl is used, or an empty list if
    // none is cached.
    var realWaveform by remember(messageId) { mutableStateOf(if (waveform.isNotEmpty()) WaveformCache.normalizePeaks(WaveformCache.resamplePeaks(48, waveform)) else WaveformCache.getWaveform(voiceUrl) ?: emptyList()) }
    // The effect restarts when messageId, voiceUrl or waveform change. It loads peaks only when
    // the message carried none, and replaces realWaveform only when load returns a non-null list.
    LaunchedEffect(messageId, voiceUrl, waveform) {
        if (waveform.isNotEmpty()) return@LaunchedEffect
        WaveformCache.load(context, messageId, voiceUrl)?.let { realWaveform = it }
    }
    // The corners are given as top-start, top-end, bottom-end, bottom-start. Outgoing bubbles get
    // the 6 dp corner at bottom-end, and incoming bubbles get it at bottom-start.
    val bubbleShape = RoundedCornerShape(16.dp, 16.dp, if (isOutgoing) 6.dp else 16.dp, if (isOutgoing) 16.dp else 6.dp)
    // isOutgoing is tested first in both when blocks, so isHighlighted changes colours only for
    // incoming bubbles.
    val waveColor = when { isOutgoing -> Color.White.copy(alpha = .92f); isHighlighted -> brandColor.copy(alpha = .85f); else -> Color.White.copy(alpha = .75f) }
    val metaColor = when { isOutgoing -> Color.White.copy(alpha = .75f); isHighlighted -> Color(0xFF8A94A6); else -> Color.White.copy(alpha = .55f) }
    val playColor = if (isOutgoing) Color.White else brandColor
    // Width stays between 200 and 280 dp. For the background, a brush takes priority over a flat
    // colour, which takes priority over the outgoing or incoming default.
    Column(
        modifier = modifier
            .widthIn(min = 200.dp, max = 280.dp)
            .clip(bubbleShape)
            .then(
                if (bubbleBrush != null) Modifier.background(bubbleBrush)
                else if (bubbleFlat != null) Modifier.background(bubbleFlat)
                else Modifier.background(if (isOutgoing) brandColor else Color(0xFF2B2F36))
            )
            .padding(6.dp, 6.dp, 10.dp, 6.dp)
    ) {
        if (replyHeader != null) {
            Box(modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 4.dp)) {
                replyHeader()
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The button is clickable without a ripple. A tap hands the id, URL and durationSec to
            // VoicePlayer.toggle, which updates the shared flow that this bubble reads.
            Icon(
                if (isPlaying) Icons2.Pause else Icons2.Play,
                contentDescription = if (isPlaying) "Пауза" else "Слушать",
                tint = playColor,
                modifier = Modifier.size(40.dp).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { VoicePlayer.toggle(context, messageId, voiceUrl, durationSec) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                // When no real peaks are available yet, peaks are generated from messageId. After
                // the effect loads real peaks, recomposition swaps them in.
                VoiceWaveform(
                    realWaveform.ifEmpty { WaveformCache.generateSeededPeaks(messageId) },
                    progress = progress,
                    color = waveColor,
                    inactiveAlpha = if (isOutgoing) 0.28f else 0.22f,
                    modifier = Modifier.fillMaxWidth().height(28.dp).pointerInput(messageId, voiceUrl, durationSec) {
                        // Tap on the waveform seeks to that position.
                        detectTapGestures { offset ->
                            val fraction = (offset.x / size.width).coerceIn(0f, 1f)
                            // The tap x is turned into a 0..1 fraction of the width; for example,
                            // a tap at 150 px on a 300 px waveform seeks to 0.5. The pointerInput
                            // keys restart the detector when the message, URL or duration change,
                            // so the lambda never seeks with old values.
                            VoicePlayer.seekTo(context, messageId, voiceUrl, durationSec, fraction)
                        }
                    }
                )
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    val seconds = shownSec.coerceAtLeast(0)
                    // Seconds are shown as minutes and zero-padded seconds, so 75 becomes "1:15".
                    Text(text = String.format("%d:%02d", seconds / 60, seconds % 60), color = metaColor, fontSize = 11.sp)
                    Spacer(modifier = Modifier.weight(1f))
                    if (isActive) {
                        // The speed label shows only on the active bubble. Speeds of 1.75 and
                        // above show 2×, 1.25 up to 1.75 shows 1.5×, and anything lower shows 1×.
                        // A tap asks VoicePlayer to cycle the speed for this message.
                        Text(text = if (speed >= 1.75f) "2×" else if (speed >= 1.25f) "1.5×" else "1×", color = metaColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { VoicePlayer.cycleSpeed(messageId) }.padding(horizontal = 4.dp, vertical = 1.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    // When hasViews is set, the view counter comes before the time, and the
                    // delivery tick below is left out even for outgoing messages.
                    if (hasViews) {
                        ChannelViewsPrefix(viewCount, metaColor, isPending, onClick = onVoteClick)
                        Spacer(modifier = Modifier.width(3.dp))
                    }
                    Text(text = time, color = metaColor, fontSize = 11.sp)
                    if (!hasViews && isOutgoing) {
                        Spacer(modifier = Modifier.width(3.dp))
                        // isPending takes priority over isRead, so a pending message shows the
                        // clock even when isRead is true.
                        Icon(imageVector = when { isPending -> Icons.Filled.Schedule; isRead -> Icons.Filled.DoneAll; else -> Icons.Filled.Done }, contentDescription = null, tint = metaColor.copy(alpha = .9f), modifier = Modifier.size(14.dp))
                    }
                }
            }
        }
    }
}
/**
 * Draws peaks as evenly spaced rounded bars that fill the width. Bars up to the played position
 * use the full colour, and the rest use inactiveAlpha.
 */
@Composable
@JvmName("VoiceWaveform_T042LqI")
fun VoiceWaveform(peaks: List<Float>, progress: Float, color: Color, inactiveAlpha: Float, modifier: Modifier = Modifier) {
    // An empty list is replaced here, before bars.size is used as a divisor below.
    val bars = peaks.ifEmpty { WaveformCache.generateSeededPeaks("x") }
    Canvas(modifier = modifier) {
        val gap = 2.5.dp.toPx()
        // Bar width splits the width left after the gaps among all bars, with a minimum of 2 px.
        // For example, 600 px, 48 bars and 5 px gaps give (600 - 47*5) / 48 ≈ 7.6 px.
        val barWidth = ((size.width - gap * (bars.size - 1)) / bars.size).coerceAtLeast(2f)
        // playedCount is floor(bars.size * progress). With 48 bars at progress 0.5 it is 24, and
        // because the test below uses <=, bars 0 through 24 are drawn in the full colour.
        val playedCount = (bars.size * progress.coerceIn(0f, 1f)).toInt()
        bars.forEachIndexed { index, peak ->
            val x = index * (barWidth + gap)
            val h = (size.height * peak.coerceIn(.12f, 1f)).coerceAtLeast(3f)
            val top = (size.height - h) / 2f
            // The progress > 0 check leaves every bar at inactiveAlpha before playback starts.
            // Without it, index 0 would satisfy 0 <= 0 and be drawn as played.
            drawRoundRect(color = if (progress > 0f && index <= playedCount) color else color.copy(alpha = inactiveAlpha), topLeft = Offset(x, top), size = Size(barWidth, h), cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f))
        }
    }
}
// Formats milliseconds as "mm:ss,cc" (centiseconds).
fun formatDuration(duration: Long): String { val centis = (duration / 10L).coerceAtLeast(0L); val minutes = centis / 6000L; val seconds = centis % 6000L / 100L; val frac = centis % 100L; return String.format("%02d:%02d,%02d", minutes, seconds, frac) }
