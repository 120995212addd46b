/*
 * Implements one function object that serves as many different callbacks for the chats screens,
 * choosing its behaviour by the index it was built with. Each index gives the three captured
 * values fixed roles, such as states, callbacks, a context, painters or lists, and casts them
 * again on every call, so the capture order and types must match the index or a ClassCastException
 * is thrown. The branches handle story tray taps, notification and business toggles, draw and
 * graphics-layer passes, lazy list and grid population, an APK install flow, sticker and GIF
 * picks, and window insets wiring. Branches 5, 6 and the fallback return a computed value, and
 * every other branch returns Unit.
 */
package app.ui.chats

import app.api.ApiClient
import app.api.BusinessSettings
import app.api.ChannelPostStats
import app.api.GifItem
import app.api.Sticker
import app.chat.ChatPalette
import app.chat.NotificationSettings
import app.chat.RecentSticker
import app.chat.RecentStickerStore
import app.prefs.saveNotificationSettings
import app.ui.chat.ChatKeySelector
import app.ui.chat.ChatRowKeySelector
import app.compose.GroupItemContent
import app.compose.ItemAccessor
import app.ui.chat.LazyItemsBlock
import app.ui.chat.PhotoGridItem
import app.ui.chat.ProgressUpdateLambda
import app.ui.chat.SpoilerOverlays
import app.ui.chat.StickerPackItem
import app.ui.chat.onStickerPicked
import app.ui.chat.onZoomTapCommit
import app.ui.common.KeySelector
import app.ui.effects.ViewDisposeEffect
import app.ui.lists.ItemKeyAdapter
import app.ui.stories.LayerType
import app.ui.stories.StoryLayer
import app.ui.stories.StoryTrayItem
import app.ui.theme.ThemeColors
import app.ui.util.ViewInsetsCallback
import app.update.ApkInstaller
import app.util.ListItemAccessor
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.UtilsKt
import java.io.File
import java.util.LinkedHashSet
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Index selects the branch in invoke, and the three captures hold whatever that branch casts them
 * to. Nothing checks their types at construction, so a mismatch only fails on the first call.
 */
