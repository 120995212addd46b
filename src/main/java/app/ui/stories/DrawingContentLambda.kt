/*
 * One callable object has three behaviours chosen by kind, and each public constructor fixes the
 * kind and packs its arguments into the same nine untyped slots. Kind 0 begins a stroke or an
 * erase at a drag's start offset, kind 1 launches a single background action for a chosen index,
 * and kind 2 fills an emoji grid. invoke casts the slots back according to kind, so input of the
 * wrong type for the kind throws a ClassCastException.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import app.api.ApiClient
import app.chat.RecentEmojiStore
import app.compose.ItemAccessor
import app.ui.chat.ActionLambda
import app.ui.chat.AnimatedEmojiContent
import app.ui.chat.CategoryEmojiContent
import app.ui.chat.CategoryHeaderContent
import app.ui.chat.AnimatedEmojiHeader
import app.ui.chat.RecentLabelItem
import app.ui.chat.EmojiCategory
import app.ui.chat.EmojiGridLambdas
import app.ui.chat.EmojiRecentEmptyItem
import app.ui.chat.RecentEmojiContent
import app.ui.gifts.SessionListLambdas
import app.ui.profile.IndexedInvoker
import app.ui.theme.ThemeColors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind 0: drag start on the drawing canvas, 1: index selection, 2: emoji grid content
class DrawingContentLambda private constructor(
    private val kind: Int,
    private val firstValue: Any,
    private val mainState: MutableState<*>,
    private val secondValue: Any,
    private val thirdValue: Any,
    private val extraState: MutableState<*>,
    private val valueState: MutableState<*>,
    private val fourthValue: Any,
    private val fifthValue: Any,
) : (Any?) -> Unit {

    /**
     * Kind 1 slots: scope goes in firstValue, busy in mainState, api in secondValue, targetId in
     * thirdValue, selection in extraState, resultState in valueState, context in fourthValue and
     * onDone in fifthValue.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Boolean>,
        api: ApiClient,
        targetId: String,
        selection: MutableIntState,
        resultState: MutableState<*>,
        context: Context,
        onDone: () -> Unit,
    ) : this(1, scope, busy, api, targetId, selection, resultState, context, onDone)

    /**
     * Kind 2 slots: animated goes in firstValue, selected in mainState, categories in secondValue,
     * theme in thirdValue, extra in extraState, recent in valueState, store in fourthValue and
     * itemSize in fifthValue.
     */
    constructor(
        animated: List<String>,
        categories: List<EmojiCategory>,
        selected: MutableState<String>,
        recent: MutableState<List<String>>,
        theme: ThemeColors,
        store: RecentEmojiStore,
        itemSize: State<*>,
        extra: MutableState<*>,
    ) : this(2, animated, selected, categories, theme, extra, recent, store, itemSize)

    /**
     * Kind 0 slots: lastPoint goes in firstValue, tool in mainState, points in secondValue,
     * strokes in thirdValue, stroke in extraState, color in valueState, width in fourthValue and
     * opacity in fifthValue.
     */
    constructor(
        lastPoint: Ref.ObjectRef<DrawPoint?>,
        strokes: SnapshotStateList<DrawStroke>,
        points: Ref.ObjectRef<ArrayList<DrawPoint>?>,
        tool: MutableState<DrawTool>,
        width: MutableFloatState,
        color: MutableState<Long>,
        opacity: MutableFloatState,
        stroke: MutableState<DrawStroke?>,
    ) : this(0, lastPoint, tool, points, strokes, stroke, color, width, opacity)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val offset = input as Offset
                val tool = mainState as MutableState<DrawTool>
                val width = fourthValue as MutableFloatState
                // The eraser path creates no stroke. It clears the last-point ref, gives
                // eraseStrokes the points interpolated from this single point with no previous
                // point, and uses the current width. It then stores the point in the ref so that
                // later drag steps continue from here.
                if (tool.value == DrawTool.Eraser) {
                    val ref = firstValue as Ref.ObjectRef<DrawPoint?>
                    ref.element = null
                    val point = DrawPoint(offset.x, offset.y)
                    val erased = interpolateStrokePoints(null, point, width.floatValue)
                    eraseStrokes(thirdValue as SnapshotStateList<DrawStroke>, erased, width.floatValue)
                    ref.element = point
                } else {
                    // Any other tool starts a new raw list holding only the start point and
                    // publishes an active stroke built from it. The stroke gets a copy of that
                    // list, so later additions to the raw list do not change it. Alpha is opacity
                    // times the tool's factor, clamped to 0.12..1.0. For example, opacity 0.8 with
                    // factor 0.5 gives 0.4, and opacity 0.1 with factor 1 gives 0.12.
                    val (strokeWidth, alphaFactor) = strokeStyle(tool.value, width.floatValue)
                    val startPoint = DrawPoint(offset.x, offset.y)
                    val points = secondValue as Ref.ObjectRef<ArrayList<DrawPoint>?>
                    points.element = arrayListOf(startPoint)
                    (extraState as MutableState<DrawStroke?>).value = DrawStroke(
                        id = newStrokeId(),

                        tool = tool.value, color = (valueState.value as Number).toLong(),
                        widthPx = strokeWidth,
                        alpha = ((fifthValue as MutableFloatState).floatValue * alphaFactor).coerceIn(0.12f, 1.0f),
                        points = points.element!!.toList(),
                    )
                }
            }
            1 -> {
                val index = input as Int
                val busy = mainState as MutableState<Boolean>
                // The busy flag makes repeated selections no-ops until it is cleared. It is set
                // before launching, so a second call that arrives before the coroutine starts is
                // already blocked. The flag itself is passed into ActionLambda along with the
                // selected index.
                if (!busy.value) {
                    busy.value = true
                    (firstValue as CoroutineScope).launch(
                        block = ActionLambda(
                            secondValue as ApiClient,
                            thirdValue as String,
                            index,
                            extraState as MutableIntState,
                            valueState,
                            fourthValue as Context,
                            fifthValue as () -> Unit,
                            busy,
                            null,
                        )
                    )
                }
            }
            else -> {
                val lazyGrid = input as LazyGridScope
                val selected = mainState as MutableState<String>
                val recentState = valueState as MutableState<List<String>>
                val store = fourthValue as RecentEmojiStore
                val itemSize = fifthValue as State<*>
                // The value "recent" is reserved. It shows the recent header, then either one
                // empty placeholder or one cell per recent emoji, and after that always the
                // animated header and animated cells. Any other value must equal a category id.
                if (selected.value == "recent") {
                    lazyGrid.item("hdr-recent", EmojiGridLambdas(27), "hdr") { with(RecentLabelItem) { Content() } }
                    if (recentState.value.isEmpty()) {
                        lazyGrid.item(
                            "recent-empty", EmojiGridLambdas(28), "empty",
                            { with(EmojiRecentEmptyItem(thirdValue as ThemeColors)) { Content() } },
                        )
                    } else {
                        val recent: List<String> = recentState.value
                        // items here takes, in order, the count, a per-index key function, a null
                        // span, a per-index content-type function and the cell content.
                        lazyGrid.items(
                            recent.size, IndexedInvoker(15, SessionListLambdas(13), recent) as (Int) -> Any, null,
                            ItemAccessor(recent, 6),
                            RecentEmojiContent(recent, store, itemSize, selected, recentState),
                        )
                    }

                    lazyGrid.item("hdr-animated", EmojiGridLambdas(25), "hdr") { AnimatedEmojiHeader(this) }
                    val animated = firstValue as List<String>
                    lazyGrid.items(
                        animated.size, IndexedInvoker(16, SessionListLambdas(14), animated) as (Int) -> Any, null,
                        ItemAccessor(animated, 7),
                        AnimatedEmojiContent(animated, store, itemSize, extraState, selected, recentState),
                    )
                } else {
                    // first throws NoSuchElementException when no category id equals the
                    // selection, so the selection may hold only "recent" or an existing id.
                    val category = (secondValue as List<EmojiCategory>).first { it.id == selected.value }
                    lazyGrid.item(
                        "hdr-" + category.id, EmojiGridLambdas(26), "hdr",
                        CategoryHeaderContent(category),
                    )
                    val keyAction = GroupNameTextChangeAction(category, 3)
                    val emojis: List<String> = category.emojis
                    lazyGrid.items(
                        emojis.size, IndexedInvoker(17, keyAction, emojis) as (Int) -> Any, null,
                        ItemAccessor(emojis, 5),
                        CategoryEmojiContent(emojis, store, itemSize, selected, recentState),
                    )
                }
            }
        }
    }
}
