/*
 * Packs a number of unrelated UI callbacks into one single-argument function object. Each
 * constructor stores up to four values in the generic slots callback, subject, host and holder and
 * picks a branch, and invoke casts those slots back to the types that branch expects. The pairing
 * of slot and type is only checked when invoke runs, so a constructor call whose values do not fit
 * its branch fails with a ClassCastException at the first invocation, not at construction. Most
 * branches return Unit after side effects such as launching coroutines or writing Compose state,
 * while branches 2, 6 and the fallback return an object for the caller to keep.
 */
package app.ui.main

import androidx.activity.result.ActivityResultLauncher
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.api.ApiClient
import app.api.CallPeer
import app.api.Sticker
import app.api.StickerPack
import app.chat.RecentStickerStore
import app.ui.chat.PhotoSaver
import app.ui.chat.PlayerListener
import app.ui.chat.SpoilerTextKt
import app.ui.chat.StickerUiKt
import app.ui.chat.StoredValueDisposable
import app.ui.chat.SuggestedPackId
import app.ui.chats.ChatTab
import app.ui.nav.AppNavigation
import app.ui.settings.DispatchRunnable
import app.ui.settings.DisposableEffectHandler
import app.ui.stories.LayerType
import app.ui.stories.StoryEditorScreenKt
import app.ui.stories.StoryLayer
import app.ui.stories.StoryTrayItem
import camera.ProviderHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lens.CameraConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Several merged lambdas; [branch] selects which body runs.
 */
class MultiLambda : (Any?) -> Any? {
    /**
     * Chooses the body inside invoke: values 0 to 10 each have their own case, and every other
     * value, including 11, runs the ExoPlayer case.
     */
    @JvmField val branch: Int
    /**
     * The slots are typed Any? because each branch gives them a different meaning, so read a
     * branch's casts to learn what a slot holds there.
     */
    @JvmField val callback: Any?
    @JvmField val subject: Any?
    @JvmField val host: Any?
    @JvmField val holder: Any?

    constructor(callback: (String) -> Unit, lastIndex: Int?, onMatch: (() -> Unit)?, pending: MutableState<*>) {
        // Branch 7 reads lastIndex back from subject as the count that triggers onMatch, and reads
        // pending from holder as the state holding the pending pair.
        branch = 7
        this.callback = callback
        subject = lastIndex
        host = onMatch
        holder = pending
    }

    /**
     * Branch 4 passes context, callback, launcher and state straight to the audio-permission
     * request, together with the CallPeer given to invoke.
     */
    constructor(context: Context, callback: Function1<*, *>, launcher: ActivityResultLauncher<Any?>, state: MutableState<*>) {
        branch = 4
        host = context
        this.callback = callback
        subject = launcher
        holder = state
    }

    /**
     * Branch 11 has no case of its own in invoke, so it reaches the else case, which attaches a
     * PlayerListener to this player.
     */
    constructor(context: Context, volume: MutableFloatState, playerView: MutableState<*>, player: ExoPlayer) {
        branch = 11
        subject = player
        callback = playerView
        holder = volume
        host = context
    }

    /**
     * This differs from the next constructor in argument order, with callback before host, and in
     * requiring holder to be a State, so a caller must match the positions of the overload it
     * picks.
     */
    constructor(subject: Any?, callback: Any?, host: Any?, holder: State<*>, branch: Int) {
        this.branch = branch
        this.subject = subject
        this.callback = callback
        this.host = host
        this.holder = holder
    }

    constructor(subject: Any?, host: Any?, callback: Any?, holder: Any?, branch: Int) {
        this.branch = branch
        this.subject = subject
        this.host = host
        this.callback = callback
        this.holder = holder
    }