class ChatsLambda(
    val index: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
) : (Any?) -> Any? {

    /**
     * Always builds branch 1: the context becomes the first capture, the state the second and the
     * scope the third.
     */
    constructor(
        state: MutableState<*>,
        context: Context,
        scope: CoroutineScope,
        client: ApiClient,
    ) : this(1, context, state, scope)

    /**
     * The argument order differs from the primary constructor: the state goes to the second slot
     * and the callback to the third, for whichever index is passed.
     */
    constructor(
        firstCapture: Any?,
        callback: Function<*>,
        state: MutableState<*>,
        index: Int,
    ) : this(index, firstCapture, state, callback)

    /**
     * Takes the second capture before the first, then places the callback third.
     */
    constructor(
        secondCapture: Any?,
        firstCapture: Any?,
        callback: Function1<*, *>,
        index: Int,
    ) : this(index, firstCapture, secondCapture, callback)

    /**
     * Any index outside 0 to 20 falls into the final insets branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                // Position indexes the current tray list, and an out-of-range position makes
                // getOrNull return null, so the tap is ignored.
                val position = p1 as Int
                val trays = secondCapture as MutableState<List<StoryTrayItem>>
                val story = trays.value.getOrNull(position)
                if (story != null) {
                    val onCreate = firstCapture as () -> Unit
                    // An own tray with no stories opens creation, and any tray with stories opens
                    // the viewer. A tray that is neither own nor has stories also falls through to
                    // creation.
                    if (story.isOwn && story.stories.isEmpty()) {
                        onCreate.invoke()
                    } else if (story.stories.isNotEmpty()) {
                        // The viewer pages only through trays that have stories, so the tapped
                        // tray's index is recomputed within that filtered list. Example: trays
                        // [own empty, A with 2, B empty, C with 1] and a tap on position 3 give
                        // others [A, C] and idx 1. indexOfFirst returns -1 on no match, which
                        // coerceAtLeast turns into 0.
                        val others = trays.value.filter { it.stories.isNotEmpty() }
                        val idx = others.indexOfFirst { it.userId == story.userId }.coerceAtLeast(0)
                        (thirdCapture as MutableState<Pair<List<StoryTrayItem>, Int>?>).value =
                            others to idx
                    } else {
                        onCreate.invoke()
                    }
                }
                return Unit
            }
            1 -> {
                val show = p1 as Boolean
                val ns = secondCapture as MutableState<NotificationSettings>
                // Writes a copy with only showPreview changed into the state, then persists that
                // same copy so storage and UI hold one value.
                val updated = ns.value.copy(showPreview = show)
                ns.value = updated
                saveNotificationSettings(firstCapture as Context, updated)
                return Unit
            }
            2 -> {
                val scope = p1 as ContentDrawScope
                // Content is drawn first so the guides land on top of it.
                scope.drawContent()
                // Guides appear only while the second flag is set and the third is clear, and only
                // for a text layer.
                if ((secondCapture as MutableState<Boolean>).value &&
                    !(thirdCapture as MutableState<Boolean>).value
                ) {
                    val layer = firstCapture as StoryLayer?
                    if (layer != null && layer.type == LayerType.Text) {
                        val cx = scope.size.width / 2f
                        val cy = scope.size.height / 2f
                        // A text layer counts as centred on an axis when within 0.0012 of the middle
                        val nx = abs(layer.x - 0.5f) < 0.0012f
                        // Layer x and y are normalised so that 0.5 is the middle; y = 0.502 is
                        // 0.002 away, so ny is false and that guide stays faint.
                        val ny = abs(layer.y - 0.5f) < 0.0012f
                        val thin = with(scope) { 1.dp.toPx() }
                        val thick = with(scope) { 2.dp.toPx() }
                        // Vertical guide through cx: alpha 0.95 and 2 dp when horizontally
                        // centred, otherwise alpha 0.16 and 1 dp.
                        scope.drawLine(
                            color = Color.White.copy(alpha = if (nx) 0.95f else 0.16f),
                            start = Offset(cx, 0f),
                            end = Offset(cx, scope.size.height),
                            strokeWidth = if (nx) thick else thin,
                        )
                        // Horizontal guide through cy follows the same rule using ny.
                        scope.drawLine(
                            color = Color.White.copy(alpha = if (ny) 0.95f else 0.16f),
                            start = Offset(0f, cy),
                            end = Offset(scope.size.width, cy),
                            strokeWidth = if (ny) thick else thin,
                        )
                        // A 4 dp dot marks the centre only when both axes are centred.
                        if (nx && ny) {
                            scope.drawCircle(
                                color = Color.White,
                                radius = with(scope) { 4.dp.toPx() },
                                center = Offset(cx, cy),
                            )
                        }
                    }
                }
                return Unit
            }
            3 -> {
                (secondCapture as State<() -> Unit>).value.invoke()
                // The second state's lambda always runs, and the third's runs only for text
                // layers. Reading value at call time picks up whichever lambda each state holds
                // now.
                if ((firstCapture as StoryLayer).type == LayerType.Text) {
                    (thirdCapture as State<() -> Unit>).value.invoke()
                }
                return Unit
            }
            4 -> {
                val scheduleInstall = secondCapture as MutableState<Boolean>
                // The pending flag is cleared first, so it resets whether or not a file exists or
                // installation starts.
                scheduleInstall.value = false
                val file = (thirdCapture as MutableState<File?>).value
                val context = firstCapture as Context
                if (file != null) {
                    // With install permission, the installer is opened and the branch returns. A
                    // short toast appears only if opening fails.
                    if (context.packageManager.canRequestPackageInstalls()) {
                        if (!ApkInstaller.openInstaller(context, file)) {
                            Toast.makeText(
                                context,
                                "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0449\u0438\u043a",
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                        return Unit
                    }
                }
                // Reached only without install permission, and a long toast is shown. With no
                // file, nothing is shown at all.
                if (file != null) {
                    Toast.makeText(
                        context,
                        "\u0420\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0443 \u0438\u0437 \u044d\u0442\u043e\u0433\u043e \u0438\u0441\u0442\u043e\u0447\u043d\u0438\u043a\u0430 \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445",
                        Toast.LENGTH_LONG,
                    ).show()
                }
                return Unit
            }
            5 -> {
                val state = p1 as AsyncImagePainter.State
                // Forwards the three captured functions and the painter state to UtilsKt.c and
                // returns its result unchanged.
                return UtilsKt.c(
                    firstCapture as Function1<*, *>?,
                    secondCapture as Function1<*, *>?,
                    thirdCapture as Function1<*, *>?,
                    state,
                )
            }
            6 -> {
                val state = p1 as AsyncImagePainter.State
                // Same shape as branch 5, with three painters forwarded to UtilsKt.b and its
                // result returned.
                return UtilsKt.b(
                    firstCapture as Painter?,
                    secondCapture as Painter?,
                    thirdCapture as Painter?,
                    state,
                )
            }
            7 -> {
                val id = p1 as String
                (firstCapture as (String) -> Unit).invoke(id)
                // The first callback has already received the id. The counter then rises only when
                // the previous id matches after trimming and turning ':' into '_'. For example, '
                // pack:1' and 'pack_1 ' match. A null previous id never matches.
                val prev = (secondCapture as MutableState<String?>).value
                if (
                    prev != null &&
                    prev.trim().replace(':', '_') == id.trim().replace(':', '_')
                ) {
                    val iv = thirdCapture as MutableIntState
                    iv.intValue = iv.intValue + 1
                }
                return Unit
            }
            8 -> {
                val scope = p1 as LazyListScope
                // Registers one lazy row per conversation, and the keys and content types read the
                // same list, so they stay aligned with count.
                val conversations = firstCapture as List<*>
                val selected = secondCapture as ChatPalette
                val onOpenPeer = thirdCapture as Function1<*, *>
                scope.items(
                    count = conversations.size,
                    key = ItemKeyAdapter(9, KeySelector(21), conversations),
                    contentType = ItemAccessor(conversations, 0),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        GroupItemContent(conversations, selected, onOpenPeer),
                    ),
                )
                return Unit
            }
            9 -> {
                val enabled = p1 as Boolean
                val businessReady = secondCapture as BusinessSettings
                val onBusinessMode = firstCapture as () -> Unit
                val onBusinessChange = thirdCapture as (Boolean) -> Unit
                // Turning the option on without premium calls the first callback instead of
                // changing the setting. Turning it off always goes to the change callback.
                if (enabled && !businessReady.hasPremium) {
                    onBusinessMode.invoke()
                } else {
                    onBusinessChange.invoke(enabled)
                }
                return Unit
            }
            10 -> {
                val enabled = p1 as Boolean
                val selectedIds = secondCapture as MutableState<LinkedHashSet<Int>>
                val searchQ = thirdCapture as MutableState<String>
                val onApply = firstCapture as (List<Int>, String, Boolean) -> Unit
                // Ids keep the set's insertion order, which LinkedHashSet preserves through
                // toList. The query is trimmed, so '  cat ' arrives as 'cat'.
                onApply.invoke(
                    selectedIds.value.toList(),
                    searchQ.value.trim(),
                    enabled,
                )
                return Unit
            }
            11 -> {
                val count = p1 as Int
                // A count of 1 calls the first callback and leaves the state untouched. A count of
                // 2 stores 2, then calls the third callback. Any other value, 0 included, is
                // stored as is.
                when (count) {
                    1 -> (firstCapture as () -> Unit).invoke()
                    2 -> {
                        (secondCapture as MutableState<Int?>).value = 2
                        (thirdCapture as () -> Unit).invoke()
                    }
                    else -> (secondCapture as MutableState<Int?>).value = count
                }
                return Unit
            }
            12 -> {
                val scope = p1 as LazyListScope
                // The post-stats state must already hold a value, because the !! throws on null.
                val post = (secondCapture as MutableState<ChannelPostStats?>).value!!
                val entries = post.entries
                // One row per entry, with keys and content types read from the same entries list.
                // The first and third captures go to every row's content.
                scope.items(
                    count = entries.size,
                    key = ItemKeyAdapter(13, ChatRowKeySelector(7), entries),
                    contentType = ListItemAccessor(entries, 17),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        LazyItemsBlock(entries, firstCapture as () -> Unit, thirdCapture as Function1<*, *>),
                    ),
                )
                return Unit
            }
            13 -> {
                val scope = p1 as GraphicsLayerScope
                val sc = secondCapture as State<Float>
                val alpha = thirdCapture as State<Float>
                // Final scale is the animatable's value times the second state, applied to both
                // axes; 0.8 times 1.25 gives 1.0.
                val scale = (firstCapture as Animatable<Float, AnimationVector1D>).value *
                    sc.value
                scope.scaleX = scale
                scope.scaleY = scale
                // Alpha comes straight from the third state.
                scope.alpha = alpha.value
                return Unit
            }
            14 -> {
                // Maps the fraction 0..1 onto 0.05..1.0, so 0 becomes 0.05 and 0.5 becomes 0.525.
                // The update is launched on Dispatchers.Main.immediate with the captured string,
                // this progress and the shared snapshot list.
                val progress = (p1 as Float) * 0.95f + 0.05f
                (firstCapture as CoroutineScope).launch(
                    Dispatchers.Main.immediate,
                    block = ProgressUpdateLambda(
                        secondCapture as String,
                        progress,
                        thirdCapture as SnapshotStateList<Any?>,
                        null,
                    ),
                )
                return Unit
            }
            15 -> {
                val scope = p1 as LazyListScope
                val packsState = firstCapture as List<*>
                val onPackTabTap = secondCapture as Function1<*, *>
                val tabLineColor = thirdCapture as ThemeColors
                // Registers one tab per sticker pack, and each item receives the theme colours,
                // the tap callback and the pack list.
                scope.items(
                    count = packsState.size,
                    key = ItemKeyAdapter(20, ChatKeySelector(6), packsState),
                    contentType = ItemAccessor(packsState, 10),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        StickerPackItem(tabLineColor, onPackTabTap, packsState),
                    ),
                )
                return Unit
            }
            16 -> {
                val tapMark = firstCapture as MutableFloatState
                // Zoom toggles: above 1.2 the target is 1.0, otherwise it is 2.5, so 1.0 goes to
                // 2.5 and 2.5 returns to 1.0. The target and both states are handed to
                // onZoomTapCommit.
                val zv = tapMark.floatValue
                onZoomTapCommit(
                    thirdCapture as Function1<*, *>,
                    tapMark,
                    secondCapture as MutableState<Any?>,
                    if (zv > 1.2f) 1.0f else 2.5f,
                )
                return Unit
            }
            17 -> {
                val scope = p1 as DrawScope
                val clip = firstCapture as Path?
                val ids = secondCapture as List<Int>
                val grain = thirdCapture as MutableFloatState
                // With a clip path, the dark fill and noise are confined to it, and without one
                // they cover the whole draw area. Both paths paint the same colour at 0.92 alpha,
                // then noise driven by the grain value and the ids.
                if (clip != null) {
                    scope.clipPath(clip, ClipOp.Intersect) {
                        drawRect(color = Color(0xFF1C1F26).copy(alpha = 0.92f))
                        SpoilerOverlays.drawNoise(scope, grain.floatValue, ids)
                    }
                } else {
                    scope.drawRect(color = Color(0xFF1C1F26).copy(alpha = 0.92f))
                    SpoilerOverlays.drawNoise(scope, grain.floatValue, ids)
                }
                return Unit
            }
            18 -> {
                val recent = p1 as RecentSticker
                // Rebuilds a Sticker from the recent entry's id and url, and the pack id is passed
                // separately to onStickerPicked.
                val sticker = Sticker(recent.id, recent.url, 0)
                onStickerPicked(
                    firstCapture as RecentStickerStore,
                    thirdCapture as Function1<*, *>,
                    secondCapture as MutableState<Any?>,
                    sticker,
                    recent.packId,
                )
                return Unit
            }
            19 -> {
                val gif = p1 as GifItem
                // The preview string is read at tap time and given to the first callback before
                // the GIF reaches the third.
                val preview = (secondCapture as MutableState<String>).value
                (firstCapture as (String) -> Unit).invoke(preview)
                (thirdCapture as (GifItem) -> Unit).invoke(gif)
                return Unit
            }
            20 -> {
                val scope = p1 as LazyGridScope
                // The state is read once per scope build, so count, keys, content types and item
                // content all see one list snapshot.
                val blobs = (secondCapture as MutableState<List<Any>>).value
                scope.items(
                    count = blobs.size,
                    key = ItemKeyAdapter(24, ChatKeySelector(13), blobs),
                    span = null,
                    contentType = ItemAccessor(blobs, 14),
                    itemContent = composableLambdaInstance(
                        699646206,
                        true,
                        PhotoGridItem(firstCapture as ThemeColors, thirdCapture as Function1<*, *>, blobs),
                    ),
                )
                return Unit
            }
            else -> {
                val lastW = secondCapture as MutableIntState
                val lastH = thirdCapture as MutableIntState
                // The two int states go to the insets callback, which is installed as the view's
                // insets listener.
                val callback = ViewInsetsCallback(20, lastW, lastH)
                val view = firstCapture as View
                androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, callback)
                // Requesting insets asks for a fresh dispatch, so the new listener receives the
                // current insets without waiting for a change.
                androidx.core.view.ViewCompat.requestApplyInsets(view)
                // Unlike most branches, this one returns an object rather than Unit.
                return ViewDisposeEffect(view, 6)
            }
        }
    }
}
