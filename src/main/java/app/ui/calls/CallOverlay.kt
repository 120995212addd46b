/*
 * Draws a full-screen call screen from a CallUiState and sends button taps back through the
 * callbacks it is given. CallOverlay draws nothing in the Idle phase. In every other phase it
 * stacks a blurred or gradient backdrop, a layer of floating emoji and a column with the avatar,
 * name, status line and a set of buttons chosen by phase. The private composables only read their
 * arguments and keep their own animation state. The call duration is the one value that ticks on
 * its own, once a second, while the phase is Active.
 */
package app.ui.calls

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.call.CallPhase
import app.call.CallUiState
import app.ui.profile.FocusTapCallback
import coil.compose.AsyncImage
import kotlin.math.sin

/**
 * Shared colours for the accept button, the end and muted buttons, the translucent buttons and the
 * subtitle text, so every button and label uses the same palette.
 */
private val SurfaceColor = Color(0xFF34C759)
private val EndCallColor = Color(0xFFFF3B30)
private val InactiveButtonColor = Color(0x33FFFFFF)
private val ActiveButtonColor = Color(0x66FFFFFF)
private val SubtitleColor = Color(0xCCFFFFFF)

/**
 * Each entry gives a character and the numbers CallFloatingEmojisLayer reads for position, size,
 * travel, phase and cycle length. Positions are fractions of the overlay's size, not dp, so the
 * layout scales with the screen.
 */
private val CallEmojis = listOf(
    CallEmoji("\u2728", 0.10f, 0.18f, 22f, 0.0f, 10f, 5200),
    CallEmoji("\uD83D\uDCAB", 0.82f, 0.16f, 20f, 0.7f, 12f, 5800),
    CallEmoji("\uD83C\uDF19", 0.14f, 0.42f, 24f, 1.3f, 14f, 6400),
    CallEmoji("\u2B50", 0.86f, 0.38f, 18f, 2.1f, 11f, 5000),
    CallEmoji("\uD83D\uDC9C", 0.08f, 0.62f, 20f, 0.4f, 13f, 6100),
    CallEmoji("\uD83D\uDC99", 0.88f, 0.58f, 19f, 1.8f, 12f, 5600),
    CallEmoji("\u2728", 0.22f, 0.28f, 16f, 2.6f, 9f, 4800),
    CallEmoji("\uD83C\uDF1F", 0.74f, 0.48f, 17f, 1.1f, 10f, 5400),
)

/**
 * Picks its content from state.phase. Incoming shows reject and accept. Outgoing, Connecting and
 * Active show mute, speaker and hang-up. Ended shows only the status text. onToggleSpeaker
 * defaults to a no-op, so the speaker button still draws when a caller does not pass it.
 */
