/*
 * Implements one function type whose behaviour is picked by the integer given at construction.
 * Some kinds set a navigation argument's type, some return an enter or exit transition for an
 * animated content scope, and a few only cast their input and return Unit. Every branch casts its
 * input first, so a value of the wrong type for a kind throws ClassCastException. Any kind not
 * listed goes to the default branch.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.chat.ContactAlias
import app.ui.profile.enterTransition
import app.ui.profile.exitTransition

// Shared body of the nav graph's one-argument lambdas, selected by specKind.
class NavTransitionSpec(
    private val specKind: Int,
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (specKind) {
            // The cast only checks that the input is a String. The value is then dropped and Unit
            // is returned.
            0 -> {
                o as String
                Unit
            }

            // Kinds 1, 2 and 15 all give the argument an integer type. Kind 4 below does the same
            // with a string type.
            1, 2, 15 -> {
                (o as NavArgumentBuilder).type = NavType.IntType
                Unit
            }

            3, 22, 27 -> {
                o as AnimatedContentTransitionScope<*>
                slideOutRightTransition()
            }

            4 -> {
                (o as NavArgumentBuilder).type = NavType.StringType
                Unit
            }

            5, 9, 14 -> {
                o as AnimatedContentTransitionScope<*>
                enterTransition()
            }

            6, 10, 16 -> {
                o as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }

            7, 12, 17, 21, 25 -> {
                o as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }

            8, 13, 18 -> {
                o as AnimatedContentTransitionScope<*>
                exitTransition()
            }

            // Kind 11 only checks that the input is a ContactAlias and does nothing else with it.
            11 -> {
                o as ContactAlias
                Unit
            }

            19, 23, 26 -> {
                o as AnimatedContentTransitionScope<*>
                slideInTransition()
            }

            20, 24, 28 -> {
                o as AnimatedContentTransitionScope<*>
                slideOutLeftTransition()
            }

            else -> {
                // Any unlisted kind, such as 29 or -1, behaves like kind 7 and returns no enter
                // animation.
                o as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
        }
    }
}
