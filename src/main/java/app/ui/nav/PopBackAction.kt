/*
 * Closes a search flow in three fixed steps. It reports the route to onConfirm, clears the search
 * states through resetSearchState, then pops back to the home destination. Both kind branches run
 * the same three steps in the same order.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class PopBackAction(
    private val onConfirm: Function1<Any?, Unit>,
    private val route: String,
    private val navController: NavHostController,
    private val onReset: Function1<Any?, Unit>,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val scrollIndex: MutableIntState,
    private val stateX: MutableState<Any?>,
    private val stateY: MutableState<Any?>,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                onConfirm.invoke(route)
                // The reset runs before the pop, so the states are cleared while this screen is
                // still on the stack.
                resetSearchState(onReset, firstState, secondState, thirdState, scrollIndex, stateX, stateY)
                // With inclusive false, home stays and everything above it is removed; if home is
                // not on the stack, nothing is popped.
                navController.popBackStack("home", false)
            }
            else -> {
                onConfirm.invoke(route)
                resetSearchState(onReset, firstState, secondState, thirdState, scrollIndex, stateX, stateY)
                navController.popBackStack("home", false)
            }
        }
    }
}