@Composable
fun CallOverlay(
    state: CallUiState,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onHangup: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleSpeaker: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Returning here means no backdrop, remembered launcher or animation is created while there is
    // no call.
    if (state.phase == CallPhase.Idle) return

    val context = LocalContext.current
    // Remembered per onAccept, so a new accept callback builds a new result handler for the
    // permission request below.
    val requestAudioPermission = remember(onAccept) { FocusTapCallback(2, onAccept) }
    // The permission launcher is registered on every composition outside Idle, whatever the phase,
    // because the Accept button's click lambda needs it ready before any tap.
    val permissionLauncher = rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
        requestAudioPermission
    )

    val peer = state.peer
    // Uses the first non-blank of fullName and username, else a fixed label. displayName is
    // therefore never empty, and the initial letter in CallAvatarHero always has a character to
    // take.
    val displayName = peer?.fullName?.takeIf { it.isNotBlank() }
        ?: peer?.username?.takeIf { it.isNotBlank() }
        ?: "Пользователь"
    val avatarUrl = peer?.avatarUrl

    // The avatar glow pulses only while the call is still being set up. In Active and Ended it
    // stays still and dimmer.
    val animateAvatar = state.phase == CallPhase.Outgoing ||
        state.phase == CallPhase.Incoming ||
        state.phase == CallPhase.Connecting

    // zIndex 40 lifts the overlay above any sibling with a lower zIndex in the same parent. The
    // opaque fill hides whatever lies beneath.
    Box(
        modifier = modifier
            .fillMaxSize()
            .zIndex(40f)
            .background(Color(0xFF0C0D12)),
    ) {
        // Backdrop first and emoji second, so the emoji draw over the darkened image and under the
        // text column.
        CallBackdrop(avatarUrl = avatarUrl)
        CallFloatingEmojisLayer()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(56.dp))

            CallAvatarHero(
                avatarUrl = avatarUrl,
                displayName = displayName,
                animateAvatar = animateAvatar,
            )

            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = displayName,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The when covers every CallPhase, so adding a phase forces this mapping to be
            // updated. Idle cannot reach here because of the early return.
            val statusText = when (state.phase) {
                CallPhase.Outgoing -> "Вызов…"
                CallPhase.Incoming -> "Входящий звонок Twin"
                CallPhase.Connecting -> "Соединение…"
                // formatCallDuration is itself composable and starts its one-second ticker only
                // while this branch is composed, that is, only in the Active phase.
                CallPhase.Active -> formatCallDuration(state.startedAtMs)
                // In Ended, the error replaces the fixed status text, which is why the separate
                // error line below skips Ended.
                CallPhase.Ended -> state.error ?: "Звонок завершён"
                CallPhase.Idle -> ""
            }
            Text(
                text = statusText,
                color = SubtitleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                letterSpacing = 0.2.sp,
            )

            // The separate red error line shows only in Incoming, Outgoing and Connecting. It is
            // hidden in Active, where the timer holds the status line, and in Ended, where the
            // status line already shows the error.
            if (!state.error.isNullOrBlank() &&
                (state.phase != CallPhase.Ended && state.phase != CallPhase.Active)
            ) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = state.error.orEmpty(),
                    color = Color(0xFFFF8A95),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 12.dp),
                )
            }

            // The weighted spacer takes all leftover height, which pushes the button row to the
            // bottom above the fixed 36dp spacer.
            Spacer(modifier = Modifier.weight(1f))

            // The branches list every phase, so the button set is decided entirely by phase. Muted
            // and speaker state change only the look of a button.
            when (state.phase) {
                CallPhase.Incoming -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        CallRoundButton(
                            containerColor = EndCallColor,
                            icon = Icons.Filled.CallEnd,
                            label = "Отклонить",
                            containerSize = 72.dp,
                            iconSize = 30.dp,
                            onClick = onReject,
                        )
                        // Accept checks RECORD_AUDIO first. If it is granted, onAccept runs at
                        // once. Otherwise the system request is launched and its result goes to
                        // requestAudioPermission, so the accept flow continues from that callback.
                        CallRoundButton(
                            containerColor = SurfaceColor,
                            icon = Icons.Filled.Call,
                            label = "Принять",
                            containerSize = 72.dp,
                            iconSize = 30.dp,
                            onClick = remember(context, onAccept, permissionLauncher) {
                                { if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED) onAccept() else permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO) }
                            },
                        )
                    }
                }

                CallPhase.Outgoing,
                CallPhase.Active,
                CallPhase.Connecting -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // When muted, the mic button switches to the end-call colour, the
                        // crossed-out icon and a different label. The tap itself always goes to
                        // onToggleMute.
                        val muted = state.muted
                        CallRoundButton(
                            containerColor = if (muted) EndCallColor else InactiveButtonColor,
                            icon = if (muted) Icons.Filled.MicOff else Icons.Filled.Mic,
                            label = if (muted) "Выкл." else "Микрофон",
                            containerSize = 64.dp,
                            iconSize = 26.dp,
                            onClick = onToggleMute,
                        )
                        // Only the colour and icon follow speakerOn. The label stays fixed.
                        val speaker = state.speakerOn
                        CallRoundButton(
                            containerColor = if (speaker) ActiveButtonColor else InactiveButtonColor,
                            icon = if (speaker) Icons.AutoMirrored.Filled.VolumeUp else Icons.Filled.VolumeOff,
                            label = "Динамик",
                            containerSize = 64.dp,
                            iconSize = 26.dp,
                            onClick = onToggleSpeaker,
                        )
                        CallRoundButton(
                            containerColor = EndCallColor,
                            icon = Icons.Filled.CallEnd,
                            label = "Завершить",
                            containerSize = 72.dp,
                            iconSize = 30.dp,
                            onClick = onHangup,
                        )
                    }
                }

                // Ended and Idle share an empty branch, leaving only the status text and spacers.
                CallPhase.Ended,
                CallPhase.Idle -> {
                    // финальное состояние — без кнопок
                }

            }

            Spacer(modifier = Modifier.height(36.dp))
        }
    }

}