    /**
     * p1 is the single argument, and its type depends on the branch: an Int count, a chat id, a
     * Context, a Bitmap, a Sticker, a CallPeer or a draw scope.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val count = p1 as Int
                val bottomBarHeight = MainShellComposables.bottomBarHeight
                // A count of zero or less does nothing, and only a positive count starts the
                // CommentRowContent coroutine in the stored scope.
                if (count > 0) {
                    (subject as CoroutineScope).launch(
                        block = CommentRowContent(
                            host as Context, callback as (Int) -> Unit,
                            count, holder as ApiClient, null
                        )
                    )
                }
                return Unit
            }
            1 -> {
                val chatId = p1 as String
                // The flag and the tab are reset before either callback runs, so both callbacks
                // run with the main tab already selected.
                MainShellComposables.setFlagTwo(host as MutableState<Boolean>, false)
                (holder as MutableState<ChatTab>).value = ChatTab.Main

                (subject as () -> Unit).invoke()
                (callback as (String) -> Unit).invoke(chatId)
                return Unit
            }
            2 -> {
                val context = p1 as Context
                val preview = ProviderHolder(context)
                val defaultConfig = CameraConfig.DEFAULT
                // getInstance returns a future whose listener runs on the main thread once the
                // provider is ready, so the preview is returned before DispatchRunnable has run.
                val future = ProcessCameraProvider.getInstance(context)
                future.addListener(
                    DispatchRunnable(
                        future,
                        subject as ExecutorService,
                        preview,
                        host as AtomicBoolean,
                        callback as Function1<*, *>,
                        holder as androidx.lifecycle.LifecycleOwner,
                        0
                    ),
                    ContextCompat.getMainExecutor(context)
                )
                return preview
            }
            3 -> {
                val largeSpacing = StoryEditorScreenKt.largeSpacing
                // Both lambdas are read from State at call time, so the latest ones are used. The
                // callback lambda runs only for a text layer while the host flag is true, and
                // every other case runs the holder lambda.
                if ((host as State<Boolean>).value && (subject as StoryLayer).type == LayerType.Text) {
                    (callback as State<() -> Unit>).value()
                } else {
                    (holder as State<() -> Unit>).value()
                }
                return Unit
            }
            4 -> {
                val peerProfile = p1 as CallPeer
                AppNavigation.requestRecordAudioPermission(host as Context, callback as Function1<*, *>, subject as ActivityResultLauncher<Any?>, holder as MutableState<*>, peerProfile)
                return Unit
            }
            5 -> {
                // A null bitmap is ignored, without launching PhotoSaver or touching holder.
                val bitmap = p1 as Bitmap?
                if (bitmap != null) {
                    (subject as CoroutineScope).launch(
                        block = PhotoSaver(
                            callback as Function3<*, *, *, *>, host as Context,
                            bitmap, holder as MutableState<*>, null
                        )
                    )
                }
                return Unit
            }

            6 -> {
                // Returns the disposable built from the stored key, states and context, and p1 is
                // not read.
                return StoredValueDisposable(subject as String, callback as State<*>,
                    host as Context, holder as State<*>)
            }
            7 -> {
                val count = p1 as Int
                // For a count of zero or less nothing happens, and pending is left as it is.
                if (count > 0) {
                    val pending = holder as MutableState<Pair<*, *>?>
                    val contextStoryItem = pending.value?.first as StoryTrayItem?
                    val handle = contextStoryItem?.username
                    // For example, a username of " @alice " becomes "alice" and is sent to
                    // callback. Only one leading @ is removed, and a missing tray item or username
                    // yields an empty string.
                    val custom = (handle ?: "").trim().removePrefix("@")
                    // Pending is cleared before either callback runs, whether or not a username
                    // was found.
                    pending.value = null
                    if (!custom.isBlank()) {
                        (callback as (String) -> Unit).invoke(custom)
                    } else {
                        // With no usable username, host runs only when the count equals the stored
                        // index, for example count 3 with lastIndex 3, and a null index never
                        // matches.
                        val lastTap = subject as Int?
                        if (lastTap != null && count == lastTap) {
                            (host as (() -> Unit)?)?.invoke()
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val particleSets = callback as List<*>
                val progress = holder as MutableFloatState
                val scope = p1 as ContentDrawScope
                // The text is drawn first so that the spoiler boxes drawn below cover it.
                scope.drawContent()
                val layout = (host as MutableState<TextLayoutResult?>).value
                // Before the first text layout this state is null, and only the plain content is
                // drawn.
                if (layout != null) {
                    val text = subject as AnnotatedString
                    // Only annotations tagged spoiler-hidden, searched across the full text, are
                    // collected.
                    val annotations = text.getStringAnnotations("spoiler-hidden", 0, text.length)
                    // One padded rectangle per line covered by each hidden span
                    val rects: List<Rect> = if (annotations.isEmpty()) {
                        emptyList()
                    } else {
                        val length = layout.layoutInput.text.length
                        val result = ArrayList<Rect>()
                        for (range in annotations) {
                            // The span is clamped to the laid-out text so that stale annotations
                            // cannot index past its end, and spans that become empty are skipped.
                            val start = range.start.coerceIn(0, length)
                            val end = range.end.coerceIn(0, length)
                            if (start < end) {
                                val firstLine = layout.getLineForOffset(start)
                                var lastOffset = end - 1
                                if (lastOffset < start) {
                                    lastOffset = start
                                }
                                val lastLine = layout.getLineForOffset(lastOffset)
                                for (line in firstLine..lastLine) {
                                    val lineStart = layout.getLineStart(line)
                                    // With visibleEnd set to true, trailing whitespace is left out
                                    // of the line end, so boxes do not stretch over the spaces at
                                    // a wrap.
                                    val lineEnd = layout.getLineEnd(line, true)
                                    val from = maxOf(start, lineStart)
                                    val to = minOf(end, lineEnd)
                                    if (from < to) {
                                        // The min and max below order the two positions, so
                                        // right-to-left text, where endX is the smaller value,
                                        // still gives a positive width.
                                        val startX = layout.getHorizontalPosition(from, true)
                                        val endX = layout.getHorizontalPosition(to, true)
                                        // Each box is padded by 1.5 px above and below the line
                                        // and by 1 px on each side.
                                        val top = layout.getLineTop(line) - 1.5f
                                        val bottom = layout.getLineBottom(line) + 1.5f
                                        val left = minOf(startX, endX) - 1f
                                        val right = maxOf(startX, endX) + 1f
                                        if (!(right - left < 2f)) {
                                            result.add(Rect(left, top, right, bottom))
                                        }
                                    }
                                }
                            }
                        }
                        result
                    }
                    if (rects.isNotEmpty()) {
                        // Each rectangle is clipped to a rounded shape with 4 dp corners, filled
                        // with the fixed colour at 92 percent alpha, and then covered with
                        // particles driven by progress.
                        rects.forEachIndexed { index, rect ->
                            val path = Path()
                            path.addRoundRect(
                                RoundRect(rect, CornerRadius(scope.run { 4.dp.toPx() }, scope.run { 4.dp.toPx() }))
                            )
                            scope.clipPath(path) {
                                drawRect(color = Color(0xFF1C1F26).copy(alpha = 0.92f))
                                // Particle sets are reused in turn by rectangle index, so with 3
                                // sets the fourth rectangle uses set 0. The list must not be empty
                                // whenever a rectangle is drawn.
                                SpoilerTextKt.drawSpoilerParticles(scope, progress.floatValue, particleSets[index % particleSets.size] as List<*>, rect)
                            }
                        }
                    }
                }
                return Unit
            }
            9 -> {
                val sticker = p1 as Sticker
                // Branch 9 takes the pack id from a SuggestedPackId, while branch 10 takes it from
                // an optional StickerPack and uses 0 when none is given. Both record the sticker
                // in the same way.
                val defaultPackId = (subject as SuggestedPackId).packId
                StickerUiKt.addRecentSticker(host as RecentStickerStore, callback as Function1<*, *>, holder as MutableState<*>, sticker, defaultPackId)
                return Unit
            }
            10 -> {
                val sticker = p1 as Sticker
                val packId = (subject as StickerPack?)?.id ?: 0
                StickerUiKt.addRecentSticker(host as RecentStickerStore, callback as Function1<*, *>, holder as MutableState<*>, sticker, packId)
                return Unit
            }
            else -> {
                val player = subject as ExoPlayer
                val listener = PlayerListener(host as Context, holder as MutableFloatState, callback as MutableState<*>, player)
                // The listener is added here and handed, together with the player, to the returned
                // DisposableEffectHandler, which the caller keeps.
                player.addListener(listener)
                return DisposableEffectHandler(4, player, listener)
            }
        }
    }
}
