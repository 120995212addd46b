/*
 * Maps an integer kind to a navigation builder callback. Kinds 4, 11 and 25 set a
 * NavArgumentBuilder's type to string, and 16, 23 and 24 set it to int. Kinds 10 and 21 do
 * nothing, and the rest return a transition value. Only the argument-type kinds read v; the others
 * ignore it.
 */
package app.ui.nav

import androidx.compose.animation.EnterTransition
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// Several small navigation lambdas, selected by kind
class NavBuilderLambda(private val kind: Int) : (Any?) -> Any? {
    /**
     * Kind 29, and any other unlisted value including a negative one, takes the else branch and
     * gets slideOutRightTransition().
     */
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> slideInTransition()
        1 -> slideOutLeftTransition()
        2 -> EnterTransition.None
        3 -> slideOutRightTransition()
        // v must be a NavArgumentBuilder in every argument-type branch, or the cast throws.
        4 -> {
            (v as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        5 -> slideInTransition()
        6 -> slideOutLeftTransition()
        7 -> EnterTransition.None
        8 -> slideOutRightTransition()
        9 -> slideInTransition()
        10 -> Unit
        11 -> {
            (v as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        12 -> slideInTransition()
        13 -> slideOutLeftTransition()
        14 -> EnterTransition.None
        15 -> slideOutRightTransition()
        16 -> {
            (v as NavArgumentBuilder).type = NavType.IntType
            Unit
        }
        17 -> slideInTransition()
        18 -> slideOutLeftTransition()
        19 -> EnterTransition.None
        20 -> slideOutRightTransition()
        21 -> Unit
        22 -> slideOutLeftTransition()
        23 -> {
            (v as NavArgumentBuilder).type = NavType.IntType
            Unit
        }
        24 -> {
            (v as NavArgumentBuilder).type = NavType.IntType
            Unit
        }
        25 -> {
            (v as NavArgumentBuilder).type = NavType.StringType
            Unit
        }
        26 -> slideInTransition()
        27 -> slideOutLeftTransition()
        28 -> EnterTransition.None
        else -> slideOutRightTransition()
    }
}