/**
 * Uses the blurred avatar as the background when there is a non-blank URL, and a vertical gradient
 * otherwise. A vertical dark scrim is always laid on top so the white text stays readable.
 */
@Composable
private fun CallBackdrop(avatarUrl: String?) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 1.2 scale in graphicsLayer enlarges the blurred image past the box, so its softened
        // border is drawn outside the visible area.
        if (!avatarUrl.isNullOrBlank()) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .blur(56.dp)
                    .graphicsLayer { scaleX = 1.2f; scaleY = 1.2f },
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFF1B2030), Color(0xFF0C0D12)),
                        ),
                    ),
            )
        }
        // This scrim's alpha steps up from top to bottom, so the lower part, where the buttons
        // sit, is darkest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0x66000000),
                            Color(0x99000000),
                            Color(0xE6000000),
                        ),
                    ),
                ),
        )
    }
}

/**
 * Draws a 190dp radial glow behind a 124dp circular avatar inside a 200dp box. With animateAvatar
 * off, the glow keeps scale 1 and drops to 0.75 alpha.
 */
@Composable
private fun CallAvatarHero(
    avatarUrl: String?,
    displayName: String,
    animateAvatar: Boolean,
) {
    // The transition runs even when animateAvatar is false. The flag only decides whether
    // pulse.value is applied. Scale moves from 0.96 to 1.06 over 1800 ms and back, so one full
    // breath lasts 3600 ms.
    val infinite = rememberInfiniteTransition(label = "call-avatar")
    val pulse = infinite.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(1800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "soft-pulse",
    )

    Box(
        modifier = Modifier.size(200.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Reading pulse.value inside the graphicsLayer block changes only layer properties on each
        // frame, without re-laying out the Box.
        Box(
            modifier = Modifier
                .size(190.dp)
                .graphicsLayer { if (animateAvatar) { scaleX = pulse.value; scaleY = pulse.value }; alpha = if (animateAvatar) 0.9f else 0.75f }
                .clip(CircleShape)
                .background(
                    Brush.radialGradient(
                        listOf(
                            Color(0x55FFFFFF),
                            Color(0x22FFFFFF),
                            Color.Transparent,
                        ),
                    ),
                ),
        )
        Box(
            modifier = Modifier
                .size(124.dp)
                .clip(CircleShape)
                .background(Color(0xFF2A3140)),
            contentAlignment = Alignment.Center,
        ) {
            // Without a usable URL, the first character of displayName is shown in upper case, for
            // example "anna" becomes "A".
            if (!avatarUrl.isNullOrBlank()) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                )
            } else {
                Text(
                    text = displayName.take(1).uppercase(),
                    color = Color.White,
                    fontSize = 48.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Places every CallEmojis entry relative to maxWidth and maxHeight and animates it with its own
 * transition. It moves up by travelDp on a restart loop, sways down by up to 24dp, and fades
 * between 0.25 and 0.72 alpha.
 */
@Composable
private fun CallFloatingEmojisLayer() {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val widthDp = maxWidth
        val heightDp = maxHeight
        for (particle in CallEmojis) {
            // The label mixes the character and phaseOffset because the same character appears
            // more than once in the list.
            val transition = rememberInfiniteTransition(label = "emoji-${particle.char}-${particle.phaseOffset}")
            val rise by transition.animateFloat(
                initialValue = 0f,
                targetValue = particle.travelDp,
                animationSpec = infiniteRepeatable(
                    animation = tween(particle.durationMs, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "emoji-rise",
            )
            // Drift and alpha cycles are derived from durationMs. With 5200 ms, drift takes 3640
            // ms each way and alpha 2340 ms, so the three motions drift out of step with each
            // other.
            val drift by transition.animateFloat(
                initialValue = 0f,
                targetValue = 24f,
                animationSpec = infiniteRepeatable(
                    animation = tween((particle.durationMs * 0.7f).toInt(), easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "emoji-drift",
            )
            val emojiAlpha by transition.animateFloat(
                initialValue = 0.25f,
                targetValue = 0.72f,
                animationSpec = infiniteRepeatable(
                    animation = tween((particle.durationMs * 0.45f).toInt(), easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "emoji-alpha",
            )
            // sin(phaseOffset) adds a fixed shift of at most 1dp either way. With a 400dp width
            // and leftFraction 0.5, x is about 200dp.
            val xOffset = widthDp * particle.leftFraction + sin(particle.phaseOffset.toDouble()).toFloat().dp
            // rise is subtracted, so the emoji climbs from its base height and jumps back when the
            // Restart loop begins again. drift is added, pulling it down by up to 24dp.
            val yOffset = heightDp * particle.topFraction - rise.dp + drift.dp
            Text(
                text = particle.char,
                fontSize = particle.fontSize.sp,
                modifier = Modifier
                    .offset(x = xOffset, y = yOffset)
                    .graphicsLayer(alpha = emojiAlpha),
            )
        }
    }
}

/**
 * The fixed 88dp column keeps buttons of different circle sizes the same width, so the Row's
 * arrangement spaces them evenly and labels stay centred under the circles.
 */
@Composable
private fun CallRoundButton(
    containerColor: Color,
    icon: ImageVector,
    label: String,
    containerSize: androidx.compose.ui.unit.Dp,
    iconSize: androidx.compose.ui.unit.Dp,
    onClick: () -> Unit,
) {
    // indication = null turns off the press ripple. The interaction source is remembered so the
    // clickable keeps the same instance across recompositions.
    val interaction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.width(88.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(containerSize)
                .clip(CircleShape)
                .background(containerColor)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The label is also the icon's content description, so accessibility services read the
            // same text shown below the circle.
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = Color.White,
                modifier = Modifier.size(iconSize),
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = label,
            color = SubtitleColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}


/**
 * Formats the time since startedAtMs as minutes and seconds, for example "02:05". It refreshes
 * itself once a second through local state.
 */
@Composable
private fun formatCallDuration(startedAtMs: Long?): String {
    // No start time yet gives a zero display, and in that case no ticker is started.
    if (startedAtMs == null) return "00:00"
    // The state is keyed on startedAtMs, so a new call start resets both the stored time and the
    // ticker.
    var now by remember(startedAtMs) { mutableLongStateOf(System.currentTimeMillis()) }
    // The loop ends only when this effect leaves composition or its key changes. Each write to now
    // triggers a recomposition that recalculates the text.
    LaunchedEffect(startedAtMs) {
        while (true) {
            kotlinx.coroutines.delay(1_000)
            now = System.currentTimeMillis()
        }
    }
    // The coerce keeps clock skew from giving a negative time. For example, 125,400 ms elapsed
    // becomes 125 s, which is 2 minutes and 5 seconds.
    val elapsedSec = ((now - startedAtMs).coerceAtLeast(0L) / 1000L).toInt()
    val minutes = elapsedSec / 60
    val seconds = elapsedSec % 60
    // Minutes are not wrapped into hours, so an hour-long call shows "60:00".
    return String.format("%02d:%02d", minutes, seconds)
}
