/*
 * Shows the appearance settings destination: the route holds the preferences, the nav controller
 * and three change callbacks, and its composable invoke builds a back action and passes it, with
 * them, to AppearanceScreen.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.chat.AppearancePrefs
import app.compose.AppearanceScreen

internal class AppearanceRoute(
    val appearanceSettings: AppearancePrefs,
    val navController: NavHostController,
    val onThemeChange: (String) -> Unit,
    val onFontChange: (Float) -> Unit,
    val onReset: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keyed on navController, so one action instance lasts across recompositions and is
        // rebuilt only when the controller changes.
        val onBack = remember(navController) { NavigationAction(navController, 11) }
        AppearanceScreen(appearanceSettings, onBack, onThemeChange, onFontChange, onReset)
    }
}
