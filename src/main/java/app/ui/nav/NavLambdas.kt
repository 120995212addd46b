/*
 * Maps an integer kind to a one-argument callback used while building navigation. Some kinds cast
 * the argument to NavArgumentBuilder or NavOptionsBuilder and set one field; others ignore it and
 * return a transition, an empty list, a number, a flag or Unit. The expected argument type depends
 * on the kind, so passing the wrong builder fails with ClassCastException at the cast.
 */
package app.ui.nav

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType

/**
 * Bare reads of [NavTransitions.easing] only make sure that class is initialized.
 */
class NavLambdas(@JvmField val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        // Kinds 27 and 28 declare a navigation argument as an Int, so its route value is parsed as
        // an integer.
        28 -> {
            (p1 as NavArgumentBuilder).type = NavType.IntType
            Unit
        }

        27 -> {
            (p1 as NavArgumentBuilder).type = NavType.IntType
            Unit
        }

        // Kinds 1, 4 and 26 set launchSingleTop, so navigating to a destination already on top of
        // the back stack does not stack a second copy.
        26 -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }

        // Kinds 22 to 25 return None transitions, so the screen switches at once, and they never
        // touch p1.
        25 -> ExitTransition.None

        24 -> EnterTransition.None

        23 -> ExitTransition.None

        22 -> EnterTransition.None

        21 -> Unit

        20 -> Unit

        19 -> Unit

        // Kinds 7 and 18 return an empty list.
        18 -> emptyList()

        17 -> Unit

        16 -> Unit

        15 -> Unit

        14 -> Unit

        13 -> {
            NavTransitions.easing
            Unit
        }

        12 -> Unit

        11 -> Unit

        10 -> Unit

        9 -> Unit

        8 -> Unit

        7 -> emptyList()

        6 -> Unit

        5 -> Unit

        4 -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }

        // Kind 3 returns 0 after the read and kind 2 returns false.
        3 -> {
            NavTransitions.easing
            0
        }

        2 -> {
            NavTransitions.easing
            false
        }

        1 -> {
            (p1 as NavOptionsBuilder).launchSingleTop = true
            Unit
        }

        // Kind 0 is the only branch whose result comes from NavTransitions.
        0 -> NavTransitions.screenTransition()

        else -> {
            // Unknown kinds, including negatives, read easing and return Unit rather than failing.
            NavTransitions.easing
            Unit
        }
    }
}
