/*
 * Provides one reusable lambda class whose behaviour is picked by an integer kind: key extraction
 * for list items, character replacement from a regex match, and an animated content transition.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import app.api.ChannelComment
import app.api.ChannelPostViewer

/**
 * Many kinds just return Unit; any kind above 28 or below 0 expects a Pair and returns its first
 * element, and throws for any other input.
 */
@Suppress("UNCHECKED_CAST")
class SelectorFunction(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> return (o as GalleryPhoto).id
            1 -> return Unit
            2 -> return Unit
            3 -> return Unit
            4 -> return Unit
            5 -> return (o as ChannelComment).commentId
            6 -> return Unit
            7 -> return (o as ChannelPostViewer).userId
            8 -> return Unit
            9 -> return Unit
            10 -> return Unit
            11 -> return Unit
            12 -> return Unit
            13 -> return Unit
            14 -> return Unit
            15 -> return Unit
            16 -> return Unit
            17 -> return Unit
            18 -> return Unit
            19 -> return Unit
            20 -> {
                // Turns the first group's number into the character with that code, so the group
                // "65" gives "A"; a non-numeric group returns the whole match unchanged.
                val matchResult = o as MatchResult
                return matchResult.groupValues[1].toIntOrNull()?.toChar()?.toString() ?: matchResult.value
            }
            21 -> return Unit
            22 -> return Unit
            23 -> return Unit
            24 -> return Unit
            25 -> return Unit
            26 -> return Unit
            27 -> return Unit
            // Enter fades in over 180 ms and slides over 220 ms, while exit fades over 130 ms and
            // slides over 160 ms, so the old content is gone before the new content settles. clip
            // = false lets content draw outside its bounds while the size animates.
            28 -> return with(o as AnimatedContentTransitionScope<Any?>) { (
                (fadeIn(tween(180, easing = FastOutSlowInEasing), initialAlpha = 0f) +
                        slideInVertically(tween(220, easing = FastOutSlowInEasing), SlideOffsetFunction(8))) togetherWith
                        (fadeOut(tween(130, easing = FastOutSlowInEasing), targetAlpha = 0f) +
                                slideOutVertically(tween(160, easing = FastOutSlowInEasing), SlideOffsetFunction(9)))).using(
                SizeTransform(clip = false)
            ) }
            else -> return (o as Pair<*, *>).first
        }
    }
}
