/*
 * Opens shared media for a user taken from the userId argument, building the chat key as "u_" plus
 * the id.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.profile.SharedMediaScreen

internal class SharedMediaRoute(
    val appState: ApiClient,
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without arguments the id is 0, giving the key "u_0".
        val userId = backStackEntry.arguments?.getInt("userId") ?: 0
        // Remembered per controller so the back action is not recreated on each recomposition.
        val onBack = remember(navController) { NavigationAction(navController, 9) }
        // Title and avatar keep the screen's defaults
        SharedMediaScreen("u_$userId", appState, onBack = onBack)
    }
}
