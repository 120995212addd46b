/*
 * Acts, by kind, as a no-op, a number or id mapper, an AnimatedContent transition spec, a
 * semantics setter, a full-width grid span or, for any other kind, a triangle fill drawn into a
 * DrawScope. Each branch casts p1 to the type it needs, so a wrong argument type throws
 * ClassCastException.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.chat.ChatMessage
import app.api.ScheduledChannelMessage

// Small chat screen callbacks sharing one class; [kind] selects the callback.
class ActionLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Kinds 0–2, 12, 13 and 15–21 ignore the argument and return Unit.
            0 -> return Unit
            1 -> return Unit
            2 -> return Unit
            // Kinds 3 and 4 both negate, e.g. 40 gives -40.
            3 -> return -(p1 as Int)
            4 -> return -(p1 as Int)
            5 -> return (p1 as ScheduledChannelMessage).id
            // Kinds 6 and 7 take a third by integer division, e.g. 100 gives 33.
            6 -> return (p1 as Int) / 3
            7 -> return (p1 as Int) / 3
            // Negation applies before division and the result truncates toward zero, so 100 gives
            // -33.
            8 -> return -(p1 as Int) / 3
            9 -> return -(p1 as Int) / 3
            10 -> return (p1 as ChatMessage).text
            11 -> {
                val id = p1 as String
                // The local- prefix, non-numbers and non-positive numbers all map to null:
                // "local-7", "abc" and "0" give null, "42" gives 42.
                return if (id.startsWith("local-")) null
                else id.toIntOrNull()?.takeIf { it > 0 }
            }
            12 -> return Unit
            13 -> return Unit
            14 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                // A larger target, e.g. 3 to 4, slides new content down from above while the old
                // slides downward out. A smaller or equal target runs the reverse.
                val transform = if ((scope.targetState as Number).toInt() > (scope.initialState as Number).toInt()) {
                    (slideInVertically(spring(dampingRatio = 0.8f, stiffness = 500f)) { -it } + fadeIn(tween(90)))
                        .togetherWith((slideOutVertically(tween(90)) { it } + fadeOut(tween(70))))
                } else {
                    (slideInVertically(spring(dampingRatio = 0.8f, stiffness = 500f)) { it } + fadeIn(tween(90)))
                        .togetherWith((slideOutVertically(tween(90)) { -it } + fadeOut(tween(70))))
                }
                // clip = false lets both contents draw outside the bounds while the size animates.
                return with(scope) { transform using SizeTransform(clip = false) }
            }
            15 -> return Unit
            16 -> return Unit
            17 -> return Unit
            18 -> return Unit
            19 -> return Unit
            20 -> return Unit
            21 -> return Unit
            // Kinds 22 and 23 give the same result: the message id as a positive Int, else null.
            22 -> return (p1 as ChatMessage).id.toIntOrNull()?.takeIf { mid -> mid > 0 }
            23 -> return (p1 as ChatMessage).id.toIntOrNull().let { mid -> if (mid != null && mid > 0) mid else null }
            // Sets a fixed accessibility description for age-restricted content.
            24 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = "Контент только для аудитории 18+"
                return Unit
            }
            // Kinds 25–28 make an item span every column of its grid line.
            25 -> return GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            26 -> return GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            27 -> return GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            28 -> return GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            else -> return with(p1 as DrawScope) { drawPath(Path().apply { moveTo(0f, 0f); lineTo(size.width, 0f); lineTo(size.width, size.height); close() }, Color(0xFFD5D9E4)) }
        }
    }
}
