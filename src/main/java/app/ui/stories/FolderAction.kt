/*
 * One function object stands in for two different lambdas, picked by a variant fixed by the
 * constructor used. The four-float constructor sets variant 0, which copies those states into a
 * graphics layer's transform. The list constructor sets variant 1, which emits lazy-list content
 * for grouped days. The fields are untyped and are cast inside invoke, so an argument of the wrong
 * scope type throws ClassCastException.
 */
package app.ui.stories

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import app.ui.chat.ChannelDateHeader
import app.ui.chat.SelectableListItem
import app.ui.chat.ActionLambda
import app.ui.profile.IndexedInvoker
import app.compose.ItemAccessor

public class FolderAction private constructor(
    private val cornerRadius: Float,
    private val first: Any?,
    private val second: Any?,
    private val third: MutableState<*>,
    private val fourth: MutableState<*>,
    private val variant: Int) : Function1<Any?, Any?> {
    /**
     * Variant 0: first and second feed translation, third feeds both scales and fourth feeds
     * rotation.
     */
    public constructor(cornerRadius: Float,
        first: MutableFloatState,
        second: MutableFloatState,
        third: MutableFloatState,
        fourth: MutableFloatState)
        : this(cornerRadius, first, second, third, fourth, 0)

    /**
     * Variant 1: first holds day groups and second holds the brush passed to every item.
     */
    public constructor(days: List<Pair<String, List<Any?>>>,
        brush: Brush,
        cornerRadius: Float,
        third: MutableState<*>,
        fourth: MutableState<*>)
        : this(cornerRadius, days, brush, third, fourth, 1)

    /**
     * The argument must be a LazyListScope for variant 1 and a GraphicsLayerScope for any other
     * variant.
     */
    override operator fun invoke(arg : Any?) : Any? {
        when (variant) {
    // Lays out one date header followed by that day's items
    1 -> {
        val scope = arg as LazyListScope
        for ((day, items) in first as List<Pair<String, List<Any?>>>) {
            // Day strings must be distinct, since lazy lists require unique item keys.
            scope.item(key = "day-" + day) { ChannelDateHeader(day) }
            val brush = second as Brush
            scope.items(items.size, IndexedInvoker(14, ActionLambda(5), items), ItemAccessor(items, 4)) { index ->
                SelectableListItem(items, brush, cornerRadius, third, fourth, index)
            }
        }
        return Unit
    }
    // Applies translation, scale, rotation and rounded clipping to a graphics layer
    else -> {
        val graphicsLayer = arg as GraphicsLayerScope
        graphicsLayer.translationX = (first as MutableFloatState).floatValue
        graphicsLayer.translationY = (second as MutableFloatState).floatValue
        graphicsLayer.scaleX = (third as MutableFloatState).floatValue
        // The same state drives both axes, so scaling stays uniform.
        graphicsLayer.scaleY = (third as MutableFloatState).floatValue
        graphicsLayer.rotationZ = (fourth as MutableFloatState).floatValue
        graphicsLayer.shape = RoundedCornerShape(cornerRadius.dp)
        // Without clip, the rounded shape would not cut off the drawn content.
        graphicsLayer.clip = true
        return Unit
    }
}
    }
}
