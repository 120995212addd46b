/*
 * Serves as a no-argument callback that reports the group id through onSuccess, hands onConfirm
 * and the group state holders to applyJoinedGroup, and then returns to the home destination. The
 * steps run in that order, so onSuccess receives the id before the state is passed on, and
 * navigation comes last.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class ConfirmAndReturnAction(
    val onSuccess: (Int) -> Unit,
    val groupId: Int,
    val navController: NavHostController,
    val onConfirm: (String?) -> Unit,
    val nameState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val groupIdState: MutableIntState,
    val membersState: MutableState<Set<Int>>,
    val resultState: MutableState<String?>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        // Every mode value, 0 or any other, leads to the same three calls in the same order.
        when (mode) {
            0 -> {
                onSuccess(groupId)
                applyJoinedGroup(
                    onConfirm,
                    nameState,
                    loadingState,
                    errorState,
                    groupIdState,
                    membersState,
                    resultState
                )
                // Pops every entry above the home destination and keeps home itself on top,
                // because inclusive is false.
                navController.popBackStack("home", inclusive = false)
            }
            else -> {
                onSuccess(groupId)
                applyJoinedGroup(
                    onConfirm,
                    nameState,
                    loadingState,
                    errorState,
                    groupIdState,
                    membersState,
                    resultState
                )
                navController.popBackStack("home", inclusive = false)
            }
        }
    }
}
