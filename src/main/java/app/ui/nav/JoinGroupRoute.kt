/*
 * Renders the join-group screen for an invite hash read from the username argument. Success goes
 * to a ChatActionHandler built from the shared group state holders, the outer coroutine scope and
 * the callbacks given to this class. Back goes through ChatAction. Both handlers are remembered,
 * so recomposition does not rebuild them.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.profile.JoinGroupScreen
import kotlinx.coroutines.CoroutineScope

// Маршрут вступления в группу
class JoinGroupRoute(
    val repository: ApiClient,
    val navController: NavHostController,
    val nameState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val membersState: MutableState<Set<Int>>,
    val memberIds: List<Int>,
    val groupIdState: MutableIntState,
    val selectionState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val onDone: () -> Unit,
    val resultState: MutableState<String?>,
    val onAction: (Int, Boolean) -> Unit,
    val onBack: () -> Unit
) {
    @Composable
    fun invoke(scope: AnimatedContentScope, navEntry: NavBackStackEntry) {
        // A missing argument becomes an empty string through orEmpty, and that value reaches the
        // screen unchanged.
        val hash = navEntry.arguments?.getString("username").orEmpty()
        val handleBackPress = remember(navController) { ChatAction(navController, 6) }
        // Every captured input is a key, so any change to one of them builds a new handler;
        // this.scope is the CoroutineScope field, not the AnimatedContentScope parameter of the
        // same name, which shadows it inside invoke.
        val handleContinuation = remember(
            navController,
            nameState,
            loadingState,
            errorState,
            membersState,
            memberIds,
            groupIdState,
            selectionState,
            this.scope,
            onDone,
            repository,
            resultState,
            onAction
        ) {
            // The last argument, 2, is positional and follows the named arguments.
            ChatActionHandler(
                navController = navController,
                membersState = membersState,
                memberIds = memberIds,
                scope = this.scope,
                nameState = nameState,
                loadingState = loadingState,
                errorState = errorState,
                groupIdState = groupIdState,
                selectionState = selectionState,
                onDone = onDone,
                onAction = onAction,
                repository = repository,
                resultState = resultState,
                2
            )
        }
        // This class's onBack callback is wired to onOpenAddMembers, while the screen's own onBack
        // uses handleBackPress.
        JoinGroupScreen(
            hash = hash,
            repository = repository,
            onBack = handleBackPress,
            onSuccess = handleContinuation,
            onOpenAddMembers = onBack
        )
    }
}
