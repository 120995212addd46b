/*
 * Shows the story editor as a navigation destination. On first composition it takes a pending pair
 * from static fields and resets them, and that pair becomes the screen's last two arguments. The
 * action handler is rebuilt when the editing state, either text or the controller changes, while
 * the HeroItems callback depends only on the controller.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.gifts.StoryActionHandler
import app.ui.stories.StoryEditorScreen

class StoryEditorRoute(
    @JvmField val editingState: Int,
    @JvmField val story: MutableState<*>,
    @JvmField val navController: NavHostController,
    @JvmField val titleText: String,
    @JvmField val bodyText: String,
    @JvmField val apiClient: ApiClient,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scopeScope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // Takes the pending media and its flag once, then clears them.
        val pick = remember {
            // The Pair is built before also runs, so it keeps the old values; remember has no
            // keys, so later recompositions reuse the pair instead of reading the already reset
            // fields.
            Pair(
                android.support.v4.media.session.b_2.a_3,
                android.support.v4.media.session.b_2.b,
            ).also { android.support.v4.media.session.b_2.a_3 = null; android.support.v4.media.session.b_2.b = false }
        }
        // bodyText comes before titleText here, the reverse of their order in the
        // StoryActionHandler call.
        StoryEditorScreen(
            apiClient,
            remember(navController) { HeroItems(navController, 20) },
            remember(editingState, titleText, bodyText, navController) {
                // story is not one of the keys, so the handler keeps the holder it was built with
                // until a key changes.
                StoryActionHandler(editingState, titleText, bodyText, navController, story)
            },
            bodyText,
            titleText,
            pick.first,
            pick.second,
        )
    }
}
