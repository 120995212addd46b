/*
 * Builds the content of a group-join destination: it pulls a token from the back stack entry and
 * passes it, with the repository, to JoinGroupScreen. The back and update callbacks are action
 * objects kept in remember, so recompositions reuse the same instances until one of their captured
 * inputs changes.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import data.Repository
import app.ui.profile.JoinGroupScreen
import kotlinx.coroutines.CoroutineScope
import model.UserInfo

/**
 * Every dependency the callbacks need arrives as a constructor value, so invoke has the content
 * shape Navigation Compose takes for a destination.
 */
class JoinGroupDestination(
    val repository: Repository,
    val navController: NavHostController,
    val stateA: MutableState<Boolean>,
    val stateB: MutableState<UserInfo?>,
    val stateC: MutableState<String?>,
    val stateD: MutableState<Any?>,
    val groups: List<Any?>,
    val counter: MutableIntState,
    val stateE: MutableState<Any?>,
    val scope: CoroutineScope,
    val onActionA: () -> Unit,
    val stateF: MutableState<String?>,
    val contentLambda: (Any?, Any?) -> Unit,
    val onActionB: () -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing arguments bundle or a missing token key both become an empty string, so the
        // screen always gets a non-null token.
        val token =entry.arguments?.getString("token").orEmpty()
        JoinGroupScreen(
            token = token,
            repository = repository,
            onBack = remember(navController) { NavAction(navController, 5) },
            onUpdate = remember(
                navController, stateA, stateB, stateC, stateD, groups, counter, stateE,
                scope, onActionA, repository, stateF, contentLambda
            ) {
                // Every value this action captures is also a remember key, so swapping a state
                // holder or lambda yields a fresh action rather than one holding stale references.
                NavStateAction(
                    navController, stateD, groups, scope, stateA, stateB, stateC, counter,
                    stateE, onActionA, contentLambda, repository, stateF, 1
                )
            },
            onActionB = onActionB
        )
    }
}
