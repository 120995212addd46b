/*
 * Shows the story-creation picker as a navigation destination, handing StoryCreatePickerScreen
 * three callbacks bound to one NavHostController.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.stories.StoryCreatePickerScreen

class StoryCreatePickerRoute(@JvmField val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scopeScope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // Each remember is keyed on navController, so its callback survives recomposition and is
        // rebuilt only when the controller changes; the numeric arguments select each callback's
        // variant.
        val onBack = remember(navController) { HeroItems(navController, 18) }
        StoryCreatePickerScreen(
            onBack,
            remember(navController) { NavCallbacks(navController, 3) },
            remember(navController) { HeroItems(navController, 19) },
        )
    }
}
