/*
 * Maps an integer kind to a callback for navigation options, graphics layers, list keys or content
 * transitions. Most kinds from 2 to 20 only set launchSingleTop on a NavOptionsBuilder, while two
 * kinds adjust a GraphicsLayerScope. Kind 22 builds a vertical fade-and-slide transform and
 * creates kinds 23 and 24 as its offset functions, so those three must be changed together. Each
 * branch casts v to the type it expects, so passing a value of the wrong type throws.
 */
package app.ui.nav

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.navigation.NavOptionsBuilder
import app.api.Call
import app.chat.ChatPalette
import app.ui.profile.enterTransition

// Several small navigation and layer lambdas, selected by kind
class NavOptionsLambda(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> enterTransition()
        1 -> ExitTransition.None
        // launchSingleTop set to true keeps a repeated navigate to the current top destination
        // from stacking a second copy of it.
        2 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        3 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        4 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        5 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        // An alpha of 0 makes the layer fully transparent while it still takes up its layout
        // space.
        6 -> {
            (v as GraphicsLayerScope).alpha = 0f
            Unit
        }
        7 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        8 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        9 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        10 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        11 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        12 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        13 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        14 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        15 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        16 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        17 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        18 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        19 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        20 -> {
            (v as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        // Kinds 21 and 26 return an identifying value read from v: a palette key here, a call id
        // below.
        21 -> (v as ChatPalette).key
        // The casts hold because NavOptionsLambda takes one argument, and kinds 23 and 24 return
        // Int. For a full height of 800, the enter slide starts 100 below and the exit ends 80
        // above.
        22 -> (fadeIn() + slideInVertically(initialOffsetY = NavOptionsLambda(23) as (Int) -> Int)) togetherWith
            (fadeOut() + slideOutVertically(targetOffsetY = NavOptionsLambda(24) as (Int) -> Int))
        // Integer division drops the remainder, so a height of 7 gives an offset of 0.
        23 -> (v as Int) / 8
        // Negation happens before division, so 805 gives -80, with the remainder dropped toward
        // zero.
        24 -> -(v as Int) / 10
        // Scales the layer to 120 percent on both axes around its transform origin.
        25 -> {
            (v as GraphicsLayerScope).scaleX = 1.2f
            (v as GraphicsLayerScope).scaleY = 1.2f
            Unit
        }
        26 -> (v as Call).id
        // Kinds 27 and 28 and every unlisted kind return Unit and ignore v.
        27 -> Unit
        28 -> Unit
        else -> Unit
    }
}
